package com.belrania.lanch.inspect.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.inspect.Patrol;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueActivity;
import com.lh.LhEarthSurfaceView;
import com.lh.rm.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InspectMapTest {
    @Rule
    public StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        Patrol.login("zhangsan", "Zs@123456");
        Patrol.service();
    }

    @Test
    public void theMapMarksTheIssuesInViewAndOpensTheTappedOne() {
        String local = Patrol.issue(25.5, 103.8, null);
        Patrol.issue(25.51, 103.81, "WT000009");
        Patrol.fix(25.5, 103.8, 5);
        InspectActivity activity = Patrol.open();
        LhEarthSurfaceView map = Patrol.map(activity);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StandIn.await(() -> map.getLayers().getMarkers().size() == 3);
        TextView label = activity.findViewById(R.id.tv_marker);
        StandIn.await(() -> label.getVisibility() == View.VISIBLE);
        assertEquals("乱占", label.getText().toString());

        activity.findViewById(R.id.rbtn_satellite_map).performClick();
        assertEquals("lh_map_satellite_tdt", map.getLayers().getBaseLayer());
        activity.findViewById(R.id.rbtn_digital_map).performClick();
        assertEquals("lh_map_tdt", map.getLayers().getBaseLayer());

        Patrol.tap(map, 25.51, 103.81);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("id=WT000009"));

        Patrol.tap(map, 25.5, 103.8);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateIssueActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(local, edit.getStringExtra("id"));
        assertTrue(edit.getBooleanExtra("edit", false));
    }
}

/*
 * Drives the patrol map screen under Robolectric against the StandIn backend. Each test seeds
 * issues and a location fix through Patrol, opens InspectActivity, and waits with StandIn.await
 * for the asynchronous map and UI state before asserting. Marker counts and base layer names are
 * read back from the LhEarthSurfaceView layers, and started screens from the shadow application.
 * The @Before login and service start run before every test, so each test begins with a signed-in
 * user and a running patrol service.
 */
package com.belrania.lanch.inspect.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InspectMapTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * The shared application whose shadow records started activities and popup windows;
     * getNextStartedActivity consumes an intent, while peekNextStartedActivity only looks at it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        Patrol.login("zhangsan", "Zs@123456");
        Patrol.service();
    }

    @Test
    public void theMapMarksTheIssuesInViewAndOpensTheTappedOne() {
        // A null id seeds an issue kept locally, and the edit intent must later carry its returned
        // id. The second issue gets a server id, which is why tapping it opens a browser instead.
        String local = Patrol.issue(25.5, 103.8, null);
        Patrol.issue(25.51, 103.81, "WT000009");
        Patrol.fix(25.5, 103.8, 5);
        InspectActivity activity = Patrol.open();
        LhEarthSurfaceView map = Patrol.map(activity);
        // Runs two seconds of delayed main-looper work so the map can load before the marker wait
        // starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Three markers are expected, one more than the two seeded issues.
        StandIn.await(() -> map.getLayers().getMarkers().size() == 3);
        TextView label = activity.findViewById(R.id.tv_marker);
        StandIn.await(() -> label.getVisibility() == View.VISIBLE);
        assertEquals("乱占", label.getText().toString());

        // The layer button opens a popup list. Row 1 is the satellite entry, so clicking it must
        // switch the base layer, and the radio buttons below then switch back to the plain map.
        activity.findViewById(R.id.btn_change_map_layer).performClick();
        ListView layers = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("影像地图", layers.getAdapter().getItem(1));
        layers.performItemClick(null, 1, 1);
        assertEquals("lh_map_satellite_tdt", map.getLayers().getBaseLayer());
        activity.findViewById(R.id.rbtn_satellite_map).performClick();
        activity.findViewById(R.id.rbtn_digital_map).performClick();
        assertEquals("lh_map_tdt", map.getLayers().getBaseLayer());

        // Tapping at the server issue's coordinates opens its detail page, which is identified by
        // the id in the url extra.
        Patrol.tap(map, 25.51, 103.81);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("id=WT000009"));

        // Tapping the local issue instead opens CreateIssueActivity in edit mode with the local
        // id. Building that screen from the same intent must check its first issue type once
        // loaded and show the submit button.
        Patrol.tap(map, 25.5, 103.8);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateIssueActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(local, edit.getStringExtra("id"));
        assertTrue(edit.getBooleanExtra("edit", false));
        CreateIssueActivity issue = Robolectric.buildActivity(CreateIssueActivity.class, edit).setup().get();
        CheckBox type = (CheckBox) ((LinearLayout) issue.findViewById(R.id.layout_issue_types)).getChildAt(0);
        StandIn.await(type::isChecked);
        assertEquals(View.VISIBLE, issue.findViewById(R.id.btn_submit_issue).getVisibility());
    }

    @Test
    public void issuesAtOnePlaceAreListedAndLocateMeComesBackToTheFix() {
        // The two issues lie about 0.0001 degree apart, close enough that one tap hits both, so
        // the app lists them in a dialog instead of opening one.
        Patrol.issue(25.51, 103.81, null);
        Patrol.issue(25.5101, 103.8101, null);
        Patrol.fix(25.5, 103.8, 5);
        InspectActivity activity = Patrol.open();
        LhEarthSurfaceView map = Patrol.map(activity);
        StandIn.await(() -> map.getLayers().getMarkers().size() == 3);

        Patrol.tap(map, 25.51, 103.81);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView issues = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, issues.getCount());
        issues.performItemClick(null, 1, 1);
        assertEquals(CreateIssueActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A drag of 150 pixels downward, sent as down, move and up events, must move the center
        // north of 25.51. The locate button then brings it back exactly onto the fix.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 250, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 250, 0));
        assertTrue(map.getCenter().getLatitude() > 25.51);
        activity.findViewById(R.id.btn_location).performClick();
        StandIn.await(() -> map.getCenter().getLatitude() == 25.5 && map.getCenter().getLongitude() == 103.8);
    }

    @Test
    public void theMapPageAnswersAgainWhenItsViewIsMadeAnew() {
        Patrol.fix(25.5, 103.8, 5);
        InspectActivity activity = Patrol.open();
        // Detaching and reattaching the primary navigation fragment destroys and recreates its
        // view. The create button found afterwards therefore belongs to the new view and must
        // still open its dialog.
        FragmentManager pages = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
        Fragment page = pages.getPrimaryNavigationFragment();
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.btn_create_inspect).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theScreenShowsTheMapTypeItIsOpenedWith() {
        // Each pair maps the mapType extra to the base layer the new screen must show, for example
        // img to the satellite layer.
        for (String[] type : new String[][]{{"img", "lh_map_satellite_tdt"}, {"vec", "lh_map_tdt"}}) {
            Intent intent = new Intent(app, InspectActivity.class).putExtra("mapType", type[0]);
            InspectActivity activity = Robolectric.buildActivity(InspectActivity.class, intent).setup().get();
            StandIn.await(() -> activity.findViewById(R.id.btn_create_inspect) != null);
            assertEquals(type[1], Patrol.map(activity).getLayers().getBaseLayer());
        }
    }

    @Test
    public void theWorkbenchStartsThePatrolScreenItself() {
        // The workbench entry must forward straight to InspectActivity.
        InspectMainActivity.startActivity(app, "巡河");
        assertEquals(InspectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

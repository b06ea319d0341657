package com.belrania.lanch.inspect.module.track.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrania.lanch.inspect.Patrol;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.module.main.ui.InspectActivity;
import com.belrania.lanch.inspect.module.main.ui.InspectMainActivity;
import com.belrania.lanch.inspect.module.track.service.InspectService;
import com.belrania.lanch.inspect.widget.LabelView;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InspectTrackTest {
    @Rule
    public StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private InspectService service;

    @Before
    public void login() throws Exception {
        Patrol.login("zhangsan", "Zs@123456");
        service = Patrol.service();
        Patrol.fix(25.5, 103.8, 5);
    }

    private InspectActivity open() {
        InspectMainActivity.startActivity(app, "巡河");
        Intent intent = shadowOf(app).getNextStartedActivity();
        InspectActivity activity = Robolectric.buildActivity(InspectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    private static String text(InspectActivity activity, int id) {
        LabelView label = activity.findViewById(id);
        return ((android.widget.TextView) label.getChildAt(0)).getText() + " " + ((android.widget.TextView) label.getChildAt(1)).getText();
    }

    @Test
    public void aStartedPatrolRecordsTheFixesOnTheTrackPage() {
        InspectActivity activity = open();
        activity.findViewById(R.id.btn_create_inspect).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog rivers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("潇湘江", rivers.getListView().getAdapter().getItem(1));
        rivers.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        StandIn.await(() -> activity.findViewById(R.id.l_time) != null);
        Patrol.fix(25.501, 103.8, 5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:02 时长", text(activity, R.id.l_time));
        assertEquals("110.78 米", text(activity, R.id.l_distance));
        assertEquals("0 问题", text(activity, R.id.l_question));
        LhEarthSurfaceView map = (LhEarthSurfaceView) ((android.view.ViewGroup) activity.getMapView().getView()).getChildAt(0);
        StandIn.await(() -> map.getLayers().getLines().size() == 1 && map.getLayers().getLines().get(0).size() == 2);

        List<InspectRecord> stored = DaoHelper.getInspectRecordDao().query(null);
        assertEquals(1, stored.size());
        assertEquals("1002", stored.get(0).getRiverId());
        assertEquals(InspectRecord.STATE_RECORDING, stored.get(0).getState());
        assertEquals(2, stored.get(0).getParts().get(0).getLocations().size());
    }
}

/*
 * Exercises the patrol track screen: starting, recording fixes, pausing, locking, leaving and
 * finishing a patrol, and the checks that stop a start. Tests start patrols through Patrol.start
 * or intents, move the position with Patrol.fix and advance time with ShadowLooper. They then
 * assert on LabelView texts, button visibility, the stored InspectRecord from DaoHelper and
 * uploads in the StandIn backend. The service field, set in @Before after login, is the running
 * OnInspectControl whose current record several tests compare with the stored one.
 */
package com.belrania.lanch.inspect.module.track.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.inspect.Patrol;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueActivity;
import com.belrania.lanch.inspect.module.main.ui.InspectActivity;
import com.belrania.lanch.inspect.module.track.service.OnInspectControl;
import com.belrania.lanch.inspect.widget.LabelView;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.helper.activity.QuestionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InspectTrackTest {
    @Rule
    public StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private OnInspectControl service;

    @Before
    public void login() throws Exception {
        Patrol.login("zhangsan", "Zs@123456");
        service = Patrol.service();
        Patrol.fix(25.5, 103.8, 5);
    }

    /**
     * Joins a LabelView's first two child texts with a space, giving the value and then its
     * caption, as in the duration label read as 00:00:02 followed by its caption.
     */
    private static String text(InspectActivity activity, int id) {
        LabelView label = activity.findViewById(id);
        return ((TextView) label.getChildAt(0)).getText() + " " + ((TextView) label.getChildAt(1)).getText();
    }

    /**
     * Sends only ACTION_DOWN at (1,1) and then idles the main looper for the hold time, so buttons
     * that act on a held press fire without an up event. Finishing is held for 1500 ms and
     * unlocking for 500 ms.
     */
    private static void press(View button, long milliseconds) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Asserts VISIBLE for each id, so a view that is INVISIBLE or GONE fails.
     */
    private static void assertShown(InspectActivity activity, int... ids) {
        for (int id : ids) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aStartedPatrolRecordsTheFixesOnTheTrackPage() {
        InspectActivity activity = Patrol.start(1);
        Patrol.fix(25.501, 103.8, 5);
        // Two seconds of looper time give the 00:00:02 duration. The 0.001 degree step north from
        // 25.5 gives the expected 110.78 metres, and the map line holds these two points.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:02 时长", text(activity, R.id.l_time));
        assertEquals("110.78 米", text(activity, R.id.l_distance));
        assertEquals("0 问题", text(activity, R.id.l_question));
        LhEarthSurfaceView map = Patrol.map(activity);
        StandIn.await(() -> map.getLayers().getLines().size() == 1 && map.getLayers().getLines().get(0).size() == 2);

        // The report screen is built from the intent the button starts, which carries the latest
        // fix's latitude. Submitting with its first type checked must finish it.
        activity.findViewById(R.id.btn_record_question).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(25.501, report.getDoubleExtra("latitude", 0), 1e-9);
        CreateIssueActivity issue = Robolectric.buildActivity(CreateIssueActivity.class, report).setup().get();
        ((CheckBox) ((LinearLayout) issue.findViewById(R.id.layout_issue_types)).getChildAt(0)).setChecked(true);
        issue.findViewById(R.id.btn_submit_issue).performClick();
        StandIn.await(issue::isFinishing);
        // The issue counter is checked for 1 only after the screen goes through pause and resume.
        Patrol.screen.pause().resume();
        StandIn.await(() -> text(activity, R.id.l_question).equals("1 问题"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This fix is 0.011 degree north of the start, with a third argument of 80 instead of 5.
        // The distance becomes about 11 × 110.78 m ≈ 1.22 km, and the top panel must show the
        // bad-accuracy tip.
        Patrol.fix(25.511, 103.8, 80);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1.22 公里", text(activity, R.id.l_distance));
        assertEquals(activity.getString(R.string.gps_accuracy_bad_tip), ((TextView) activity.findViewById(R.id.top_panel).findViewById(R.id.tv_gps_state)).getText().toString());

        // Exactly one record is stored, still recording, for river 1002, with three locations in
        // its first part: one for each fix, including the one from @Before.
        List<InspectRecord> stored = DaoHelper.getInspectRecordDao().query(null);
        assertEquals(1, stored.size());
        assertEquals("1002", stored.get(0).getRiverId());
        assertEquals(InspectRecord.STATE_RECORDING, stored.get(0).getState());
        assertEquals(3, stored.get(0).getParts().get(0).getLocations().size());
    }

    @Test
    public void aWenshanPatrolPausesResumesAndLocks() throws Exception {
        // Logs in as another user and moves the fix before starting, so this patrol runs for that
        // account.
        Patrol.login("chenqi", "Cq@123456");
        Patrol.fix(23.37, 104.25, 5);
        InspectActivity activity = Patrol.start(0);
        assertShown(activity, R.id.btn_pause, R.id.btn_lock_screen, R.id.btn_record_question);
        activity.findViewById(R.id.btn_pause).performClick();
        assertShown(activity, R.id.btn_resume, R.id.btn_finish);
        assertEquals(InspectRecord.STATE_PAUSED, DaoHelper.getInspectRecordDao().query(null).get(0).getState());

        // With GPS off, resume must fail with the GPS toast. After a new fix it succeeds, and the
        // record then holds a second track part.
        Patrol.gps(false);
        activity.findViewById(R.id.btn_resume).performClick();
        assertEquals("获取位置失败,请检查GPS是否已打开", ShadowToast.getTextOfLatestToast());
        Patrol.fix(23.371, 104.25, 5);
        activity.findViewById(R.id.btn_resume).performClick();
        assertShown(activity, R.id.btn_pause);
        assertEquals(2, service.getInspectRecord().getParts().size());

        // Locking shows the unlock button and sets the issue button to INVISIBLE. Holding unlock
        // for 500 ms brings the controls back.
        activity.findViewById(R.id.btn_lock_screen).performClick();
        assertShown(activity, R.id.btn_unlock_screen);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_record_question).getVisibility());
        press(activity.findViewById(R.id.btn_unlock_screen), 500);
        assertShown(activity, R.id.btn_record_question, R.id.btn_pause);
    }

    @Test
    public void finishingUploadsTheTrackAndReturnsToTheMap() {
        InspectActivity activity = Patrol.start(0);
        // 0.0009 degree north is about 0.0009 × 110.78 km ≈ 0.0997 km, which the dialog shows as
        // 0.10 and the upload stores as 0.1.
        Patrol.fix(25.5009, 103.8, 5);
        // A 1500 ms hold on finish ends the patrol and uploads the track.
        press(activity.findViewById(R.id.btn_finish), 1500);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof LhAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        LhAlertDialog done = (LhAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("巡查已结束，轨迹已上传，里程0.10公里", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        JsonArray patrols = standIn.backend.data().getAsJsonArray("patrols");
        // Takes the newest entry from the end of the backend's patrol array.
        JsonObject patrol = patrols.get(patrols.size() - 1).getAsJsonObject();
        assertEquals("1001 2001 0.1", patrol.get("riverId").getAsString() + " " + patrol.get("hzId").getAsString() + " " + patrol.get("distance").getAsString());
        // Confirming the dialog returns to the map, where the create button reappears and the
        // stored record is marked finished.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> activity.findViewById(R.id.btn_create_inspect) != null);
        assertShown(activity, R.id.btn_create_inspect);
        assertEquals(InspectRecord.STATE_FINISHED, DaoHelper.getInspectRecordDao().query(null).get(0).getState());
    }

    @Test
    public void aCruiserLeavesThePatrolAndResumesItFromTheMap() throws Exception {
        Patrol.login("lisi", "Ls@123456");
        AccountManager.getInstance().changeRole("u1002", "r1003");
        InspectActivity activity = Patrol.start(0);
        String id = service.getInspectRecord().getId();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found as an ImageButton child and clicked, which
        // leaves the patrol screen for the map.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The map must offer the resume button in place of create. Pressing it reopens the track
        // with the same record and its river.
        StandIn.await(() -> activity.findViewById(R.id.btn_resume_inspect) != null
                && activity.findViewById(R.id.btn_resume_inspect).getVisibility() == View.VISIBLE);
        Button resume = activity.findViewById(R.id.btn_resume_inspect);
        assertEquals("继续未完成的巡查", resume.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_create_inspect).getVisibility());

        resume.performClick();
        StandIn.await(() -> activity.findViewById(R.id.l_time) != null);
        assertEquals(id, service.getInspectRecord().getId());
        assertEquals("潇湘江", service.getInspectRecord().getRiverName());
    }

    @Test
    public void aNearbyPatrolStartsOnTheRiverItNamesAndReopensOnItsTrack() {
        // The nearby action carries the river id and name the new patrol must take; after
        // Patrol.pastCountdown the stored record carries both.
        Intent nearby = new Intent("lohn.intent.action.river.inspect.NEARBY").putExtra("id", "1002").putExtra("name", "潇湘江");
        InspectActivity activity = Robolectric.buildActivity(InspectActivity.class, nearby).setup().get();
        Patrol.pastCountdown(activity);
        InspectRecord record = DaoHelper.getInspectRecordDao().query(null).get(0);
        assertEquals("1002 潇湘江", record.getRiverId() + " " + record.getRiverName());

        // A plain InspectActivity opened after the first one finishes must reopen the unfinished
        // patrol's track, with the same record id.
        activity.finish();
        InspectActivity again = Robolectric.buildActivity(InspectActivity.class).setup().get();
        StandIn.await(() -> again.findViewById(R.id.l_time) != null);
        assertEquals(record.getId(), service.getInspectRecord().getId());
    }

    /**
     * Clicks create, dismisses the help dialog with its negative button, then idles so the start
     * checks run.
     */
    private static void startWithoutHelp(InspectActivity activity) {
        activity.findViewById(R.id.btn_create_inspect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRefusedLocationOrTheGpsOffStopsTheStart() {
        InspectActivity activity = Patrol.open();
        // With location denied, the permission request is answered by hand. The EasyPermission
        // fragment gets every asked permission marked denied, with request code 0x3e, and must
        // toast the missing-permission message.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startWithoutHelp(activity);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ((EasyPermission.RequestFragment) activity.getSupportFragmentManager().findFragmentByTag("easy_permission"))
                .onRequestPermissionsResult(0x3e, asked, refused);
        assertEquals("未打开定位权限", ShadowToast.getTextOfLatestToast());

        // With permissions granted but GPS off, the start must ask to enable GPS. The dialog's
        // positive button opens the location source settings, and no record is stored.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Patrol.gps(false);
        startWithoutHelp(activity);
        LhAlertDialog gps = (LhAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前GPS未打开，去开启GPS", ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(0, DaoHelper.getInspectRecordDao().query(null).size());
    }

    @Test
    public void aFailedUploadStillFinishesThePatrol() {
        InspectActivity activity = Patrol.start(0);
        // Stopping the backend makes the upload fail. Finishing must still report the failure in
        // the dialog and mark the record finished.
        standIn.backend.stop();
        press(activity.findViewById(R.id.btn_finish), 1500);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof LhAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("巡查已结束，轨迹上传失败，请检查网络", message.getText().toString());
        assertEquals(InspectRecord.STATE_FINISHED, DaoHelper.getInspectRecordDao().query(null).get(0).getState());
    }

    @Test
    public void theHelpShowsUntilItIsReadAfterTheFirstStart() {
        // Clicking create first shows the help dialog, and its positive button opens
        // QuestionActivity. The next click brings a different dialog listing rivers, with this
        // river at row 1.
        AppHelper.setFirst(false);
        InspectActivity activity = Patrol.open();
        activity.findViewById(R.id.btn_create_inspect).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(QuestionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_create_inspect).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("潇湘江", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
    }
}

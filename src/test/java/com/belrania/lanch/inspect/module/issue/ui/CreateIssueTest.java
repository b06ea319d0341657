/*
 * Drives CreateIssueActivity end to end under Robolectric. Each test logs in through Patrol, opens
 * the screen at a coordinate from a plain host activity, waits for the address text, ticks
 * problem-type boxes and submits. Results are checked in three places: the toast and activity
 * result, the JSON that the standIn backend received, and the RecorderLocation row in the patrol
 * database. The cases cover a plain report, a handover with a photo after a role change, a submit
 * while the backend is stopped, and an upload that must not depend on the main thread.
 */
package com.belrania.lanch.inspect.module.issue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.inspect.Patrol;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.google.gson.JsonObject;
import com.lh.rm.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CreateIssueTest {
    /**
     * The rule supplies standIn.backend. Tests read its data() to see what was sent, and one test
     * stops it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        // Runs before every test, so each test starts logged in, with an empty patrol database and
        // granted permissions, as Patrol.login sets them up.
        Patrol.login("zhangsan", "Zs@123456");
    }

    /**
     * Starts the screen the way app code does. CreateIssueOption launches from a host activity,
     * the shadow captures the started intent, and that intent builds the real activity through
     * setup. The extras are therefore exactly what the option writes.
     */
    private CreateIssueActivity open(double latitude, double longitude) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CreateIssueOption.from(host).setLatitude(latitude).setLongitude(longitude).forResult(1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CreateIssueActivity> controller = Robolectric.buildActivity(CreateIssueActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aReportAtAPlaceIsStoredAndSentWithItsAddress() {
        CreateIssueActivity activity = open(25.5001, 103.8001);
        TextView address = activity.findViewById(R.id.tv_issue_address);
        // The address text fills in later, so every test waits here before asserting on the
        // screen.
        StandIn.await(() -> address.getText().length() > 0);
        assertEquals("云南省曲靖市南盘江附近", address.getText().toString());

        LinearLayout types = activity.findViewById(R.id.layout_issue_types);
        // Expects four type boxes for this user. Ticking index 1 is what makes the first sent type
        // read 乱采 below.
        assertEquals(4, types.getChildCount());
        ((CheckBox) types.getChildAt(1)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_issue_description)).setText("河道堆放砂石");
        activity.findViewById(R.id.btn_submit_issue).performClick();
        // Waits until the activity is finishing, which here follows the submit.
        StandIn.await(activity::isFinishing);

        assertEquals("问题已上报", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first issue the backend recorded carries the chosen type, the river id and the
        // localId of the row on the device.
        JsonObject sent = standIn.backend.data().getAsJsonArray("issues").get(0).getAsJsonObject();
        assertEquals("乱采", sent.getAsJsonArray("types").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("1001", sent.get("riverId").getAsString());
        // The row is found by localId. After a successful send it holds the server's id with
        // update 0, whereas the failed case below keeps update 1 and no remote id.
        RecorderLocation stored = DaoHelper.getRecorderLocationDao().load(sent.get("localId").getAsString());
        assertEquals("WT000001", stored.getRemoteId());
        assertEquals(0, stored.getUpdate());
    }

    @Test
    public void aCruisersReportWithAPhotoIsHandedOverToTheUnit() throws Exception {
        // Logs in again as a second user on top of the @Before login, then switches role. saveType
        // must run again so the type boxes follow the new role's problems.
        Patrol.login("lisi", "Ls@123456");
        AccountManager.getInstance().changeRole("u1002", "r1003");
        InspectHelper.saveType(AccountManager.getInstance().getProblems());
        CreateIssueActivity activity = open(25.49, 103.81);
        TextView address = activity.findViewById(R.id.tv_issue_address);
        StandIn.await(() -> address.getText().length() > 0);
        assertEquals("云南省曲靖市麒麟区白石江附近", address.getText().toString());

        activity.findViewById(R.id.btn_take_photo).performClick();
        // The photo button fires a camera intent for a result, and its EXTRA_OUTPUT uri names the
        // file the activity expects. The test writes a 64×48 JPEG under that name in the app's
        // Pictures directory before delivering RESULT_OK.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // One child view per received photo.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layout_issue_photos)).getChildCount());

        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.layout_issue_types)).getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.btn_submit_issue).performClick();
        StandIn.await(activity::isFinishing);
        JsonObject sent = standIn.backend.data().getAsJsonArray("issues").get(0).getAsJsonObject();
        // Joined into one string so that a single assert checks the state, the handover unitId and
        // a file count of 1 together.
        assertEquals("已移交 530302000000000 1", sent.get("state").getAsString() + " " + sent.getAsJsonObject("handover").get("unitId").getAsString()
                + " " + sent.getAsJsonArray("files").size());
    }

    @Test
    public void aReportThatCannotBeSentStaysOnTheDevice() {
        CreateIssueActivity activity = open(25.5001, 103.8001);
        StandIn.await(() -> ((TextView) activity.findViewById(R.id.tv_issue_address)).getText().length() > 0);
        // Stopping the backend before submitting makes the send fail, so the report stays on the
        // device.
        standIn.backend.stop();
        activity.findViewById(R.id.btn_submit_issue).performClick();
        // The first submit, with no type ticked, is refused with a toast.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.layout_issue_types)).getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.btn_submit_issue).performClick();
        // A failed send shows an LhAlertDialog instead of finishing the activity; the wait checks
        // both the dialog's type and that it is showing.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof LhAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.inspect_issue_submit_error_msg), message.getText().toString());
        // Only one row exists, so query(null).get(0) is the report just submitted. update 1 with a
        // null remoteId marks it as unsent.
        RecorderLocation stored = DaoHelper.getRecorderLocationDao().query(null).get(0);
        assertEquals(1, stored.getUpdate());
        assertEquals(null, stored.getRemoteId());
    }

    @Test
    public void aReportIsStoredAndSentOffTheMainThread() throws Exception {
        CreateIssueActivity activity = open(25.5001, 103.8001);
        StandIn.await(() -> ((TextView) activity.findViewById(R.id.tv_issue_address)).getText().length() > 0);
        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.layout_issue_types)).getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.btn_submit_issue).performClick();
        // This loop only sleeps and never runs the main looper. The backend can therefore only
        // receive the issue if storing and sending happen off the main thread, and the assert
        // fails after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (standIn.backend.data().getAsJsonArray("issues").size() == 0) {
            assertTrue("the report waits for the main thread", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        StandIn.await(activity::isFinishing);
        // Exactly one row is stored after the send.
        assertEquals(1, DaoHelper.getRecorderLocationDao().query(null).size());
    }
}

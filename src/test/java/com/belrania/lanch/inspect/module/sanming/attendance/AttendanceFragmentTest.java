/*
 * Checks attendance check-in on the patrol screen when the app runs as SanMingApp. Each test
 * starts a patrol with Patrol.start, moves the fix near a check-in point and waits for the
 * attendance button. It then runs checkIn, which picks a point in the choice dialog and answers
 * the camera intent with a written JPEG. The app then uploads the attendance, which the test reads
 * back from the StandIn backend.
 */
package com.belrania.lanch.inspect.module.sanming.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.belrania.lanch.inspect.Patrol;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.module.main.ui.InspectActivity;
import com.google.gson.JsonObject;
import com.lh.rm.StandIn;
import com.belrania.rl.guard.qujing.app.GuardApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttendanceFragmentTest.SanMingApp.class)
public class AttendanceFragmentTest {
    /** The Sanming project's app. */
    public static class SanMingApp extends GuardApplication {
        @Override
        public int applicationType() {
            return 8;
        }
    }

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Runs before each test: login, service start and a first fix at 25.5, 103.8, the position the
     * later fixes are offset from.
     */
    @Before
    public void login() throws Exception {
        Patrol.login("zhangsan", "Zs@123456");
        Patrol.service();
        Patrol.fix(25.5, 103.8, 5);
    }

    /** Taps 打卡, picks the check-in point at that row and takes the photo. */
    private void checkIn(InspectActivity activity, int point) throws Exception {
        activity.findViewById(R.id.btn_attendance).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(choice.getListView().getChildAt(point), point, point);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the work posted by the click, ending in the camera request, runs before
        // the request is read.
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where the app's output Uri points: a file in the external pictures
        // folder named by the Uri's last segment. This way the app finds an image when the result
        // arrives; a 640×480 JPEG at quality 90 is enough.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with no data, which continues the check-in with the photo just
        // written.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aPatrollingChiefChecksInAtANearbyPointWithAPhoto() throws Exception {
        InspectActivity activity = Patrol.start(0);
        // Consumes the result request left by starting the patrol, so that checkIn reads the
        // camera request and not that one.
        shadowOf(activity).getNextStartedActivityForResult();
        // Moves the fix by 0.0001 degree, near the check-in point whose marker the wait below
        // looks for.
        Patrol.fix(25.5001, 103.8001, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StandIn.await(() -> activity.findViewById(R.id.btn_attendance).isEnabled());
        StandIn.await(() -> Patrol.map(activity).getLayers().getMarkers().stream()
                .filter(marker -> "南盘江2号排口".equals(marker.title)).count() == 1);

        checkIn(activity, 0);
        StandIn.await(() -> "打卡成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonObject attendance = standIn.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject();
        assertEquals("100101", attendance.get("groupid").getAsString());
        // gjjid must be a generated value longer than ten characters.
        assertTrue(attendance.get("gjjid").getAsString().length() > 10);

        // A second check-in at the same row on the same day must be refused with the
        // already-checked-in toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        checkIn(activity, 0);
        StandIn.await(() -> "南盘江1号排口今天已打卡".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aMockedFixIsNotTakenForTheCheckIn() throws Exception {
        InspectActivity activity = Patrol.start(0);
        shadowOf(activity).getNextStartedActivityForResult();
        Patrol.fix(25.5001, 103.8001, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StandIn.await(() -> activity.findViewById(R.id.btn_attendance).isEnabled());
        // Ten seconds pass before a fix whose fourth argument, true, marks it as mocked. The
        // stored attendance must still carry the earlier real fix, with y as latitude and x as
        // longitude.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Patrol.fix(25.5002, 103.8002, 5, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StandIn.settle();

        checkIn(activity, 0);
        StandIn.await(() -> "打卡成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonObject attendance = standIn.backend.data().getAsJsonArray("attendances").get(0).getAsJsonObject();
        assertEquals("25.5001 103.8001", attendance.get("y").getAsString() + " " + attendance.get("x").getAsString());
    }
}

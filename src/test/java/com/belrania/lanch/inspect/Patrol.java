package com.belrania.lanch.inspect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.db.wrapper.JoinTypeToRecordDaoWrapper;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.inspect.module.main.ui.InspectActivity;
import com.belrania.lanch.inspect.module.main.ui.InspectMainActivity;
import com.belrania.lanch.inspect.module.track.service.InspectService;
import com.belrania.lanch.inspect.module.track.service.OnInspectControl;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountRepository;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.lh.LhEarthSurfaceView;
import com.lh.features.LhCoordinate;
import com.lh.rm.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * What the patrol tests start from: a user logged in as the app does it (rivers loaded, problem
 * types handed to the patrol module), permissions granted, an empty patrol database (the database
 * and FileProvider keep their roots in statics that outlive a test), GPS fixes.
 */
public class Patrol {
    /** The patrol screen open() opened last. */
    public static ActivityController<InspectActivity> screen;

    public static void login(String name, String password) throws Exception {
        Field helper = DaoHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((SQLiteOpenHelper) helper.get(null)).close();
        }
        helper.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AccountViewMode viewMode = new AccountViewMode(app);
        List<Object> answers = new ArrayList<>();
        viewMode.successData(AccountRepository.LOGIN_ACCOUNT).observeForever(answers::add);
        viewMode.loginWithAccount(name, password);
        StandIn.await(() -> answers.size() == 1);
        AccountManager manager = AccountManager.getInstance();
        manager.changeToDefaultRole();
        viewMode.successData(AccountRepository.RIVER_LAKE).observeForever(answers::add);
        viewMode.getRiverLakes(manager.getGpsId(), manager.getAdCode());
        StandIn.await(() -> answers.size() == 2);
        InspectHelper.saveType(manager.getProblems());
    }

    /**
     * Binding the recording service reaches this service's binder (Robolectric binds no service of
     * its own).
     */
    public static OnInspectControl service() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(InspectService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InspectService.class), binder);
        return (OnInspectControl) binder;
    }

    /** An issue kept on the device, of the first problem type; remoteId null while not sent. */
    public static String issue(double latitude, double longitude, String remoteId) {
        RecorderLocation issue = new RecorderLocation();
        issue.setId(UUID.randomUUID().toString());
        issue.setLatitude(latitude);
        issue.setLongitude(longitude);
        issue.setRemoteId(remoteId);
        DaoHelper.getRecorderLocationDao().insertOrReplace(issue);
        JoinTypeToRecordDaoWrapper.saveQuestionTypes(issue.getId(), DaoHelper.getQuestionTypeDao().query("id = ?", "P01"));
        return issue.getId();
    }

    /** A tap on the map at that place. */
    public static void tap(LhEarthSurfaceView map, double latitude, double longitude) {
        PointF point = map.toScreen(new LhCoordinate(latitude, longitude));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    /** Opens the patrol screen as the workbench's patrol module does, on its map page. */
    public static InspectActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        InspectMainActivity.startActivity(app, "巡河");
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(InspectActivity.class, intent).setup();
        InspectActivity activity = screen.get();
        StandIn.await(() -> activity.findViewById(R.id.btn_create_inspect) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /** Starts a patrol on the user's river at that row, past the help and the countdown. */
    public static InspectActivity start(int river) {
        InspectActivity activity = open();
        activity.findViewById(R.id.btn_create_inspect).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, river, river);
        pastCountdown(activity);
        return activity;
    }

    /** Lets the clock run until the countdown has opened the track page. */
    public static void pastCountdown(InspectActivity activity) {
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return activity.findViewById(R.id.l_time) != null;
        });
    }

    /** The map's view on the patrol screen. */
    public static LhEarthSurfaceView map(InspectActivity activity) {
        return (LhEarthSurfaceView) ((ViewGroup) activity.getMapView().getView()).getChildAt(0);
    }

    /** The GPS switched on or off. */
    public static void gps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The GPS reports this place. */
    public static void fix(double latitude, double longitude, float accuracy) {
        fix(latitude, longitude, accuracy, false);
    }

    /** A fix that is marked as coming from a mock-location provider when mock is true. */
    public static void fix(double latitude, double longitude, float accuracy, boolean mock) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }
}

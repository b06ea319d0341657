/*
 * Runs the near-map tests' shared steps through the real app classes. login signs in through the
 * account view model and waits for its answer, fix hands a GPS location to Robolectric's shadow
 * location manager, and advance runs the main looper's clock so delayed loads can start. tap and
 * tapRow send a down-up pair and then drain the looper. Tests call login before opening a screen
 * and simulate a location after it.
 */
package com.belrania.model.near;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountRepository;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.lh.rm.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The near map's test steps: log in as the Xishuangbanna river chief of the seed, grant the
 * location permissions, set a fix, let time pass, tap.
 */
public final class NearSupport {
    /** A fix by the seed's points around 景洪 (流沙河 runs through it). */
    public static final double LAT = 22.0100, LNG = 100.7900;

    public static void login() {
        Application app = RuntimeEnvironment.getApplication();
        AccountViewMode viewMode = new AccountViewMode(app);
        List<Object> results = new ArrayList<>();
        // Success and failure both feed one list, so the wait below ends on whichever answer the
        // login gets, not only on success.
        viewMode.successData(AccountRepository.LOGIN_ACCOUNT).observeForever(results::add);
        viewMode.failureData(AccountRepository.LOGIN_ACCOUNT).observeForever(results::add);
        viewMode.loginWithAccount("zhaoliu", "Zl@123456");
        StandIn.await(() -> !results.isEmpty());
        // Runs only after the wait, once the login has answered either way.
        AccountManager.getInstance().changeToDefaultRole();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    public static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time so the simulated location is not older than the moment it
        // is handed over.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }

    public static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Lets the main looper's clock run (the map's loads wait 500 ms). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Both events share a down time and position, and the up comes 50 ms later, so the view sees a
     * single tap at (x, y). Idling the main looper afterwards runs whatever the tap posted.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Taps the centre of the row's bounds, which are in the list's coordinates: a row with
        // left 0, width 400, top 120 and height 80 is tapped at (200, 160). The row must be laid
        // out, because findViewByPosition returns null for a position that isn't.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }
}

/*
 * Helpers for the statistics tests. They log in through AccountViewMode, start the statistics
 * screen the way the app does, build whatever activity was started last, and find and tap views by
 * their visible text. Every lookup walks the view tree depth-first in child order and skips views
 * that are not shown. text() therefore lists texts in layout order, and tests compare that as a
 * space-joined string. Taps and drop-down picks idle the main looper afterwards so the click's
 * effects have run before the caller checks anything.
 */
package com.belrania.lanch.rl.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.statistics.xhtj.ui.XHStatisticsActivity;
import com.lh.rm.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.Backend;

/**
 * Logs in, opens the statistics as the home patrol card does, and reads and taps what the user
 * sees.
 */
public final class StatsTestSupport {

    public static void login(String account, String password) {
        new AccountViewMode(RuntimeEnvironment.getApplication()).loginWithAccount(account, password);
        // Returns only once a role is valid, and then selects the default role so the role-based
        // getters hold values.
        StandIn.await(() -> AccountManager.getInstance().validRoleTotal() > 0);
        AccountManager.getInstance().changeToDefaultRole();
    }

    public static XHStatisticsActivity openStatistics(Backend backend) {
        // Under Robolectric, starting an activity only records the intent; follow builds the
        // screen from it.
        Statistics.startXHTJ(RuntimeEnvironment.getApplication(), "巡河统计");
        return follow(backend);
    }

    /**
     * Builds the activity the app started last and draws its first frame (its menu) before the
     * stand-in answers, as on a device where the network is slower than a frame.
     */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Backend backend) {
        // getNextStartedActivity removes the intent it returns. A second follow with no new start
        // gets null and fails on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Setup and the 100 ms idle run inside synchronized(backend), and the lock is released
        // when the method returns or throws.
        synchronized (backend) {
            try {
                // The cast is unchecked; if the caller's A differs from the started class, the
                // ClassCastException appears where the result is assigned.
                Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
                // setup() drives the activity through create, start, post-create, resume and
                // visible.
                A activity = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return activity;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Picks a value of the toolbar's drop-down (the year menu). */
    public static void pickFromToolbar(Toolbar toolbar, String value) {
        // The first menu item's action view opens the drop-down, and the popup is the one the
        // application's shadow recorded last.
        toolbar.getMenu().getItem(0).getActionView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (value.equals(list.getItemAtPosition(i))) {
                // Items are matched with String.equals, and the position doubles as the id.
                list.performItemClick(list, i, i);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    /**
     * Returns the first match in depth-first order, the view itself included; unlike withText it
     * ignores visibility.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a SpinnerTextView's drop-down and taps the row with that text. */
    public static void pickFromSpinner(View spinner, String value) {
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), value);
        if (row == null) {
            throw new AssertionError("no " + value);
        }
        // The row's bounds are in its parent's coordinates, so the touch goes to the list; a row
        // at left 0, width 300, top 96, height 48 is touched at (150, 120). The list's own touch
        // handling then picks the row, as on a device, instead of performItemClick.
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view with that text. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            // The error lists every visible text under root to show what was on screen.
            throw new AssertionError("no " + text + " in " + text(root));
        }
        // The tap reaches the innermost view that listens for it, as a touch does.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * isShown is false if the view or any ancestor is hidden, so a hidden subtree is skipped
     * whole. contentEquals also matches styled CharSequence text exactly.
     */
    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check is part of the loop condition, so a leaf view never enters the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the user sees in that view, in order, one space apart. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text, false);
        // trim drops the space appended after the last text; a view with no shown text gives "".
        return text.toString().trim();
    }

    /** The texts of the shown checked items (CheckedTextView) in that view. */
    public static String checked(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text, true);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text, boolean checkedOnly) {
        if (!view.isShown()) {
            return;
        }
        // In checked-only mode just checked CheckedTextViews contribute, but every shown child is
        // still walked. Empty texts are skipped so no double spaces appear.
        boolean wanted = !checkedOnly || view instanceof CheckedTextView && ((CheckedTextView) view).isChecked();
        if (wanted && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, checkedOnly);
            }
        }
    }
}

/*
 * Static helpers that tests call between steps. await drives the looper while polling, nextIntent
 * and next pick up started screens, and texts, withText and row search view trees. login and
 * thisYear prepare the account and the backend data.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lh.rm.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.Backend;

/**
 * What the home tests share: the main looper run with its clock, the screen started next, a tab
 * hosted in a screen, the texts a view shows, a login, and the seed's home data moved to this year.
 */
public final class Home {
    private Home() {
    }

    /**
     * Each poll first advances the main looper by 200 ms, so delayed posts make progress while
     * StandIn.await waits; the condition is read after that step.
     */
    public static void await(BooleanSupplier condition) {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /**
     * Consumes the next started intent, so a second call returns the one after it.
     */
    public static Intent nextIntent() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the next intent targets the given class, then creates and sets up that activity
     * with the intent.
     */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Adds the fragment to the content view of a fresh AppCompatActivity and commits it
     * immediately, so its view exists when this returns.
     */
    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        // Works depth-first, so texts come in child order. A view that is not VISIBLE hides its
        // whole subtree, and empty texts are skipped.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first shown view under the root that shows this text. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    public static void login(String user, String password) {
        new AccountViewMode(RuntimeEnvironment.getApplication()).loginWithAccount(user, password);
        // Waits until at least one valid role has arrived before choosing the default role.
        StandIn.await(() -> AccountManager.getInstance().validRoleTotal() > 0);
        AccountManager.getInstance().changeToDefaultRole();
    }

    /** Moves the seed's dashboard records of 2026 into the year the dashboard asks for. */
    public static void thisYear(Backend backend) {
        // The anchored pattern rewrites only a leading year. field[1] names the date-like field of
        // each array, for example month for the reports, and the rows are changed in place in the
        // backend data.
        String year = String.valueOf(LocalDate.now().getYear());
        String[][] fields = {{"homeArticles", "date"}, {"homeEvents", "date"}, {"homePatrols", "date"},
                {"homeReports", "month"}, {"homeSpecial", "date"}, {"homeNineLakes", "year"}};
        for (String[] field : fields) {
            for (JsonElement row : backend.data().getAsJsonArray(field[0])) {
                JsonObject record = row.getAsJsonObject();
                record.addProperty(field[1], record.get(field[1]).getAsString().replaceFirst("^2026", year));
            }
        }
    }
}

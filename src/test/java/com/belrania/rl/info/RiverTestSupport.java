/*
 * Static helpers for the river screen tests: login puts a seed account into AccountManager, and
 * river builds a RiverLake from JSON. texts and find both lay the tree out before walking it with
 * collect. collect is a depth-first pass that skips hidden branches, so results follow on-screen
 * order and include only what a user could see.
 */
package com.belrania.rl.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.google.gson.Gson;
import com.lh.rm.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs a seed user in, makes rivers and reads what a screen shows (laid out tall enough for every
 * row of its lists).
 */
public class RiverTestSupport {

    public static void login(String account, String password) {
        new AccountViewMode(RuntimeEnvironment.getApplication()).loginWithAccount(account, password);
        // The wait ends once roles are loaded or a current user is set; the default role is then
        // chosen so the calling test starts with role data in place.
        StandIn.await(() -> AccountManager.getInstance().validRoleTotal() > 0 || AccountManager.getInstance().getCurrentUser() != null);
        AccountManager.getInstance().changeToDefaultRole();
    }

    public static RiverLake river(String id, String name, String adcd) {
        // The arguments are spliced into the JSON text as they are, so they must be plain strings
        // without quotes or backslashes; s1 is always 1.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"adcd\":\"" + adcd + "\",\"s1\":1}", RiverLake.class);
    }

    /** The texts of the shown TextViews under root, in order. */
    public static List<String> texts(View root) {
        // Exact measure specs force a full layout at 6000 pixels of height, so RecyclerViews bind
        // every row that fits rather than just one phone screen's worth.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** The shown view under root whose text is that text (its clickable row when it has one). */
    public static View find(View root, String text) {
        // Lays the tree out first so that rows bound by the layout can be matched.
        texts(root);
        List<View> found = new ArrayList<>();
        // The predicate adds each TextView whose text equals the target; && runs add only on a
        // match, and the first match in tree order wins.
        collect(root, new ArrayList<>(), v -> text.equals(((TextView) v).getText().toString()) && found.add(v));
        View view = found.isEmpty() ? null : found.get(0);
        // Climbs to the nearest ancestor with a click listener. If none has one, it stops at the
        // topmost View and returns that. It returns null when nothing matched.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collect(View view, List<String> texts, java.util.function.Predicate<View> match) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, and the match is tested only on views that also went into
        // texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (match != null) {
                match.test(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, match);
            }
        }
    }
}

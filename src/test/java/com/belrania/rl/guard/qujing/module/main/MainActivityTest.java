/*
 * Checks the main screen's bottom tabs, the state it rebuilds after recreation, the update dialog,
 * and the refresh of the signed-in account, all against the seeded backend. main builds, sets up
 * and settles a fresh MainActivity. tap clicks one navigation child and commits pending fragment
 * transactions, and shown finds the visible tab fragment by its tag. A test that logs in builds a
 * new main before it checks anything that depends on the login.
 */
package com.belrania.rl.guard.qujing.module.main;

import static com.belrania.lanch.rl.guard.module.home.activity.Home.await;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.login;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.next;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.activity.HomeFragment;
import com.belrania.lanch.rl.guard.module.home.activity.HomeNewsFragment;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.activity.LoginActivity;
import com.belrania.lanch.rl.guard.module.setting.SettingFragment;
import com.belrania.rl.guard.qujing.module.mrl.QjRiverLakeInfoFragment;
import com.belrania.rl.guard.qujing.module.near.NearFragment;
import com.belrania.rl.guard.qujing.module.work.WorkQuJingFragment;
import com.google.gson.JsonObject;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        return main;
    }

    private static Fragment tap(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.navi_main)).getChildAt(tab).performClick();
        // Executing pending transactions makes the fragment change from the click visible to shown
        // right away.
        main.getSupportFragmentManager().executePendingTransactions();
        return shown(main);
    }

    /**
     * Tags are checked in tab order, and the first fragment that exists and isn't hidden is
     * returned. null means no tab fragment is showing.
     */
    private static Fragment shown(MainActivity main) {
        for (String tag : new String[]{"home", "info", "near", "work", "setting"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    @Test
    public void loggedOutOtherTabsOpenLoginAndAfterLoginEveryTabOpens() {
        MainActivity main = main();
        assertTrue(shown(main) instanceof HomeNewsFragment);
        // While logged out, each of tabs 1 to 4 starts the login screen, and the home news tab
        // stays showing.
        for (int tab = 1; tab < 5; tab++) {
            tap(main, tab);
            next(LoginActivity.class);
            assertTrue(shown(main) instanceof HomeNewsFragment);
        }

        login("zhangsan", "Zs@123456");
        // A new main built after login opens on the logged-in home fragment instead of the news
        // one.
        main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        Class<?>[] tabs = {QjRiverLakeInfoFragment.class, NearFragment.class, WorkQuJingFragment.class,
                SettingFragment.class};
        for (int tab = 1; tab < 5; tab++) {
            // tabs holds the expected fragment for tab 1 at index 0, hence tab - 1.
            assertTrue(tabs[tab - 1].isInstance(tap(main, tab)));
        }
    }

    @Test
    public void aRecreatedMainShowsItsFirstTabAlone() {
        login("zhangsan", "Zs@123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.settle();
        tap(controller.get(), 3);
        // After recreation, tab 3 must not stay visible next to the first one: exactly one tag may
        // be visible, and it must be the home tab.
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        fragments.executePendingTransactions();
        assertEquals(1, Stream.of("home", "info", "near", "work", "setting").map(fragments::findFragmentByTag)
                .filter(fragment -> fragment != null && !fragment.isHidden()).count());
        assertTrue(shown(controller.get()) instanceof HomeFragment);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndTheSameVersionNone() {
        main();
        assertNull(ShadowDialog.getLatestDialog());
        // The first main sees the seeded version and shows no dialog. Raising the backend's
        // version to 3.2.0 makes the second main show the update prompt.
        standIn.backend.data().getAsJsonObject("version").getAsJsonObject("versionInfo").addProperty("version", "3.2.0");
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("新版本 v3.2.0 已发布，是否立即更新？"));
    }

    @Test
    public void mainRefreshesTheLoggedInAccount() {
        login("zhangsan", "Zs@123456");
        // The first user of the first account's server in the backend seed. Renaming it lets the
        // test see whether main fetches the account again.
        JsonObject user = standIn.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("server").getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("name", "张三丰");
        main();
        // The new name arrives only after main has started, so the test waits for it. The role id
        // stays r1001.
        await(() -> "张三丰".equals(AccountManager.getInstance().getCurrentUser().getName()));
        assertEquals("r1001", AccountManager.getInstance().getRoleId());
    }
}

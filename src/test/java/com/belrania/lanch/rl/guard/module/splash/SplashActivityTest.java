/*
 * Robolectric tests for the splash screen and what follows it. The stored first-start flag in
 * AppHelper decides the route. On a first start, the splash finishes at once and opens the guide,
 * whose last page clears the flag and opens main. Otherwise, the splash shows its logo and version
 * and opens main after a delay. The tests use Home's helpers next, nextIntent, texts and withText
 * to pick up started activities and find views by their text.
 */
package com.belrania.lanch.rl.guard.module.splash;

import static com.belrania.lanch.rl.guard.module.home.activity.Home.await;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.next;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.nextIntent;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.texts;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.activity.HomeNewsFragment;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.GuideActivity;
import com.belrania.rl.guard.qujing.module.main.MainActivity;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theFirstStartShowsTheGuideWhoseLastPageOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start, the splash finishes during setup and the guide is the next activity
        // started.
        assertTrue(splash.isFinishing());
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button is absent on the first guide page. It only appears once the last of the
        // three pages is shown.
        assertNull(withText(guide.getWindow().getDecorView(), "立即体验"));
        // Jumps to the last page without animation. The idle that follows lets the pager create
        // that page's views before the button is looked up.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        withText(pager, "立即体验").performClick();
        assertFalse(AppHelper.isFirst());
        assertTrue(guide.isFinishing());
        next(MainActivity.class);

        // The first-start flag is now cleared, so a new splash no longer finishes during setup.
        assertFalse(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theSplashShowsLogoAndVersionThenMainWithFiveTabsAndTheNews() {
        // Clearing the first-start flag sends the splash down its timed path instead of the guide.
        AppHelper.setFirst(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("v3.1.4", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.img_logo)).getDrawable());
        // Nothing is started at 2900 ms, and the splash has finished by 3000 ms. Together these
        // pin the delay to between 2900 and 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());

        MainActivity main = next(MainActivity.class);
        assertEquals(List.of("首页", "我的河湖", "我的附近", "工作台", "设置"), texts(main.findViewById(R.id.navi_main)));
        // The home tab's fragment is looked up by the tag "home". Its news list loads
        // asynchronously, so the test waits for a bound child before reading the top headline.
        HomeNewsFragment home = (HomeNewsFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        RecyclerView news = home.findViewById(R.id.rec_bottom);
        await(() -> news.getChildCount() > 0);
        assertEquals("曲靖市召开2026年河湖长制工作推进会", ((TextView) home.findViewById(R.id.tv_top_title)).getText().toString());
    }
}

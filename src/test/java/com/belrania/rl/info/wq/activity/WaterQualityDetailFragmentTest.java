/*
 * Hosts WaterQualityDetailFragment for river 1001 and year 2025 in a plain activity and drives it
 * by its shown texts. These are the station list with each station's latest class, the months of
 * the selected station, and one month's measured items shown in a dialog. Clicking another station
 * reloads the month list, and clicking a month opens the dialog checked at the end.
 */
package com.belrania.rl.info.wq.activity;

import static com.belrania.rl.info.RiverTestSupport.find;
import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.river;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaterQualityDetailFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aStationShowsItsMonthsAndAMonthItsMeasuredItems() {
        login("zhangsan", "Zs@123456");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                WaterQualityDetailFragment.newInstance(river("1001", "南盘江", "530300000000000"), "2025")).commitNow();
        View screen = activity.getWindow().getDecorView();
        StandIn.await(() -> texts(screen).contains("2025-12"));
        // the stations with their latest class, then the first one's months of the year
        assertEquals("南盘江沾益断面 2025年水质", texts(screen).get(9));
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("南盘江陆良断面", "2026-12", "Ⅳ类", "2025-03", "Ⅲ类")));

        find(screen, "南盘江陆良断面").performClick();
        // The wait ends when the newly chosen station's months include the no-flow mark.
        StandIn.await(() -> texts(screen).contains("断流"));
        find(screen, "2025-03").performClick();
        // ShadowDialog.getLatestDialog stays null until a dialog is shown, so the wait ends when
        // the month's detail dialog appears.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("溶解氧：3.2018 mg/L"));
    }
}

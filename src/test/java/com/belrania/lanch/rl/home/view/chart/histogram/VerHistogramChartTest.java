package com.belrania.lanch.rl.home.view.chart.histogram;

import static com.belrania.lanch.rl.guard.module.home.activity.Home.await;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.row;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.texts;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.withText;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.module.home.activity.Home;
import com.belrania.lanch.rl.guard.module.home.activity.HomeFragment;
import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.activity.NineLakeDetailActivity;
import com.lh.rm.StandIn;
import com.belrania.rl.guard.qujing.app.GuardApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VerHistogramChartTest.Yunnan.class, qualifiers = "w360dp-h3000dp")
public class VerHistogramChartTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The Yunnan water-body version, whose dashboard has the nine-lake card. */
    public static class Yunnan extends GuardApplication {
        @Override
        public int applicationType() {
            return 3;
        }
    }

    @Test
    public void aNineLakeTabSwitchesTheChartAndABarOpensItsProjects() {
        Home.thisYear(standIn.backend);
        HomeFragment home = Home.host(HomeFragment.newInstance());
        RecyclerView cards = home.findViewById(R.id.rec_bottom);
        await(() -> withText(cards, "九湖保护治理") != null);
        View card = row(withText(cards, "九湖保护治理"));
        TextView title = card.findViewById(R.id.tv_chart_title);
        assertEquals("落实第三方合作项目建设完工情况(%)", title.getText().toString());
        card.findViewById(R.id.tv_135).performClick();
        assertEquals("“十三五”规划项目实施完成进度图(%)", title.getText().toString());

        VerHistogramChart chart = card.findViewById(R.id.cv_chart);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF first = chart.itemBounds.get(0);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first.centerX(), first.centerY(), 0));
        await(() -> true);
        NineLakeDetailActivity detail = Home.next(NineLakeDetailActivity.class);
        assertEquals("滇池", detail.getSupportActionBar().getTitle());
        List<String> rows = texts(detail.findViewById(R.id.lay_list));
        assertEquals(List.of("滇池外海环湖截污", "92%"), rows);
    }

    @Test
    public void aRebindOfTheNineLakeCardSelectsOnlyItsFirstTab() {
        Home.thisYear(standIn.backend);
        RecyclerView cards = Home.host(HomeFragment.newInstance()).findViewById(R.id.rec_bottom);
        await(() -> withText(cards, "九湖保护治理") != null);
        row(withText(cards, "九湖保护治理")).findViewById(R.id.tv_135).performClick();
        cards.getAdapter().notifyDataSetChanged();
        await(() -> true);
        View card = row(withText(cards, "九湖保护治理"));
        assertEquals(List.of(true, false), List.of(card.findViewById(R.id.tv_other).isSelected(), card.findViewById(R.id.tv_135).isSelected()));
    }
}

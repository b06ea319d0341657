/*
 * Robolectric tests for the vertical histogram chart, both inside the home dashboard's nine-lake
 * card and as a view built in code. The card tests host HomeFragment, switch the card's tabs, and
 * tap a bar by its recorded bounds in itemBounds, which a draw must fill first. The unit tests
 * build a 600-pixel-wide chart from VerHistogramData with chart(). They then draw it onto Texts, a
 * Canvas that records each text's left and right edge, and check that labels stay inside the chart
 * and that the popup's title lines up with its lines.
 */
package com.belrania.lanch.rl.home.view.chart.histogram;

import static com.belrania.lanch.rl.guard.module.home.activity.Home.await;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.row;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.texts;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        // Switching tabs swaps the chart data and title in place. The tab's click handler updates
        // the same title view read before.
        card.findViewById(R.id.tv_135).performClick();
        assertEquals("“十三五”规划项目实施完成进度图(%)", title.getText().toString());

        VerHistogramChart chart = card.findViewById(R.id.cv_chart);
        // Drawing onto a bitmap is what fills itemBounds. Without it, the touch below has no bar
        // position to aim at.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF first = chart.itemBounds.get(0);
        // A down followed by an up at the first bar's centre counts as a tap on that bar, which
        // opens the project list for its lake.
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
        // Rebinding the adapter must reset the card to its first tab: the other tab ends up
        // selected and the 135 tab does not, even though 135 was chosen before.
        cards.getAdapter().notifyDataSetChanged();
        await(() -> true);
        View card = row(withText(cards, "九湖保护治理"));
        assertEquals(List.of(true, false), List.of(card.findViewById(R.id.tv_other).isSelected(), card.findViewById(R.id.tv_135).isSelected()));
    }

    @Test
    public void aChartMadeInCodeWithTheFourArgumentConstructorSizesItselfToItsRows() {
        // Built with the four-argument constructor and no parent. setData is expected to create
        // layout params whose height fits the rows.
        VerHistogramChart chart = new VerHistogramChart(RuntimeEnvironment.getApplication(), null, 0, 0);
        chart.setData(new VerHistogramData("t", false, 0, 2, 10, List.of(bar("甲", 40, null, false))));
        // For this one-row chart the expected height is 16 plus the chart's title height and
        // x-axis text height.
        assertEquals(16 + chart.titleHeight + chart.xTextHeight, chart.getLayoutParams().height);
    }

    @Test
    public void valuesBesideTheBarsAndInTheRightColumnStayInsideTheChart() {
        VerHistogramData inline = new VerHistogramData("t", false, 0, 2, 20,
                List.of(new VerHistogramItem("甲", List.of(value(30, "30.5万元"), value(20, "20.5万元")))));
        inline.setRightValue(false);
        VerHistogramData column = new VerHistogramData("t", false, 0, 2, 20,
                List.of(bar("甲", 40, null, false), bar("乙", 40, "12,345", true)));
        // The same 0–600 bound is checked for two layouts. One draws values beside the bars with
        // the right column off. The other has a right column that includes a value flagged hidden.
        // The failure message lists every recorded text with the offending edges.
        for (VerHistogramData data : List.of(inline, column)) {
            Texts texts = draw(chart(data));
            for (float[] edges : texts.edges) {
                assertTrue(texts.names + " " + edges[0] + " " + edges[1], edges[0] >= 0 && edges[1] <= 600);
            }
        }
    }

    @Test
    public void aTipsTitleStartsWhereItsLinesStart() {
        VerHistogramData data = new VerHistogramData("t", false, 0, 2, 20, List.of(bar("甲", 40, null, false)));
        // With popups on, a tap on a bar makes the next draw include a tips box. Its title is the
        // bar title joined with the data title, as "甲t" shows, and it must start at the same x as
        // the line drawn right after it.
        data.setPopUp(true);
        data.setRightValue(false);
        VerHistogramChart chart = chart(data);
        draw(chart);
        RectF first = chart.itemBounds.get(0);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first.centerX(), first.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        Texts texts = draw(chart);
        int title = texts.names.indexOf("甲t");
        // Compares the title's left edge with the next recorded text's left edge, within 0.01
        // pixels.
        assertEquals(texts.edges.get(title + 1)[0], texts.edges.get(title)[0], 0.01f);
    }

    /**
     * Builds a bar with one shown value and, when hidden is non-null, a second value parsed from
     * hidden with its commas removed. For example, "12,345" gives 12345.0, passed with the hide
     * flag.
     */
    private static VerHistogramItem bar(String title, double shown, String hidden, boolean hide) {
        List<VerHistogramValue> values = new ArrayList<>(List.of(new VerHistogramValue(shown, "a", Color.BLUE)));
        if (hidden != null) {
            values.add(new VerHistogramValue(Double.parseDouble(hidden.replace(",", "")), "b", hide, Color.RED));
        }
        return new VerHistogramItem(title, values);
    }

    private static VerHistogramValue value(double value, String text) {
        return new VerHistogramValue(value, text, "a", Color.BLUE);
    }

    private static VerHistogramChart chart(VerHistogramData data) {
        VerHistogramChart chart = new VerHistogramChart(RuntimeEnvironment.getApplication());
        // The width is fixed at 600 and the height starts at 0. setData then sets the height, and
        // the layout uses it, so the chart gets its real bounds.
        chart.setLayoutParams(new ViewGroup.LayoutParams(600, 0));
        chart.setData(data);
        chart.layout(0, 0, 600, chart.getLayoutParams().height);
        return chart;
    }

    private static Texts draw(VerHistogramChart chart) {
        // The recording canvas is the chart's own size, so edges outside 0 to the width mean the
        // text would be clipped.
        Texts texts = new Texts(chart.getWidth(), chart.getHeight());
        chart.draw(texts);
        return texts;
    }

    /** Records each text a draw puts down, with its left and right edge. */
    static class Texts extends Canvas {
        final List<String> names = new ArrayList<>();
        final List<float[]> edges = new ArrayList<>();

        Texts(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            float width = paint.measureText(text);
            // Converts the draw x into the left edge according to the paint's alignment:
            // left-aligned adds no shift, centred shifts by half the width, and right-aligned by
            // the full width. A 40-pixel text drawn centred at x = 100 gives edges 80 and 120.
            float left = x - width * (paint.getTextAlign() == Paint.Align.LEFT ? 0 : paint.getTextAlign() == Paint.Align.CENTER ? 0.5f : 1);
            names.add(text);
            edges.add(new float[]{left, left + width});
            // Still draws the text, so recording does not change what ends up on the bitmap.
            super.drawText(text, x, y, paint);
        }
    }
}

/*
 * Drives the water-quality monthly report through WQMonthReportActivity and RiverInfoSigleActivity
 * against the backend data. logIn signs in and loads the account's rivers before each test. Tests
 * then open the report, pick a year with pickYear and read the chart's line data, the summary
 * labels and the station rows through small helpers. Chart reads and taps go through ChartTaps,
 * popups are read from the application's shadow, and pickXiaoxiang walks the river selector. Two
 * tests change the backend data or the account's river information before the report is opened, so
 * the order of steps there matters.
 */
package com.belrania.rl.info.wqmonthreport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountRepository;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity;
import com.belrania.lanch.rl.share.widget.charting.charts.ChartTaps;
import com.belrania.lanch.rl.share.widget.charting.charts.LineChart;
import com.belrania.lanch.rl.share.widget.charting.data.ChartEntry;
import com.belrania.lanch.rl.share.widget.charting.data.LineDataSet;
import com.belrania.lanch.rl.widget.SpinnerTextView;
import com.belrania.rl.info.R;
import com.belrania.rl.info.river.activity.RiverInfoSigleActivity;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rl.info.wqmonthreport.activity.WQMonthReportActivity;
import com.belrania.rl.info.wqmonthreport.activity.WQMonthReportNewsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lh.rm.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WQMonthReportFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Decor view of the screen under test. text and stationRow read from it, so openReport or the
     * test must set it before they are called.
     */
    private View page;

    @Before
    public void logIn() {
        AccountViewMode account = new AccountViewMode(RuntimeEnvironment.getApplication());
        account.loginWithAccount("zhangsan", "Zs@123456");
        // Only roles are awaited; the default role is chosen before the river query, which takes
        // its gps id and area code from AccountManager.
        StandIn.await(() -> AccountManager.getInstance().validRoleTotal() > 0);
        AccountManager.getInstance().changeToDefaultRole();
        // A one-element array lets the observer lambda set a flag, because captured locals must be
        // effectively final.
        boolean[] rivers = new boolean[1];
        // observeForever needs no lifecycle owner, and the observer is registered before the
        // request so the result cannot be missed.
        account.successData(AccountRepository.RIVER_LAKE).observeForever(r -> rivers[0] = true);
        account.getRiverLakes(AccountManager.getInstance().getGpsId(), AccountManager.getInstance().getAdCode());
        StandIn.await(() -> rivers[0]);
    }

    private void openReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WQMonthReportActivity.class).putExtra("KEY_TITLE", "水质月报");
        page = Robolectric.buildActivity(WQMonthReportActivity.class, intent).setup().get().getWindow().getDecorView();
        // The current-time label starting with this year's number plus 年 marks the first load as
        // done; StandIn.settle follows before any assertion runs.
        StandIn.await(() -> text(R.id.tv_current_time).startsWith(Calendar.getInstance().get(Calendar.YEAR) + "年"));
        StandIn.settle();
    }

    private static Intent next() {
        // Reads from the application's shadow, so it sees activities started by any screen the
        // test built.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Latest popup the application has shown, or null if none; tests compare identities to
        // tell a new popup from an old one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View stationRow(String name) {
        RecyclerView list = page.findViewById(R.id.station_list_view);
        // Waits until a row for that station is attached, then looks it up again to return it.
        StandIn.await(() -> row(list, name) != null);
        return row(list, name);
    }

    private static View row(RecyclerView list, String name) {
        // Only attached children are scanned, so a station outside the laid-out rows returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView station = list.getChildAt(i).findViewById(R.id.station_name);
            if (station.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String level(View row, int cell) {
        View item = row.findViewById(cell);
        TextView bad = item.findViewById(R.id.wq_bad);
        // The no-flow icon takes precedence; otherwise the level text gets the 劣 prefix when
        // wq_bad is visible, so a visible wq_bad with level V gives 劣V.
        return item.findViewById(R.id.iv_dl).getVisibility() == View.VISIBLE ? "断流"
                : (bad.getVisibility() == View.VISIBLE ? "劣" : "") + ((TextView) item.findViewById(R.id.wq_level)).getText();
    }

    private void pickYear(int year) {
        SpinnerTextView years = page.findViewById(R.id.menu_year);
        // The index is the number of years back from the current year, so one year back selects
        // index 1.
        years.setSelected(Calendar.getInstance().get(Calendar.YEAR) - year);
        StandIn.await(() -> text(R.id.tv_current_time).startsWith(year + "年"));
        StandIn.settle();
        // Waits for a known station row so the new year's list is present before the caller reads
        // it.
        stationRow("南盘江麒麟断面");
    }

    /**
     * Values are given in thirds, matching the three stations the summary reports: a 1 means one
     * of three stations met the standard, so the expected y is 1/3 ≈ 0.3333 within 1e-4.
     */
    private void assertRates(LineDataSet line, int... standardOfThree) {
        for (int month = 1; month <= 12; month++) {
            ChartEntry entry = line.getData().get(month - 1);
            // Points are numbered 1 to 12, so the entry at index month-1 must have x equal to
            // month, and every month of a year with data is drawn.
            assertEquals(month, entry.getX(), 0);
            assertEquals(standardOfThree[month - 1] / 3f, entry.getY(), 1e-4);
            assertTrue(entry.isDraw());
        }
    }

    @Test
    public void aYearShowsTheRatesOfBothYearsAndTheMonthsFigures() {
        openReport();
        assertEquals("南盘江", text(R.id.tv_river));
        pickYear(2025);
        List<LineDataSet> lines = ChartTaps.lines(page.findViewById(R.id.lineChart));
        assertRates(lines.get(0), 3, 3, 1, 1, 0, 1, 3, 3, 3, 2, 1, 2);
        assertRates(lines.get(1), 3, 2, 1, 0, 1, 2, 3, 3, 1, 3, 3, 3);
        assertEquals("2025年", ((TextView) page.findViewById(R.id.legend_cur).findViewById(R.id.legend_text)).getText().toString());
        // With no tap, the current calendar month is selected; its rate label is that month's
        // line-1 value as a rounded percent, so y = 1/3 shows 33%.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals("2025年" + month + "月水质达标率", text(R.id.tv_current_time));
        assertEquals(Math.round(lines.get(1).getData().get(month - 1).getY() * 100) + "%", text(R.id.tv_current_rate));
        assertEquals("3", text(R.id.tv_station_num));
        // The level-rate list is expected to hold seven rows for this year.
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.level_rate_list)).getAdapter().getItemCount());
    }

    @Test
    public void aPointOrAnXLabelPicksTheMonth() {
        openReport();
        pickYear(2025);
        LineChart chart = page.findViewById(R.id.lineChart);
        // Tapping the point at x 3, y 1/3 picks March, where one station of three met the
        // standard, giving 33%.
        ChartTaps.tapPoint(chart, 3, 1 / 3f);
        assertEquals("2025年3月水质达标率", text(R.id.tv_current_time));
        assertEquals("33%", text(R.id.tv_current_rate));
        assertEquals("1", text(R.id.tv_station_num_ok));
        assertEquals("2", text(R.id.tv_station_num_not));
        StandIn.await(() -> level(stationRow("南盘江陆良断面"), R.id.level_cur_month).equals("劣V"));
        assertEquals("IV", level(stationRow("南盘江麒麟断面"), R.id.level_cur_month));

        // X labels are indexed from 0, so label 3 picks April.
        ChartTaps.tapXLabel(chart, 3);
        assertEquals("2025年4月水质达标率", text(R.id.tv_current_time));
        assertEquals("0%", text(R.id.tv_current_rate));
        StandIn.await(() -> level(stationRow("南盘江陆良断面"), R.id.level_cur_month).equals("断流"));
        View row = stationRow("南盘江陆良断面");
        // A no-flow month still shows the previous month's class, last year's class and the
        // station's target.
        assertEquals("劣V", level(row, R.id.level_last_month));
        assertEquals("劣V", level(row, R.id.level_last_year));
        assertEquals("IV", level(row, R.id.station_target));
    }

    @Test
    public void aThisMonthCellWithDetailsShowsThem() {
        openReport();
        pickYear(2025);
        ChartTaps.tapXLabel(page.findViewById(R.id.lineChart), 2);
        StandIn.await(() -> level(stationRow("南盘江麒麟断面"), R.id.level_cur_month).equals("IV"));
        PopupWindow before = popup();
        stationRow("南盘江麒麟断面").findViewById(R.id.level_cur_month).performClick();
        // The same popup object before and after means the click on a cell without details opened
        // nothing.
        assertSame(before, popup());

        stationRow("南盘江沾益断面").findViewById(R.id.level_cur_month).performClick();
        PopupWindow detail = popup();
        assertNotSame(before, detail);
        RecyclerView items = detail.getContentView().findViewById(R.id.detail_list_view);
        // Once loaded, the detail list holds three measured items; the first is dissolved oxygen
        // with 7.45.
        StandIn.await(() -> items.getChildCount() == 3);
        View first = items.getChildAt(0);
        assertEquals("溶解氧", ((TextView) first.findViewById(R.id.detail_item_name)).getText().toString());
        assertEquals("7.45", ((TextView) first.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("单位：mg/L", ((TextView) first.findViewById(R.id.detail_item_unit)).getText().toString());
        assertEquals("0.512", ((TextView) items.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void theLineIconShowsTheStationsYearAndAMonthTapShowsItsClass() {
        openReport();
        pickYear(2025);
        ChartTaps.tapXLabel(page.findViewById(R.id.lineChart), 2);
        StandIn.await(() -> level(stationRow("南盘江麒麟断面"), R.id.level_cur_month).equals("IV"));
        // The line icon opens the station's process line, titled with the station and preset to
        // the month chosen on the main chart (label 2, March).
        stationRow("南盘江沾益断面").findViewById(R.id.iv_procedure_line).performClick();
        StandIn.await(() -> popup() != null);
        View popup = popup().getContentView();
        assertEquals("南盘江沾益断面水质过程线", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2025年3月水质", ((TextView) popup.findViewById(R.id.chart_title)).getText().toString());
        assertEquals("III类水质", ((TextView) popup.findViewById(R.id.wq_level)).getText().toString());

        // Tapping label 8 in the popup's own chart moves it to September and updates the class
        // text.
        ChartTaps.tapXLabel(popup.findViewById(R.id.line_chart), 8);
        assertEquals("2025年9月水质", ((TextView) popup.findViewById(R.id.chart_title)).getText().toString());
        assertEquals("IV类水质", ((TextView) popup.findViewById(R.id.wq_level)).getText().toString());
    }

    @Test
    public void aMonthWithoutReportsSplitsTheLineAndEachPartIsFilledOnce() {
        // Sets June (index 5) of 2025 to 0 for river 1001's stations before the report loads, so
        // that month has no report.
        for (JsonElement station : standIn.backend.data().getAsJsonArray("wqStations")) {
            JsonObject levels = station.getAsJsonObject().getAsJsonObject("levels");
            if (station.getAsJsonObject().get("sshhid").getAsString().equals("1001")) {
                levels.getAsJsonArray("2025").set(5, new JsonPrimitive(0)); // June: no report
            }
        }
        openReport();
        pickYear(2025);
        LineChart chart = page.findViewById(R.id.lineChart);
        // June is still present as an entry but is not drawn.
        assertTrue(!ChartTaps.lines(chart).get(1).getData().get(5).isDraw());
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The chart is drawn into a bitmap canvas, and the path history is read from the legacy
        // canvas shadow; the third-last and second-last paths are taken as the first part's line
        // and the second part's fill.
        int paths = drawn.getPathPaintHistoryCount();
        RectF firstLine = new RectF();
        RectF secondFill = new RectF();
        drawn.getDrawnPath(paths - 3).computeBounds(firstLine, true);
        drawn.getDrawnPath(paths - 2).computeBounds(secondFill, true);
        // The second fill starting right of the first line's end shows the fill was split at the
        // gap rather than spanning it.
        assertTrue(secondFill.left > firstLine.right);
    }

    @Test
    public void anEmptyYearShowsPlaceholdersAndNoProcessLine() {
        openReport();
        // 2019 is expected to have no reports, so all twelve points are zero and undrawn.
        pickYear(2019);
        List<LineDataSet> lines = ChartTaps.lines(page.findViewById(R.id.lineChart));
        assertEquals(12, lines.get(1).getData().size());
        for (ChartEntry entry : lines.get(1).getData()) {
            assertEquals(0, entry.getY(), 0);
            assertTrue(!entry.isDraw());
        }
        assertEquals("0%", text(R.id.tv_current_rate));
        assertEquals("0", text(R.id.tv_station_num));
        // With no stations counted, the level-ratio block is hidden and the cells show -.
        assertEquals(View.GONE, page.findViewById(R.id.levelRatioRoot).getVisibility());
        StandIn.await(() -> level(stationRow("南盘江沾益断面"), R.id.level_cur_month).equals("-"));

        stationRow("南盘江沾益断面").findViewById(R.id.iv_procedure_line).performClick();
        StandIn.await(() -> "没有查询到过程线数据".equals(ShadowToast.getTextOfLatestToast()));
        // For an empty year the line icon gives a toast and no process popup.
        assertEquals(null, popup());
    }

    private void pickXiaoxiang() {
        page.findViewById(R.id.menu_river).performClick();
        // The selector is built from the intent the river menu started, and its row for the target
        // river is then clicked.
        View selector = Robolectric.buildActivity(RiverLakeSelectActivity.class, next()).setup().get().getWindow().getDecorView();
        RecyclerView rivers = selector.findViewById(com.belrania.lanch.rl.share.R.id.rv_rivers);
        // Waits for more than one river row so the list is loaded before scanning; only attached
        // rows are scanned.
        StandIn.await(() -> rivers.getChildCount() > 1);
        for (int i = 0; i < rivers.getChildCount(); i++) {
            if (((TextView) rivers.getChildAt(i)).getText().toString().equals("潇湘江")) {
                rivers.getChildAt(i).performClick();
            }
        }
        assertEquals("潇湘江", text(R.id.tv_river));
        stationRow("潇湘江入口");
        // The chosen river reloads the report with its single station.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.station_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void anotherRiverReloadsTheReport() {
        openReport();
        pickXiaoxiang();
    }

    @Test
    public void withoutADefaultRiverTheReportWaitsForAPick() {
        // An empty RiverInformation leaves no default river, so the report opens with no river
        // chosen and the river menu shown.
        AccountManager.getInstance().setRiverInformation(new RiverInformation());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WQMonthReportActivity.class).putExtra("KEY_TITLE", "水质月报");
        page = Robolectric.buildActivity(WQMonthReportActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.menu_river).getVisibility());
        pickXiaoxiang();
        // After the pick, the report loads the current year, as on a normal open.
        assertTrue(text(R.id.tv_current_time).startsWith(Calendar.getInstance().get(Calendar.YEAR) + "年"));
    }

    private static boolean shows(View view, String text) {
        // Unlike texts, this search neither lays the tree out nor skips hidden views.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myRiversSzybPageOpensTheReportAndItsDocuments() {
        RiverBanner banner = new RiverBanner("b06", "水质月报");
        banner.setShowBannerId("szyb");
        // The first river from getRivers("1") is passed straight under the activity's keys
        // together with the szyb banner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiverInfoSigleActivity.class)
                .putExtra(RiverInfoSigleActivity.KEY_RIVER, AccountManager.getInstance().getRivers("1").get(0))
                .putExtra(RiverInfoSigleActivity.KEY_BANNER, banner);
        page = Robolectric.buildActivity(RiverInfoSigleActivity.class, intent).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.await(() -> page.findViewById(R.id.station_list_view) != null);
        stationRow("南盘江沾益断面");
        // When embedded under a river, the report hides its river menu.
        assertEquals(View.GONE, page.findViewById(R.id.menu_river).getVisibility());

        page.findViewById(R.id.btn_go_doc).performClick();
        // The news activity is built from the intent the document button started, through a
        // controller so it can be recreated below.
        org.robolectric.android.controller.ActivityController<WQMonthReportNewsActivity> controller =
                Robolectric.buildActivity(WQMonthReportNewsActivity.class, next()).setup();
        WQMonthReportNewsActivity news = controller.get();
        assertEquals("水质月报", news.getSupportActionBar().getTitle());
        StandIn.await(() -> shows(news.getWindow().getDecorView(), "2026年10月南盘江水质月报"));
        // turned: the restored page stays the only one
        controller.recreate();
        // getFragments counts every fragment in the activity, so a second copy added in onCreate
        // would make this 2.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}

/*
 * Checks the point detail screen against the seeded backend. Each test signs in, starts the screen
 * from a plain host activity with a point parsed from JSON, and reads back the label-value rows
 * and the map marker. For navigation it also reads the route screen and the geo intent that screen
 * hands on. The helper open waits for the rows, settles and advances the clock before a test looks
 * at anything.
 */
package com.belrania.model.near.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.nav.MapNavigationActivity;
import com.belrania.model.near.NearSupport;
import com.belrania.model.near.R;
import com.belrania.model.near.model.NearPoint;
import com.google.gson.Gson;
import com.lh.LhEarthSurfaceView;
import com.lh.features.LhMarker;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen 800 dp tall lets every detail row be laid out, which matters because rows() reads only
 * the list's attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PoiDetailActivityTest {
    @Rule
    public StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    private PoiDetailActivity open(String pointJson) {
        NearSupport.login();
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // start only records the intent on the host's shadow, and the next line builds the detail
        // activity from that intent, so the screen gets the point the way start passes it.
        PoiDetailActivity.start(tab, new Gson().fromJson(pointJson, NearPoint.class));
        PoiDetailActivity activity = Robolectric.buildActivity(PoiDetailActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView rows = activity.findViewById(R.id.detail_list_view);
        // Waits until the adapter is set and at least one row is attached. After that, settle and
        // a 300 ms advance of the main looper run before the test reads the screen.
        StandIn.await(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        StandIn.settle();
        NearSupport.advance(300);
        return activity;
    }

    /**
     * Joins each attached row's label and value with a space, giving strings such as "名称 景洪水文站".
     * Rows that are not attached would be missing.
     */
    private static List<String> rows(PoiDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.detail_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_label)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_value)).getText());
        }
        return rows;
    }

    /**
     * The map view is the map root's first child, and the point's marker is taken as the first
     * marker in its layers.
     */
    private static LhMarker marker(PoiDetailActivity activity) {
        ViewGroup mapRoot = activity.findViewById(R.id.map_root);
        return ((LhEarthSurfaceView) mapRoot.getChildAt(0)).getLayers().getMarkers().get(0);
    }

    @Test
    public void showsThePointsRowsAndMarkerAtItsPosition() {
        PoiDetailActivity activity = open("{\"name\":\"景洪水文站\",\"pmid\":\"near-p01\",\"adcd\":\"532801000000000\","
                + "\"type\":\"hdswenz\",\"code\":\"HS5328010001\",\"lgtd\":100.7915,\"lttd\":22.0125}");
        assertEquals("景洪水文站", activity.getTitle().toString());
        assertEquals(List.of("名称 景洪水文站", "所在河流 澜沧江", "测站类型 河道水文站", "管理单位 景洪水文分局"), rows(activity));
        // The marker sits on the point's own lttd and lgtd: latitude 22.0125, longitude 100.7915.
        assertEquals(22.0125, marker(activity).coordinate.getLatitude(), 1e-9);
        assertEquals(100.7915, marker(activity).coordinate.getLongitude(), 1e-9);
    }

    @Test
    public void aPointWithoutPositionIsPlacedAtTheCentreOfItsFeature() {
        // This point has no lgtd or lttd, so the marker position must come from the point's
        // feature, which puts it at 22.0170, 100.7950.
        PoiDetailActivity activity = open("{\"name\":\"澜沧江景洪断面\",\"pmid\":\"near-p03\",\"adcd\":\"532801000000000\","
                + "\"type\":\"szmbjcz\",\"code\":\"SZ5328010003\"}");
        assertEquals(22.0170, marker(activity).coordinate.getLatitude(), 1e-9);
        assertEquals(100.7950, marker(activity).coordinate.getLongitude(), 1e-9);
        assertEquals(List.of("名称 澜沧江景洪断面", "水质目标 Ⅲ类"), rows(activity));
    }

    @Test
    public void navigateShowsTheRouteAndHandsItToANavigationApp() {
        NearSupport.login();
        // The location is set before the screen opens. The route's start shows it as longitude
        // then latitude with six decimals, so 100.79 becomes 100.790000.
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        PoiDetailActivity activity = open("{\"name\":\"景洪水文站\",\"pmid\":\"near-p01\",\"adcd\":\"532801000000000\","
                + "\"type\":\"hdswenz\",\"code\":\"HS5328010001\",\"lgtd\":100.7915,\"lttd\":22.0125}");
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getToolbar().findViewsWithText(found, "导航", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MapNavigationActivity.class.getName(), route.getComponent().getClassName());
        // Only the NEW_TASK bit is masked out, so any other flags on the route intent don't affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, route.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        MapNavigationActivity nav = Robolectric.buildActivity(MapNavigationActivity.class, route).setup().get();
        assertEquals("起点：我的位置（100.790000, 22.010000）", ((TextView) nav.findViewById(com.belrania.lanch.common.R.id.tv_start)).getText().toString());
        assertEquals("终点：景洪水文站（100.791500, 22.012500）", ((TextView) nav.findViewById(com.belrania.lanch.common.R.id.tv_end)).getText().toString());
        nav.findViewById(com.belrania.lanch.common.R.id.btn_navigation).performClick();
        // With nothing registered for the geo intent, the button reports by toast that no
        // navigation app was found.
        assertEquals("未找到导航应用", ShadowToast.getTextOfLatestToast());

        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        nav.findViewById(com.belrania.lanch.common.R.id.btn_navigation).performClick();
        Intent geo = shadowOf(nav).getNextStartedActivity();
        // Here latitude comes before longitude, the reverse of the route texts, each with six
        // decimals. The same pair is repeated as the query, with a label in parentheses.
        assertEquals("geo:22.012500,100.791500?q=22.012500,100.791500(%E6%99%AF%E6%B4%AA%E6%B0%B4%E6%96%87%E7%AB%99)", geo.getDataString());
    }
}

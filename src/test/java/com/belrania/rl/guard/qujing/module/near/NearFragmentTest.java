/*
 * Checks the near tab: locating, listing and marking points around the simulated location,
 * changing the radius, panning, map layers, taps on the map, and browsing one type's points. open
 * signs in and adds the fragment to a plain activity, and tests then simulate a location. load
 * advances the main looper past the 500 ms wait and waits until the status view shows either type
 * rows or an empty message. rows and markers read back what the list and the map show. tapAt turns
 * a coordinate into a screen point, taps it, and returns the intent the tap starts.
 */
package com.belrania.rl.guard.qujing.module.near;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.map.base.MapParams;
import com.belrania.model.near.NearSupport;
import com.belrania.model.near.ui.NearPoiListFragment;
import com.belrania.model.near.ui.PoiDetailActivity;
import com.belrania.rl.info.river.activity.PictureRiverInfoActivity;
import com.lh.features.LhCoordinate;
import com.belrania.model.near.model.NearPoint;
import com.lh.LhEarthSurfaceView;
import com.lh.features.LhMarker;
import com.lh.rm.StandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Kept so a test can pause and resume the host activity.
     */
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private NearFragment fragment;

    private void open() {
        NearSupport.login();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        fragment = NearFragment.newInstance();
        // Added with commitNow so the map and the list fragment exist when open returns. No
        // location has been simulated yet.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private LhEarthSurfaceView earth() {
        // The earth view is the map view's first child. Its layers hold the markers and the base
        // and tiled layers checked below.
        return (LhEarthSurfaceView) fragment.mapView.getChildAt(0);
    }

    /** The type rows as shown, "name count", scrolling to each. */
    private List<String> rows() {
        RecyclerView list = fragment.mPoisFragment.requireView().findViewById(com.belrania.model.near.R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The list binds only rows near the screen, so each position is scrolled to and given
            // 10 ms of looper time to lay out before findViewByPosition. The list is scrolled back
            // to the top afterwards.
            list.scrollToPosition(i);
            NearSupport.advance(10);
            android.view.View row = list.getLayoutManager().findViewByPosition(i);
            rows.add(((TextView) row.findViewById(com.belrania.model.near.R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(com.belrania.model.near.R.id.tv_value)).getText());
        }
        list.scrollToPosition(0);
        NearSupport.advance(10);
        return rows;
    }

    private List<String> markers() {
        List<String> names = new ArrayList<>();
        for (LhMarker marker : earth().getLayers().getMarkers()) {
            // A marker whose tag holds no data is left out, so only markers that carry a point
            // contribute names.
            Object data = ((com.belrania.develop.map.mode.MapDotPoint) marker.tag).getData();
            if (data != null) {
                names.add(((NearPoint) data).getName());
            }
        }
        return names;
    }

    @Test
    public void listsAndMarksThePointsAroundTheFix() {
        open();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        // 600 ms covers the 500 ms wait before the load starts. The map ends up centred on the
        // simulated latitude.
        NearSupport.advance(600);
        StandIn.await(() -> !rows().isEmpty());
        assertEquals(List.of("河道水文站 1", "入河排污口 1"), rows());
        assertEquals(List.of("景洪水文站", "曼听路排污口"), markers());
        assertEquals(NearSupport.LAT, fragment.mapView.map().centerLocation().getLatitude(), 1e-9);
    }

    /** Lets the 500 ms wait pass, then waits for the list to show types or a message. */
    private void load() {
        NearSupport.advance(600);
        // A visible status view alone is not enough: the list must also have types, or the empty
        // text must show. Another 100 ms then lets the rows lay out.
        android.view.View status = fragment.requireView().findViewById(com.belrania.model.near.R.id.status_view);
        RecyclerView list = fragment.mPoisFragment.requireView().findViewById(com.belrania.model.near.R.id.recycler_view);
        StandIn.await(() -> status.getVisibility() == android.view.View.VISIBLE
                && (list.getAdapter().getItemCount() > 0 || !empty().isEmpty()));
        NearSupport.advance(100);
    }

    private String empty() {
        TextView empty = fragment.mPoisFragment.requireView().findViewById(com.belrania.model.near.R.id.tv_empty);
        // Hidden text counts as empty, so load can test for a shown message with isEmpty.
        return empty.isShown() ? empty.getText().toString() : "";
    }

    @Test
    public void aWiderRadiusAndAPanReloadAroundTheCentre() {
        open();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        load();
        RecyclerView scopes = fragment.requireView().findViewById(com.belrania.model.near.R.id.rv_scope_list);
        // Row 1 of the scope list widens the radius, which adds a river and a water-quality target
        // station to the list.
        NearSupport.tapRow(scopes, 1);
        load();
        assertEquals(List.of("州级河流 1", "河道水文站 1", "水质目标监测站 1", "入河排污口 1"), rows());
        // 澜沧江景洪断面 has no single position: listed, not marked
        assertEquals(List.of("流沙河", "景洪水文站", "曼听路排污口"), markers());
        NearSupport.tapRow(scopes, 3);
        load();
        // Row 3 widens it again: a second river hydrology station, a water-level station and a
        // reservoir station come in.
        assertEquals(List.of("州级河流 1", "河道水文站 2", "水位监测站 1", "水库水文站 1", "水质目标监测站 1", "入河排污口 1"), rows());
        float x = earth().getWidth() / 2f, y = earth().getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A press, a 150 px move to the left and a release pan the map, which moves its centre
        // away from the simulated location.
        earth().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        earth().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, x - 150, y, 0));
        earth().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, x - 150, y, 0));
        load();
        // Around the panned centre, the 10 km scope of row 3 finds nothing. The empty text names
        // that radius, and the markers are cleared.
        assertEquals("周边范围：10公里内没有数据！", empty());
        assertEquals(List.of(), markers());
    }

    @Test
    public void anUnansweredRequestShowsItsError() {
        open();
        // With the backend stopped the request never answers. The list stays empty, and the
        // message is not the empty-scope text.
        standIn.backend.stop();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        load();
        assertEquals(0, fragment.mPoisFragment.requireView().<RecyclerView>findViewById(com.belrania.model.near.R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(false, empty().startsWith("周边范围"));
    }

    @Test
    public void aFailedFixSaysSo() {
        // Both providers are disabled before open, so the fragment's location request fails. The
        // failure shows both as the empty text and as a toast.
        org.robolectric.Shadows.shadowOf(NearSupport.locationManager()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        org.robolectric.Shadows.shadowOf(NearSupport.locationManager()).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        open();
        load();
        assertEquals("定位失败", empty());
        assertEquals("定位失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relocatesAndShowsTheRegionsTopicAndTheChosenLayer() {
        open();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        load();
        // The tiled layer is the region's topic layer, and the layer button switches the base
        // layer to satellite.
        assertEquals("xsbn_river_lake", earth().getLayers().getTiledImageLayer());
        fragment.requireView().findViewById(com.belrania.rl.collection.R.id.btn_map_layer).performClick();
        assertEquals("lh_map_satellite_tdt", earth().getLayers().getBaseLayer());
        // A base layer set through MapParams while the tab is showing is applied on the next pause
        // and resume.
        MapParams.setMapLayer("lh_map_tdt");
        controller.pause().resume();
        assertEquals("lh_map_tdt", earth().getLayers().getBaseLayer());

        // The location button asks for a new position. At 22.0400, 100.8000 only a reservoir
        // station is listed, and the map recentres there.
        fragment.requireView().findViewById(com.belrania.rl.collection.R.id.btn_map_location).performClick();
        NearSupport.fix(22.0400, 100.8000);
        load();
        assertEquals(List.of("水库水文站 1"), rows());
        assertEquals(22.0400, fragment.mapView.map().centerLocation().getLatitude(), 1e-9);
    }

    private Intent tapAt(double lat, double lng) {
        PointF p = earth().toScreen(new LhCoordinate(lat, lng));
        NearSupport.tap(earth(), p.x, p.y);
        Intent[] started = new Intent[1];
        // The one-element array carries the started intent out of the lambda, which can capture
        // only effectively final locals. The wait ends once the tap has started an activity.
        StandIn.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void tapsOpenAPointARiverPointsRiverAndTheRiverUnderTheMap() {
        open();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        load();
        NearSupport.tapRow(fragment.requireView().findViewById(com.belrania.model.near.R.id.rv_scope_list), 1);
        load();
        // Tapping the hydrology station's marker opens its detail, with its pmid passed as
        // key_pmid.
        Intent detail = tapAt(22.0125, 100.7915);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("near-p01", detail.getStringExtra("key_pmid"));

        // This spot opens the river info screen rather than a point detail.
        Intent riverOfPoint = tapAt(22.0095, 100.7950);
        assertEquals(PictureRiverInfoActivity.class.getName(), riverOfPoint.getComponent().getClassName());
        // A tap at the simulated location itself opens the river under the map. Its info rows show
        // the county first and the chief second.
        Intent riverUnderMap = tapAt(NearSupport.LAT, NearSupport.LNG);
        PictureRiverInfoActivity river = Robolectric.buildActivity(PictureRiverInfoActivity.class, riverUnderMap).setup().get();
        assertEquals("流沙河", river.getTitle().toString());
        ViewGroup info = river.findViewById(com.belrania.rl.info.R.id.info_list);
        assertEquals("景洪市", ((TextView) info.getChildAt(0).findViewById(com.belrania.rl.info.R.id.tv_value)).getText().toString());
        assertEquals("赵六", ((TextView) info.getChildAt(1).findViewById(com.belrania.rl.info.R.id.tv_value)).getText().toString());
    }

    @Test
    public void anEmptyTapAsksForTheRiverInTheBoxAroundIt() {
        open();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        load();
        String[] polygon = new String[1];
        // The route records the polygon parameter that an empty tap sends with its river request.
        standIn.backend.route("/near/river", r -> polygon[0] = r.param("polygon"));
        PointF p = earth().toScreen(new LhCoordinate(NearSupport.LAT, NearSupport.LNG));
        NearSupport.tap(earth(), p.x, p.y);
        StandIn.await(() -> polygon[0] != null);
        // a closed ring whose every side keeps its longitude or its latitude: the box's outline
        JsonArray ring = JsonParser.parseString(polygon[0]).getAsJsonArray();
        // Five points: the four corners, then the first one again to close the ring.
        assertEquals(5, ring.size());
        for (int i = 1; i < ring.size(); i++) {
            JsonArray a = ring.get(i - 1).getAsJsonArray(), b = ring.get(i).getAsJsonArray();
            // Exactly one of the two coordinates must repeat between neighbouring points. From
            // [100.78, 22.0] to [100.80, 22.0] gives 1, a diagonal gives 0, and a repeated point
            // gives 2.
            assertEquals(1, (a.get(0).equals(b.get(0)) ? 1 : 0) + (a.get(1).equals(b.get(1)) ? 1 : 0));
        }
    }

    @Test
    public void leavingBeforeTheFixEndsTheLocating() {
        open();
        // Removing the fragment before any location arrives must leave no location listener
        // registered.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(List.of(), shadowOf(NearSupport.locationManager()).getLocationUpdateListeners());
        NearSupport.advance(31000); // the single fix's time-out
    }

    @Test
    public void aTypeOpensItsPointsToBrowseAndSearch() {
        open();
        NearSupport.fix(NearSupport.LAT, NearSupport.LNG);
        load();
        NearSupport.tapRow(fragment.requireView().findViewById(com.belrania.model.near.R.id.rv_scope_list), 3);
        load();
        // Under the widest scope, row 1 is the river hydrology station type with two points.
        // Tapping it puts that type's point list in the host's content.
        NearSupport.tapRow(fragment.mPoisFragment.requireView().findViewById(com.belrania.model.near.R.id.recycler_view), 1);
        NearSupport.advance(10);
        NearPoiListFragment poiList = (NearPoiListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Toolbar toolbar = poiList.requireView().findViewById(com.belrania.model.near.R.id.toolbar);
        assertEquals("河道水文站", toolbar.getTitle().toString());
        RecyclerView list = poiList.requireView().findViewById(com.belrania.model.near.R.id.recycler_view);
        // Both points fit on the screen, so two rows are attached, matching the count of 2.
        assertEquals(2, list.getChildCount());

        SearchView search = poiList.requireView().findViewById(com.belrania.model.near.R.id.search_view);
        search.setQuery("嘎洒", false);
        // The query filters the list down to one matching station. Tapping it starts its detail
        // with pmid near-p07.
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        NearSupport.advance(10);
        assertEquals("嘎洒水文站", ((TextView) list.getChildAt(0).findViewById(com.belrania.model.near.R.id.tv_name)).getText().toString());
        NearSupport.tapRow(list, 0);
        assertEquals("near-p07", shadowOf(activity).getNextStartedActivity().getStringExtra("key_pmid"));
    }
}

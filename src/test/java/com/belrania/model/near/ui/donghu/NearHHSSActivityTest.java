/*
 * Opens the facilities list for one river from a plain host activity. It then checks that the
 * adapter groups the seeded facilities by type, with one point per type, in the adapter's order.
 */
package com.belrania.model.near.ui.donghu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.model.near.NearSupport;
import com.belrania.model.near.R;
import com.belrania.model.near.adapter.NearPoiTypeAdapter;
import com.google.gson.Gson;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearHHSSActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsTheFacilitiesInsideTheRiversArea() {
        NearSupport.login();
        AppCompatActivity info = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The river is parsed from JSON with only an id and a name. The third argument becomes the
        // screen title, as the next assertion shows.
        NearHHSSActivity.start(info, new Gson().fromJson("{\"id\":\"2001\",\"name\":\"流沙河\"}", RiverLake.class), "涉水设施");
        NearHHSSActivity activity = Robolectric.buildActivity(NearHHSSActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("涉水设施", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits on the item count rather than on attached views, because the check below reads the
        // adapter directly.
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        NearPoiTypeAdapter adapter = (NearPoiTypeAdapter) list.getAdapter();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each entry is a type key followed by the size of that type's point list, for example
            // "hdswenz 1".
            types.add(adapter.getType(i) + " " + adapter.getItem(i).size());
        }
        assertEquals(List.of("cityriver 1", "hdswenz 1", "szmbjcz 1", "drainoutlet 1"), types);
    }
}

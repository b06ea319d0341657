/*
 * Lists the point types around the map centre with their counts, using an adapter that the host
 * fills through setData. It shows or hides an empty message through showEmpty and hideEmpty. A row
 * tap passes that type's key and points as arguments to a new NearPoiListFragment, added on top of
 * the activity content.
 */
package com.belrania.model.near.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.model.near.R;
import com.belrania.model.near.adapter.NearPoiTypeAdapter;
import com.belrania.model.near.model.NearPoint;
import com.belrania.model.near.util.ItemClickListener;
import com.belrania.model.near.util.NearUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The point types found around the map centre with their counts, or why there are none; a tap on
 * a type opens its points (NearPoiListFragment) over the screen.
 */
public class NearPoiTypeFragment extends Fragment {
    /**
     * Created with the fragment, not its view, so the data survives a view rebuild.
     */
    private final NearPoiTypeAdapter mAdapter = new NearPoiTypeAdapter();
    /**
     * Null until onViewCreated, so showEmpty and hideEmpty must only be called while the view
     * exists.
     */
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near_poi_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The adapter returns the type key and the point list for the same position.
                showPoiList(mAdapter.getType(position), mAdapter.getItem(position));
            }
        });
    }

    private void showPoiList(String type, ArrayList<NearPoint> points) {
        // A row without a type key or a point list opens nothing.
        if (TextUtils.isEmpty(type) || points == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(NearUtils.KEY_DATA_TYPE, type);
        // The points travel as Serializable, so each NearPoint and its list are copied into the
        // arguments.
        args.putSerializable(NearUtils.KEY_DATA, points);
        NearPoiListFragment fragment = new NearPoiListFragment();
        fragment.setArguments(args);
        // Added over the activity content rather than replacing it, so this list stays below. The
        // back stack entry lets Back remove the point list.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void setData(LinkedHashMap<String, ArrayList<NearPoint>> data) {
        mAdapter.setData(data);
    }

    /**
     * Shows the message while there are no types.
     */
    public void showEmpty(CharSequence msg) {
        tvEmpty.setText(msg);
        // The message shows only if the adapter is empty when this is called, so call it after
        // setData.
        tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void hideEmpty() {
        tvEmpty.setVisibility(View.GONE);
    }
}

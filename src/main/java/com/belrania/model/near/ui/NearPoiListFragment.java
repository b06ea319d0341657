/*
 * Full-screen list of nearby points of one type, filled from fragment arguments rather than a
 * request, with a search box that narrows the list by name. Typing runs NameFilter over the source
 * list the adapter keeps, and the filter's result replaces the list on screen. Tapping a row opens
 * the point's detail. For a river type it asks the view model for river data instead and opens the
 * screen that matches the returned object.
 */
package com.belrania.model.near.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.model.near.R;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.model.NearPoint;
import com.belrania.lanch.rl.share.widget.DividerItemDecoration;
import com.belrania.model.near.util.ItemClickListener;
import com.belrania.model.near.util.NearType;
import com.belrania.model.near.util.NearUtils;
import com.belrania.rl.info.river.activity.PictureRiverInfoActivity;
import com.belrania.rl.info.river.mode.PictureRiver;

import java.util.ArrayList;
import java.util.List;

public class NearPoiListFragment extends LonHLifecycleFragment<NearViewModel> {
    /**
     * Tag linking the river request in getNearRiver to the observers below.
     */
    private static final String TAG_GET_NEAR_RIVER = "TAG_GET_NEAR_RIVER";
    private PoiListAdapter mAdapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Type read from the arguments. It names the toolbar and the search hint and is set on every
     * tapped point.
     */
    private String mType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set here, since the type under KEY_DATA_TYPE is read before the
        // adapter is built.
        mType = getArguments().getString(NearUtils.KEY_DATA_TYPE);
        mAdapter = new PoiListAdapter(mType);
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_near_poi_list;
    }

    @Override
    protected void initContentLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        String adType = NearUtils.getNearAdType();
        // The title comes from the point type together with the area type from NearUtils.
        String typeName = NearType.getName(mType, adType);
        toolbar.setTitle(typeName);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        searchView = view.findViewById(R.id.search_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        initRecycleView();
        searchView.setQueryHint(TextUtils.concat("搜索", typeName));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, since the list already filters on each change;
                // returning true marks the event handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters from the full source list again, so deleting characters
                // widens the result.
                mAdapter.search(newText);
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The points come in the arguments as a serializable list under KEY_DATA and become the
        // adapter's source list.
        List<NearPoint> poi = (List<NearPoint>) getArguments().getSerializable(NearUtils.KEY_DATA);
        mAdapter.setData(poi);
    }

    @Override
    public void onPause() {
        super.onPause();
        searchView.clearFocus();
    }

    @Override
    protected void requestBusiness() {

    }

    private void initRecycleView() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_rl_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                NearPoint poi = mAdapter.getItem(position);
                // The row's point is given this list's type before use, so the river check and the
                // detail screen both see it.
                poi.setType(mType);
                if (NearUtils.isRiver(mType)) {
                    getNearRiver(poi);
                } else {
                    PoiDetailActivity.start(requireContext(), poi);
                }
            }
        });
        // A finger down on the list takes focus from the search box. Passing to super leaves
        // scrolling and taps to the list.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    searchView.clearFocus();
                }
                return super.onInterceptTouchEvent(rv, e);
            }
        });
    }

    private void getNearRiver(NearPoint poi) {
        // Loading stays shown until one of the TAG_GET_NEAR_RIVER observers ends it.
        startLoading();
        viewModel.getNearRiver(TAG_GET_NEAR_RIVER, poi);
    }

    @Override
    protected void observerSuccessData() {
        // Ends loading, then picks the screen by the result's type; other types open nothing.
        registerSuccess(TAG_GET_NEAR_RIVER, Object.class).observe(getViewLifecycleOwner(), o -> {
            loadedSuccess();
            if (o instanceof PictureRiver) {
                PictureRiverInfoActivity.start(requireContext(), (PictureRiver) o);
            } else if (o instanceof NearPoint) {
                PoiDetailActivity.start(requireContext(), (NearPoint) o);
            }
        });
    }

    @Override
    protected void observerErrorData() {
        // A failed lookup ends loading and shows a fixed long toast.
        registerError(TAG_GET_NEAR_RIVER, String.class).observe(getViewLifecycleOwner(), msg -> {
            loadedSuccess();
            ToastHelper.showLongToast(requireContext(), "数据加载失败");
        });
    }

    /**
     * Holds the name and label views of one row.
     */
    static class PoiListViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvLabel;

        public PoiListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Keeps the full list in mSourceList and shows either that list or a filtered copy of it.
     */
    public static class PoiListAdapter extends ListAdapter<NearPoint, PoiListViewHolder> {
        private LayoutInflater mInflater;
        private String mType;
        private Filter mFilter;
        private List<NearPoint> mSourceList;

        public PoiListAdapter(String type) {
            // Both callbacks return false, so DiffUtil treats every old and new item as different,
            // and each submitted list replaces and rebinds all rows.
            super(new DiffUtil.ItemCallback<NearPoint>() {
                @Override
                public boolean areItemsTheSame(@NonNull NearPoint oldItem, @NonNull NearPoint newItem) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(@NonNull NearPoint oldItem, @NonNull NearPoint newItem) {
                    return false;
                }
            });
            this.mType = type;
            this.mFilter = new NameFilter(this);
        }

        @NonNull
        @Override
        public PoiListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is created from the first parent's context and reused for later rows.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            return new PoiListViewHolder(mInflater.inflate(R.layout.list_near_point_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PoiListViewHolder holder, int position) {
            NearPoint poi = getItem(position);
            holder.tvName.setText(poi.getName());
        }


        /**
         * Stores the list as the filter's source and shows it unfiltered.
         */
        public void setData(List<NearPoint> pois) {
            this.mSourceList = pois;
            submitList(mSourceList);
        }

        public void search(String query) {
            mFilter.filter(query);
        }

        /**
         * Called from the filter's publish step with either the source list or a filtered copy.
         */
        private void setFilterList(List<NearPoint> pois) {
            submitList(pois);
        }

        /**
         * Widens ListAdapter's protected getItem to public, so the fragment's click listener can
         * read a row's point.
         */
        @Override
        public NearPoint getItem(int position) {
            return super.getItem(position);
        }
    }

    /**
     * Filters by name over the adapter's source list. As an android.widget.Filter, it runs
     * performFiltering off the main thread and publishResults on it.
     */
    private static class NameFilter extends Filter {
        private NearPoiListFragment.PoiListAdapter mAdapter;

        NameFilter(NearPoiListFragment.PoiListAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty query returns the source list itself, which restores the full list.
            if (TextUtils.isEmpty(constraint)) {
                results.values = mAdapter.mSourceList;
                return results;
            }
            List<NearPoint> sourceList = mAdapter.mSourceList;
            List<NearPoint> filterList = new ArrayList<>();
            for (NearPoint item : sourceList) {
                String name = item.getName();
                // The match is a case-sensitive substring test, and points without a name never
                // match. Example: the query "Lake" keeps "East Lake" but not "lake view".
                if (!TextUtils.isEmpty(name) && name.contains(constraint)) {
                    filterList.add(item);
                }
            }
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Hands the chosen list to the adapter for display.
            mAdapter.setFilterList((List<NearPoint>) filterResults.values);
        }
    }
}

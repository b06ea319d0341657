/*
 * Shows the details of one river, identified by riverId, as a vertical list, and switches the
 * status view between loading, loaded and failed. newInstance puts the id into the arguments, and
 * onCreate reads it back. onActivityCreated attaches the adapter and tap listener, then asks the
 * view model for data, and observers on "TAG_HHCX_DETAIL" fill the adapter or show failure. A tap
 * on a media row opens a preview of that row's nested images and videos, and a tap on a file row
 * opens a PDF page.
 */
package com.belrania.rl.info.hhcx.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.lanch.common.widget.preview.MediaData;
import com.belrania.lanch.common.widget.preview.MediaPreview;
import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.rl.info.R;
import com.belrania.rl.info.hhcx.adapter.HhcxAdapter;
import com.belrania.rl.info.hhcx.adapter.HhcxImageListAdapter;
import com.belrania.rl.info.hhcx.lifecycle.HhcxViewModel;
import com.belrania.rl.info.hhcx.mode.HhcxDetail;
import com.belrania.rl.info.lifecycle.UrlConstant;

import java.util.ArrayList;
import java.util.List;

public class HhcxMainFragment extends LonHLifecycleFragment<HhcxViewModel> {

    private final static String KEY_RIVER_ID = "riverId";
    private String mRiverId;
    private RecyclerView rvList;
    private HhcxAdapter mAdapter;
    private HhcxDetail mDetail;

    /**
     * Keeps the river id in the arguments because the framework restores arguments when it
     * recreates the fragment through its no-argument constructor.
     */
    public static HhcxMainFragment newInstance(String riverId) {
        Bundle args = new Bundle();
        args.putString(KEY_RIVER_ID, riverId);
        HhcxMainFragment fragment = new HhcxMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mRiverId stays null, and that null is what loadData passes to the view
        // model.
        if (getArguments() != null) {
            mRiverId = getArguments().getString(KEY_RIVER_ID);
        }
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_info_hhcx_main;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvList = view.findViewById(R.id.rv_list);
    }

    /**
     * Runs after onViewCreated, so rvList is already set; the adapter is attached before loadData
     * so the first result has somewhere to go.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new HhcxAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new RvItemClickListener() {
            @Override
            public void onItemClick(int position, MotionEvent event) {
                Object info = mAdapter.getItem(position);
                // 图片以及视频、文本进入预览
                RecyclerView.ViewHolder vh = rvList.findViewHolderForAdapterPosition(position);
                // The holder is null when the row is not laid out, and the tap is then dropped;
                // view types other than media and file are ignored.
                if (vh != null) {
                    switch (vh.getItemViewType()) {
                        case HhcxAdapter.TYPE_MEDIA_VIEW:
                            // A media row's itemView is itself a nested RecyclerView, so the same
                            // event is passed down to find which entry inside it was tapped.
                            onMediaClick((RecyclerView) vh.itemView, event);
                            break;

                        case HhcxAdapter.TYPE_FILE_VIEW:
                            onFileClick((HhcxDetail.HhcxBean) info);
                            break;
                    }
                }
            }
        });
        loadData();
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {

    }

    private void loadData() {
        startLoading();
        viewModel.getHhcxDetail(mRiverId);
    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    protected void observerSuccessData() {
        // A detail that yields no rows is shown as a failure with an empty message rather than as
        // an empty list.
        registerSuccess("TAG_HHCX_DETAIL", HhcxDetail.class).observe(getViewLifecycleOwner(), detail -> {
            mDetail = detail;
            mAdapter.setData(detail);

            if (mAdapter.getItemCount() > 0) {
                loadedSuccess();
            } else {
                loadedFailure("");
            }
        });
    }

    @Override
    protected void observerErrorData() {
        registerError("TAG_HHCX_DETAIL", String.class).observe(getViewLifecycleOwner(), error -> {
            loadedFailure(error);
        });
    }

    private void onMediaClick(RecyclerView rv, MotionEvent event) {
        // The event is in the outer list's coordinates, so the nested list's top is subtracted: a
        // tap at y=420 over a nested list at y=300 is looked up at y=120.
        int position = findAdapterPosition(rv, event.getX(),event.getY() - rv.getY());
        if (position >= 0) {
            HhcxImageListAdapter adapter = (HhcxImageListAdapter) rv.getAdapter();
            List<HhcxDetail.HhcxBean> list = adapter.getCurrentList();
            ArrayList<MediaData> mediaDataList = new ArrayList<>();
            for (HhcxDetail.HhcxBean data : list) {
                MediaData mediaData = new MediaData();
                mediaData.setPath(data.getArticleContent());
                // Banner type 2 becomes a video whose thumbnail URL is prefixed with
                // UrlConstant.OSS_PATH; any other type becomes an image, and articleContent is the
                // path in both cases.
                if (data.getBannerType() == 2) {
                    mediaData.setThumbUrl(UrlConstant.OSS_PATH + data.getThumbnailUrl());
                    mediaData.setMimeType(MediaData.MimeType.VIDEO);
                } else {
                    mediaData.setMimeType(MediaData.MimeType.IMAGE);
                }
                mediaDataList.add(mediaData);
            }

            MediaPreview.from(this)
                    .setData(mediaDataList)
                    .setPosition(position)
                    .start();
        }
    }


    private void onFileClick(HhcxDetail.HhcxBean info) {
        DTExternalAPI.showPdfDetailPage(getContext(), info.getArticleContent(), info.getArticleNm(), false);
    }


    /**
     * Turns touches into item clicks: onInterceptTouchEvent records the list and feeds each event
     * to a GestureDetector, whose single-tap-up callback resolves the adapter position and calls
     * onItemClick.
     */
    abstract static class RvItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

        private RecyclerView targetView;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            this.targetView = rv;
            return getGestureDetector().onTouchEvent(e);
        }


        public abstract void onItemClick(int position, MotionEvent event);

        private GestureDetector getGestureDetector() {
            // Built on first use because it needs a Context, taken from the RecyclerView recorded
            // just before in onInterceptTouchEvent.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(targetView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            int position = findAdapterPosition(targetView, event.getX(),event.getY());
                            // Only a tap over a row returns true, which makes
                            // onInterceptTouchEvent report the event as handled; taps on empty
                            // space get the default result.
                            if (position >= 0) {
                                onItemClick(position, event);
                                return true;
                            }
                        }
                        return super.onSingleTapUp(event);
                    }
                });
            }
            return gestureDetector;
        }

        GestureDetector gestureDetector;
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) when no child is under the point, which callers reject
     * with their position >= 0 checks.
     */
    static int findAdapterPosition(RecyclerView rv, float x, float y) {
        View foundView = rv.findChildViewUnder(x, y);
        if (foundView != null) {
            return rv.getChildAdapterPosition(foundView);
        }
        return RecyclerView.NO_POSITION;
    }
}

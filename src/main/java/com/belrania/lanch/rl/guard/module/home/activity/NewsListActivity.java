/*
 * Shows a paged list of news items for one module id and filters it locally by a search string.
 * Pull-to-refresh and load-more set the page number and request data through the view model:
 * findMoreArticlePageListByBannerIds when the media flag is set, findMore otherwise. The
 * NEWS_MODULE success and error observers pass results to handData, which gathers every loaded
 * item in orgContents and then calls search to rebuild contents, the list the adapter shows. A
 * toolbar river picker, added only for accounts where isDonHu is false, changes riverId and starts
 * a new refresh. A video detached from the list is reopened in a small floating window.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.controller.UIController;
import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.develop.vedio.listener.OnWindowDetachedListener;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.adapter.NewsContentListAdapter;
import com.belrania.lanch.rl.guard.module.home.lifecycle.HomeViewMode;
import com.belrania.lanch.rl.guard.module.home.mode.NewsBanner;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.guard.module.home.mode.VideoBean;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.account.mode.RiverLeader;
import com.belrania.lanch.rl.share.glide.GlideLoader;
import com.belrania.lanch.rl.share.video.ControlPanel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends VideoActivity<HomeViewMode> implements NewsContentListAdapter.OnItemClickListener, OnWindowDetachedListener {

    /**
     * Intent extra keys read back in initWithIntent; both start methods write all three.
     */
    private static final String MODE_NAME_KEY = "name";

    private static final String MODE_ID_KEY = "id";

    private static final String MODE_MEDIA_FLAG_KEY = "flag";

    RecyclerView newsList;
    RefreshLayout refreshLayout;

    TextView nviRight;

    NewsContentListAdapter adapter;

    private String modeName;
    private String modeId;

    /**
     * The 1-based page number. Refresh resets it to 1 and load-more increments it before each
     * request, and handData uses page == 1 to tell a refresh result from a load-more result.
     */
    private int page = 1;

    /**
     * Filtered list shared by reference with the adapter; search clears and refills it in place,
     * so the adapter sees each change after notifyDataSetChanged.
     */
    private List<NewsContent> contents = new ArrayList<>();

    /**
     * Every item loaded so far across pages, unfiltered; search reads from it.
     */
    private List<NewsContent> orgContents = new ArrayList<>();

    /**
     * Sent with each request; starts empty and becomes a river id, or null, after the picker.
     */
    private String riverId = "";

    private EditText etSearch;

    private String searchContent = "";

    private boolean isMedia;

    public static void startNewsList(Context context, String modeName, String modeId) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra(MODE_NAME_KEY, modeName);
        intent.putExtra(MODE_ID_KEY, modeId);
        intent.putExtra(MODE_MEDIA_FLAG_KEY, false);
        context.startActivity(intent);
    }

    /**
     * Like the three-argument overload, but the caller sets the media flag, which chooses which
     * view model request is used.
     */
    public static void startNewsList(Context context, String modeName, String modeId, boolean flag) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra(MODE_NAME_KEY, modeName);
        intent.putExtra(MODE_ID_KEY, modeId);
        intent.putExtra(MODE_MEDIA_FLAG_KEY, flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        initWithIntent();
        setTitle(modeName);
        // The controller, views and listeners are created only after 150 ms, so until init runs,
        // refreshLayout, adapter and etSearch are null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller = UIController.Builder.create()
                        .setControllerListener(NewsListActivity.this)
                        .setOriginalView(findViewById(R.id.refresh_layout))
                        .build();
                init();
            }
        }, 150);
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess("NEWS_MODULE", NewsBanner.class).observe(this, new Observer<NewsBanner>() {
            @Override
            public void onChanged(final NewsBanner newsBanner) {
                // Handled 150 ms after delivery, the same delay used before init, which creates
                // the refreshLayout and adapter that handData uses.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handData(newsBanner);
                        if (nviRight != null) {
                            // The river button is disabled while a request is in flight and
                            // enabled again here and in the error observer.
                            nviRight.setEnabled(true);
                        }
                    }
                }, 150);
            }
        });
    }

    @Override
    protected void observerErrorData() {
        registerError("NEWS_MODULE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A failure is handled like an empty page: it ends the refresh or load-more
                // spinner, sets no more data and filters the items already loaded.
                handData(null);
                if (nviRight != null) {
                    nviRight.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void requestBusiness() {

    }

    private void initWithIntent() {
        Intent intent = getIntent();
        modeName = intent.getStringExtra(MODE_NAME_KEY);
        modeId = intent.getStringExtra(MODE_ID_KEY);
        isMedia = intent.getBooleanExtra(MODE_MEDIA_FLAG_KEY, false);
    }

    private void init() {
        etSearch = findViewById(R.id.et_search);
        etSearch.clearFocus();
        // The river button is added only when isDonHu is false; otherwise nviRight stays null,
        // which is why later uses check for null.
        if (!Share.getAccountManager().isDonHu()) {
            nviRight = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_home_news_navi_right, getToolbar(), false);
            getToolbar().addView(nviRight);
            nviRight.setOnClickListener(onRiver);
            nviRight.requestFocus();
        }

        newsList = findViewById(R.id.rec_news_list);
        adapter = new NewsContentListAdapter(contents, this);
        adapter.setOnItemListener(this);
        adapter.setDetachAction(this);
        newsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newsList.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (nviRight != null) {
                    nviRight.setEnabled(false);
                }
                page = 1;
                if (isMedia) {
                    viewModel.findMoreArticlePageListByBannerIds(modeId, riverId, page);
                } else {
                    viewModel.findMore(modeId, riverId, page);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so handData sees a page above 1 and ends the
                // load-more spinner, not the refresh.
                page++;
                if (nviRight != null) {
                    nviRight.setEnabled(false);
                }
                if (isMedia) {
                    viewModel.findMoreArticlePageListByBannerIds(modeId, riverId, page);
                } else {
                    viewModel.findMore(modeId, riverId, page);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the loaded items locally; typing makes no request.
                searchContent = etSearch.getText().toString();
                search(searchContent);
            }
        });

        // autoRefresh fires onRefresh above, which requests page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Example: page 1 returning 20 items clears orgContents and adds the 20, leaving load-more
     * enabled. A later page returning 7 items appends them and sets no more data, since 7 < 20. A
     * null result or null list also sets no more data.
     */
    final void handData(NewsBanner newsBanner) {
        if (page == 1) {
            orgContents.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (newsBanner == null || newsBanner.getModeList() == null
                || newsBanner.getModeList().getDataList() == null) {
            refreshLayout.setNoMoreData(true);
        } else {
            // A page with fewer than 20 items is treated as the last one.
            if (newsBanner.getModeList().getDataList().size() < 20) {
                refreshLayout.setNoMoreData(true);
            }
            orgContents.addAll(newsBanner.getModeList().getDataList());
        }
        search(searchContent);
    }

    /**
     * An empty key copies every loaded item. Otherwise an item is kept when the key is a
     * case-sensitive substring of its article name, and items with an empty name are skipped. An
     * empty result calls loadedFailure(null); any match calls loadedSuccess.
     */
    private void search(String key) {
        contents.clear();
        if (Helper.isEmpty(key)) {
            contents.addAll(orgContents);
        } else {
            NewsContent news;
            for (int i = 0; i < orgContents.size(); i++) {
                news = orgContents.get(i);
                if (Helper.isEmpty(news.getArticleName())) {
                    continue;
                }
                if (news.getArticleName().contains(key)) {
                    contents.add(news);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (contents.size() == 0) {
            loadedFailure(null);
        } else {
            loadedSuccess();
        }
    }

    /**
     * Opens the river picker with the current riverId; the callback updates riverId and the button
     * label, then starts a refresh.
     */
    private View.OnClickListener onRiver = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picking no river sets riverId to null, replacing the initial empty string. The
            // refresh then goes back to page 1 for the new river.
            Share.selectRiverLake(NewsListActivity.this, "", riverId, 2, (RiverLake river, RiverLeader leader) -> {
                if (river != null) {
                    riverId = river.getId();
                    nviRight.setText(river.getName());
                } else {
                    riverId = null;
                    nviRight.setText("全部河流");
                }
                loadedSuccess();
                refreshLayout.autoRefresh();
            });
        }
    };

    @Override
    public void onNewsListContentItemClick(int position) {
        // The position indexes the filtered contents list, the one the adapter shows. Items with
        // bannerType 2 open nothing here; others open the CMS host + newsUrl + article id in the
        // browser.
        NewsContent content = contents.get(position);
        if (content.getBannerType() != 2) {
            BrowserActivity.startBrowser(this,
                    Share.getAccountManager().getCmsHost() + GuardUrlConstant.newsUrl + content.getArticleId(),
                    "");
        }
    }

    @Override
    public void onDetached(VideoView videoView) {
        // Builds a second VideoView of window type TINY from the detached view's data source and
        // data, with its own control panel and thumbnail, and links it back through
        // setParentVideoView.
        VideoView tinyView = new VideoView(videoView.getContext());
        tinyView.setUp(videoView.getDataSourceObject(), VideoView.WindowType.TINY, videoView.getData());
        ControlPanel tinyControlPanel = new ControlPanel(videoView.getContext());
        tinyView.setControlPanel(tinyControlPanel);
        ImageView ivImage = tinyControlPanel.findViewById(R.id.iv_thumb);
        // The detached view's data must be a VideoBean, or this cast throws ClassCastException.
        GlideLoader.loadRound(ivImage, ((VideoBean) videoView.getData()).getThumb(), -1);
        tinyView.setParentVideoView(videoView);
        // A 720 x 405 window (16:9), anchored bottom-right with a 30 right margin and a 100 bottom
        // margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(720, 405);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, 30, 100);
        tinyView.startTinyWindow(layoutParams);
    }
}

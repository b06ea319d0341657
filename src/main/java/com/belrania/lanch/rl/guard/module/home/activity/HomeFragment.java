/*
 * Home screen that loads one list of coded results for the current year and region code. It splits
 * that list into a news banner and a vertical list of to-do, statistics and news rows.
 * requestBusiness sends the request under TAG_HOME, and the observers registered on that tag pass
 * the data to handle or show the failure view. handle clears and refills the two list objects
 * given to the adapters at setup, then notifies both adapters. Banner auto-play follows onStart
 * and onStop, and video playback is released on pause or when the fragment is hidden.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.KeyboardHelper;
import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.listener.OnWindowDetachedListener;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.adapter.HomeStatAdapter;
import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.activity.NewsDetailActivity;
import com.belrania.lanch.rl.home.adapter.NewsBannerAdapter;
import com.belrania.lanch.rl.home.lifecycle.HomeViewMode;
import com.belrania.lanch.rl.home.mode.EventStatistics;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.NewNineLake;
import com.belrania.lanch.rl.home.mode.NewReports;
import com.belrania.lanch.rl.home.mode.News;
import com.belrania.lanch.rl.home.mode.NewsContent;
import com.belrania.lanch.rl.home.mode.PatrolStatistics;
import com.belrania.lanch.rl.home.mode.ResponseData;
import com.belrania.lanch.rl.home.mode.SpecialTask;
import com.belrania.lanch.rl.home.mode.Todo;
import com.belrania.lanch.rl.home.mode.VideoBean;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.glide.GlideLoader;
import com.belrania.lanch.rl.share.video.ControlPanel;
import com.belrania.lanch.rl.share.widget.rotation.indicator.BannerComponent;
import com.belrania.lanch.rl.share.widget.rotation.indicator.Indicator;
import com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar.ColorBar;
import com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseLifecycleFragment<HomeViewMode> implements NewsBannerAdapter.OnImgTvItemClickListener, OnWindowDetachedListener {

    /**
     * Links the request in requestBusiness to the success and error observers registered on the
     * same tag.
     */
    private static final String TAG_HOME = "tag_home";

    /**
     * The codes below are matched against each ResponseData code in handle; any other code is
     * ignored.
     */
    private static final String EVENT_STC = "EVENT_STC";

    private static final String VIDEO_PIC_CODE = "PIC_VIDEO_NEWS";

    private static final String PATROL_STC = "PATROL_STC";

    private static final String NINE_TASK = "NINE_STATIS_REPORT";

    private static final String STATIS_REPORT = "PRO_STATIS_REPORT";

    private static final String STATIS_SPECIAL = "SPE_STATIS_REPORT";

    private static final String TO_DO = "TO_DO";

    private static final String DYN_NEWS = "DYN_NEWS";//最近动态

    private static final String KEY_AD_CODE = "ad_code";

    /**
     * The calendar year, read once in initContentLayout and sent with every later request.
     */
    int year;

    private BannerComponent bannerComponent;

    private NewsBannerAdapter newsBannerAdapter;

    private LinearLayout layBanner;

    private TextView tvBannerTitle;

    private RecyclerView recList;

    /**
     * Banner items; this same list object is given to NewsBannerAdapter, so it is cleared and
     * refilled, never replaced.
     */
    private List<NewsContent> newsBannerContents = new ArrayList<>();

    /**
     * Rows of the lower list; statAdapter gets this same list object, so handle refills it in
     * place.
     */
    private List<HomeType> homeTypes = new ArrayList<>();

    private HomeStatAdapter statAdapter;

    public HomeFragment() {
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.layout_fragment_home_business;
    }

    @Override
    protected int contentResId() {
        return R.id.lay_content;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        year = Calendar.getInstance().get(Calendar.YEAR);
        MediaPlayerController.instance().setOnOrientationChangeListener(null);

        layBanner = findViewById(R.id.lay_top);
        tvBannerTitle = findViewById(R.id.tv_top_title);
        ViewPager pager = findViewById(R.id.pager_banner);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        // The banner height is 4/7 of the screen width, multiplied before dividing to keep integer
        // precision: a 1080 px wide screen gives 1080*4/7 = 617.
        layoutParams.height = DisplayHelper.getScreenWidth(pager.getContext()) * 4 / 7;
        pager.setLayoutParams(layoutParams);

        Indicator indicator = findViewById(R.id.indicator_banner);
        indicator.setScrollBar(new ColorBar(getContext(), Color.WHITE, 0, ScrollBar.Gravity.CENTENT_BACKGROUND));
        // Keeps two pages built on each side of the current one.
        pager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, pager, false);
        newsBannerAdapter = new NewsBannerAdapter(newsBannerContents, getContext());
        newsBannerAdapter.setOnImgTvItemListener(this);
        bannerComponent.setAdapter(newsBannerAdapter);
        bannerComponent.setAutoPlayTime(2500);
        // Stays hidden until handle finds at least one banner item.
        layBanner.setVisibility(View.GONE);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the pager position modulo the item count; for example, position 7 with 3
                // items shows the title of item 1.
                int pos = position % newsBannerContents.size();
                tvBannerTitle.setText(newsBannerContents.get(pos).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        recList = findViewById(R.id.rec_bottom);
        statAdapter = new HomeStatAdapter(requireContext());
        // The year and region code are fixed at setup, and the adapter gets the same homeTypes
        // list that handle refills.
        statAdapter.setYear(year);
        statAdapter.setAdCode(getAdCode());
        statAdapter.setData(homeTypes);
        // Passes this fragment as the OnWindowDetachedListener, so onDetached below can open the
        // small floating player.
        statAdapter.setDetachAction(this);
        recList.setLayoutManager(new LinearLayoutManager(recList.getContext(), RecyclerView.VERTICAL, false));
        recList.setAdapter(statAdapter);

        // Called last, after the views and adapters that handle writes to have been created.
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        // The result arrives at the TAG_HOME observers registered in observerSuccessData and
        // observerErrorData.
        viewModel.home(TAG_HOME, year, getAdCode());
    }


    @Override
    protected void observerSuccessData() {
        // Raw List type; handle treats each element as a ResponseData.
        registerSuccess(TAG_HOME, List.class).observe(this, responseData -> {
            handle(responseData);
            // An empty banner and an empty row list together count as a failure with an empty
            // message.
            if (newsBannerContents.size() == 0 && homeTypes.size() == 0) {
                loadedFailure("");
            } else {
                loadedSuccess();
            }
        });
    }

    /**
     * For XiShuangBanNa accounts, a code starting with 532801 or 532822 becomes that six-digit
     * prefix followed by nine zeros, so 532801123000000 becomes 532801000000000. Any other code
     * there uses getXiShAdCode, and every other account uses getAdCodeByApplicationType.
     */
    private String getAdCode() {
        String adCode;
        if (Share.getAccountManager().isXiShuangBanNa()) {
            String adCodeTemp = Share.getAccountManager().getAdCode();
            if (adCodeTemp.startsWith("532801")) {
                adCode = "532801000000000";
            } else if (adCodeTemp.startsWith("532822")) {
                adCode = "532822000000000";
            } else {
                adCode = Share.getAccountManager().getXiShAdCode();
            }
        } else {
            adCode = Share.getAccountManager().getAdCodeByApplicationType();
        }
        return adCode;
    }

    private void handle(List<ResponseData> list) {
        // Both lists are emptied first, so each response replaces the previous content rather than
        // adding to it.
        newsBannerContents.clear();
        homeTypes.clear();

        if (list != null && list.size() > 0) {
            for (ResponseData result : list) {
                // Each code decides the cast applied to getData, so a code must always arrive with
                // its matching data type.
                if (TextUtils.equals(result.getCode(), VIDEO_PIC_CODE)) {
                    News news = (News) result.getData();
                    if (news != null && news.getContent() != null) {
                        newsBannerContents.addAll(news.getContent());
                    }
                } else if (TextUtils.equals(result.getCode(), TO_DO)) {
                    Todo todo = (Todo) result.getData();
                    if (todo != null) {
                        homeTypes.add(todo);
                    }
                } else if (TextUtils.equals(result.getCode(), EVENT_STC)) {
                    EventStatistics statistics = (EventStatistics) result.getData();
                    if (statistics != null) {
                        homeTypes.add(statistics);
                    }
                } else if (TextUtils.equals(result.getCode(), PATROL_STC)) {
                    PatrolStatistics patrolStatistics = (PatrolStatistics) result.getData();
                    if (patrolStatistics != null) {
                        homeTypes.add(patrolStatistics);
                    }
                } else if (TextUtils.equals(result.getCode(), NINE_TASK)) {
                    // Nine-lake statistics are shown only for isYnsT accounts; otherwise the entry
                    // is dropped.
                    if (Share.getAccountManager().isYnsT()) {
                        NewNineLake nineTask = (NewNineLake) result.getData();
                        if (nineTask != null) {
                            // Each sub-list is sorted in place by its natural order before the row
                            // is added.
                            Collections.sort(nineTask.getLake135());
                            Collections.sort(nineTask.getPolicy());
                            Collections.sort(nineTask.getPro1835());

                            Collections.sort(nineTask.getProblem());
                            Collections.sort(nineTask.getOther());
                            homeTypes.add(nineTask);
                        }
                    }
                } else if (TextUtils.equals(result.getCode(), STATIS_REPORT)) {
                    NewReports task = (NewReports) result.getData();
                    if (task != null) {
                        Collections.sort(task.getFunds());
                        Collections.sort(task.getInfo());
                        Collections.sort(task.getMeet());
                        Collections.sort(task.getTrain());
                        Collections.sort(task.getFill().getValues());
                        homeTypes.add(task);

                        // Province data is sorted the same way but not added as a row of its own;
                        // it stays inside task.
                        NewReports provinceTask = task.getProvinceData();
                        if (provinceTask != null) {
                            Collections.sort(provinceTask.getFunds());
                            Collections.sort(provinceTask.getInfo());
                            Collections.sort(provinceTask.getMeet());
                            Collections.sort(provinceTask.getTrain());
                            Collections.sort(provinceTask.getFill().getValues());
                        }
                    }
                } else if (TextUtils.equals(result.getCode(), STATIS_SPECIAL)) {
                    SpecialTask task = (SpecialTask) result.getData();
                    if (task != null) {
                        Collections.sort(task.getManagerCount());
                        Collections.sort(task.getlAcHwFAj());
                        Collections.sort(task.getKzBmLhZfCount());
                        Collections.sort(task.getClearRiver());
                        Collections.sort(task.getClearContaminants());

                        Collections.sort(task.getClearFourCp());
                        Collections.sort(task.getClearFourFp());
                        homeTypes.add(task);

                        // Same as in the report branch: province data is sorted in place but is
                        // not added as a separate row.
                        SpecialTask provinceTask = task.getProvinceData();
                        if (provinceTask != null) {
                            Collections.sort(provinceTask.getManagerCount());
                            Collections.sort(provinceTask.getlAcHwFAj());
                            Collections.sort(provinceTask.getKzBmLhZfCount());
                            Collections.sort(provinceTask.getClearRiver());
                            Collections.sort(provinceTask.getClearContaminants());

                            Collections.sort(provinceTask.getClearFourCp());
                            Collections.sort(provinceTask.getClearFourFp());
                        }
                    }
                } else if (TextUtils.equals(result.getCode(), DYN_NEWS)) {
                    News news = (News) result.getData();
                    if (news != null && news.getContent() != null) {
                        // Adds the News header row and then each item as its own row, flagging the
                        // last one; three items give four rows, with the third item marked last.
                        // Clearing afterwards leaves the header with an empty content list.
                        if (news.getContent().size() > 0) {
                            homeTypes.add(news);
                            news.getContent().get(news.getContent().size() - 1).setLast(true);
                            homeTypes.addAll(news.getContent());
                            news.getContent().clear();
                        }
                    }
                }
            }
        }

        // With banner items present, the banner jumps back to page 0 without animation and its
        // title is set directly.
        newsBannerAdapter.notifyDataSetChanged();
        if (newsBannerContents.size() > 0) {
            layBanner.setVisibility(View.VISIBLE);
            bannerComponent.setCurrentItem(0, false);
            tvBannerTitle.setText(newsBannerContents.get(0).getName());
        } else {
            layBanner.setVisibility(View.GONE);
        }

        statAdapter.notifyDataSetChanged();
    }

    @Override
    protected void observerErrorData() {
        // The error payload is passed to loadedFailure as its message.
        registerError(TAG_HOME, String.class).observe(this, this::loadedFailure);
    }

    @Override
    public void onImgTvClick(NewsContent newsTitleBean) {
        // 图片/文本点击
        String url = Share.getAccountManager().getCmsHost() + GuardUrlConstant.newsUrl + newsTitleBean.getId();
        // Opens the article URL built from the CMS host, newsUrl and the item id.
        NewsDetailActivity.startBrowser(getContext(), url, "");
    }

    @Override
    public void onDetached(VideoView videoView) {
        // Builds a second VideoView in tiny-window mode on the same data source and data, with its
        // own control panel.
        VideoView tinyView = new VideoView(videoView.getContext());
        tinyView.setUp(videoView.getDataSourceObject(), VideoView.WindowType.TINY, videoView.getData());
        ControlPanel panel = new ControlPanel(videoView.getContext());
        tinyView.setControlPanel(panel);
        // getData is cast to VideoBean to load a rounded thumbnail into the new panel.
        GlideLoader.loadRound(panel.findViewById(R.id.iv_thumb), ((VideoBean) videoView.getData()).getThumb(), -1);
        tinyView.setParentVideoView(videoView);
        // 720x405 px is a 16:9 box, placed bottom-right with a 30 px right margin and a 100 px
        // bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(720, 405);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(0, 0, 30, 100);
        tinyView.startTinyWindow(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play starts here and stops in onStop, so it runs only between the two.
        bannerComponent.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared player and its view each time the fragment pauses.
        MediaPlayerController.instance().releasePlayerAndView(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
        // Hides any open soft keyboard for this fragment's view when stopping.
        KeyboardHelper.hideKeyboard(getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, reloads only if the last load left no rows; when hidden, releases the
        // player instead.
        if (!hidden) {
            if (homeTypes == null || homeTypes.size() == 0) {
                startLoading();
            }
        } else {
            MediaPlayerController.instance().releasePlayerAndView(getContext());
        }
    }
}

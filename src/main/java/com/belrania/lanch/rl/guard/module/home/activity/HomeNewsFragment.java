/*
 * Builds the home news screen: a swiping banner of picture and TV news above a vertical list of
 * other news groups and water-quality warnings, plus a pop-up menu for scanning, sharing and
 * settings. Loading starts in initContentLayout, and again when the fragment is shown with an
 * empty list. requestBusiness picks an area code and asks HomeViewMode for the news, and the
 * "NEWS_LIST" observers pass the result to handData or show the error. handData refills the
 * banner, group and warning lists in place and notifies both adapters. The click callbacks then
 * read those same lists by position to open a browser page, a video page, a banner listing or the
 * warning screen.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueOption;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.adapter.HomeOtherNewsAdapter;
import com.belrania.lanch.rl.guard.module.home.adapter.MenuAdapter;
import com.belrania.lanch.rl.guard.module.home.adapter.NewsBannerAdapter;
import com.belrania.lanch.rl.guard.module.home.lifecycle.HomeViewMode;
import com.belrania.lanch.rl.guard.module.home.mode.HomeFunction;
import com.belrania.lanch.rl.guard.module.home.mode.HomeNews;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.guard.module.home.mode.NewsGroup;
import com.belrania.lanch.rl.guard.module.home.mode.VideoBean;
import com.belrania.lanch.rl.guard.module.home.mode.WqWarning;
import com.belrania.lanch.rl.guard.module.home.view.indicator.BannerComponent;
import com.belrania.lanch.rl.guard.module.home.view.indicator.Indicator;
import com.belrania.lanch.rl.guard.module.home.view.indicator.slidebar.ColorBar;
import com.belrania.lanch.rl.guard.module.home.view.indicator.slidebar.ScrollBar;
import com.belrania.lanch.rl.guard.module.main.IAccountUpdate;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.forward.Forward;
import com.belrania.lanch.rl.share.forward.ForwardContent;
import com.belrania.lanch.rl.share.scan.zxing.ScanActivity;
import com.belrania.rl.info.Information;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeNewsFragment extends BaseLifecycleFragment<HomeViewMode> implements NewsBannerAdapter.OnImgTvItemClickListener, HomeOtherNewsAdapter.OnItemClickListener, IAccountUpdate {

    TextView tvMenu;
    private ListPopupWindow mPopMenu;
    private View btnReportIssue;

    public static HomeNewsFragment newInstance(Bundle arguments) {
        HomeNewsFragment fragment = new HomeNewsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only an empty, already-created list triggers a reload; before initContentLayout
            // runs, the list is null and nothing is requested.
            if (newsGroups != null && newsGroups.size() == 0) {
                startLoading();
            }
        }
    }

    private List<NewsGroup> newsGroups;
    private List<WqWarning> wqWarnings;

    ////// Banner 新闻集合
    private List<NewsContent> newsBannerContents = new ArrayList<>();
    private NewsBannerAdapter newsBannerAdapter;
    private BannerComponent bannerComponent;

    private RecyclerView newsList;

    ////////图片新闻 电视台
    private NewsGroup imgNews;
    private NewsGroup tvNews;

    @Override
    protected int fragmentLayoutId() {
        return R.layout.layout_fragment_home;
    }

    @Override
    protected int contentResId() {
        return R.id.lay_content;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        tvMenu = findViewById(R.id.tv_menu);
        btnReportIssue = findViewById(R.id.btn_report_issue);
        tvMenu.setOnClickListener(onMenu);

        // The report-issue button starts out in the layout's own visibility and is only forced
        // visible for the XiShuangBanNa account type.
        if (AccountManager.getInstance().isXiShuangBanNa()) {
            btnReportIssue.setVisibility(View.VISIBLE);
        }
        btnReportIssue.setOnClickListener((view) -> {
            CreateIssueOption.from(requireActivity()).forResult(-1);
        });

        // Clears any orientation listener left on the shared player controller.
        MediaPlayerController.instance().setOnOrientationChangeListener(null);
        initMenu();
        layBanner = findViewById(R.id.lay_top);
        tvBannerTitle = findViewById(R.id.tv_top_title);
        ViewPager vpBanner = findViewById(R.id.pager_banner);
        //Banner 高度为屏幕宽度的 4/7
        ViewGroup.LayoutParams params = vpBanner.getLayoutParams();
        // Integer arithmetic, e.g. a 1080 px wide screen gives 1080 * 4 / 7 = 617 px.
        params.height = DisplayHelper.getScreenWidth(vpBanner.getContext()) * 4 / 7;
        vpBanner.setLayoutParams(params);
        Indicator indicator = findViewById(R.id.indicator_banner);

        indicator.setScrollBar(new ColorBar(getContext(), Color.WHITE, 0, ScrollBar.Gravity.CENTENT_BACKGROUND));
        vpBanner.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, vpBanner, false);
        newsBannerAdapter = new NewsBannerAdapter(newsBannerContents, getContext());
        newsBannerAdapter.setOnImgTvItemListener(this);
        bannerComponent.setAdapter(newsBannerAdapter);
        bannerComponent.setAutoPlayTime(2500L);
        // The banner stays hidden until handData finds at least one item.
        layBanner.setVisibility(View.GONE);

        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Folds the pager position back onto the list, e.g. position 7 with 5 items gives
                // index 2, so the title matches the item shown.
                int newPosition = position % newsBannerContents.size();
                tvBannerTitle.setText(newsBannerContents.get(newPosition).getArticleName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        newsList = findViewById(R.id.rec_bottom);
        // The group and warning lists are created here and handed to HomeOtherNewsAdapter.
        // handData later clears and refills these same instances instead of replacing them.
        newsGroups = new ArrayList<>();
        wqWarnings = new ArrayList<>();
        adapter = new HomeOtherNewsAdapter(newsGroups, wqWarnings, newsList.getContext());
        adapter.setOnItemClickListener(this);
        newsList.setLayoutManager(new LinearLayoutManager(newsList.getContext(), LinearLayoutManager.VERTICAL, false));
        newsList.setAdapter(adapter);
        // Loading has to start after the lists and adapters exist, because the success observer
        // writes into them through handData.
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is only offered to logged-in users, re-checked on every resume so a login or
        // logout elsewhere takes effect.
        tvMenu.setVisibility(Share.getAccountManager().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void requestBusiness() {
        // A logged-in user's own area code wins. Otherwise the XiShuangBanNa code or the code tied
        // to the application type is used.
        String adCode;
        if (Share.getAccountManager().isLogin()) {
            adCode = Share.getAccountManager().getAdCode();
            //三明市取行政区划代码前4位，后补零至15位
            if (Share.getAccountManager().isSanMing()) {
                // Keeps the first four characters, left-justifies them in a 15-wide field and
                // turns the padding into zeros, e.g. "350402..." becomes "350400000000000".
                adCode = String.format("%-15s", adCode.substring(0, 4)).replace(" ", "0");
            }
        } else {
            if (Share.getAccountManager().isXiShuangBanNa()) {
                adCode = Share.getAccountManager().getXiShAdCode();
            } else {
                adCode = Share.getAccountManager().getAdCodeByApplicationType();
            }
        }
        viewModel.homeNewsList(adCode);
    }

    @Override
    protected void observerSuccessData() {
        // Success and error are both keyed by "NEWS_LIST", the request made by
        // viewModel.homeNewsList.
        registerSuccess("NEWS_LIST", HomeNews.class).observe(this, homeNews -> {
            loadedSuccess();
            handData(homeNews);
        });
    }

    @Override
    protected void observerErrorData() {
        registerError("NEWS_LIST", String.class).observe(this, s -> {
            // Marks loading as failed with an empty message and shows the server's text as a toast
            // instead.
            loadedFailure("");
            ToastHelper.showToast(getContext(), s);
        });
    }

    @Override
    public void accountUpdateChanged() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play (every 2500 ms) runs only while the fragment is started; onStop halts it.
        bannerComponent.startAutoPlay();

    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }

    private void initMenu() {
        mPopMenu = new ListPopupWindow(getContext());
        mPopMenu.setBackgroundDrawable(ResourceHelper.drawableFrom(getContext(), R.drawable.shape_rl_round_e5_white));
        mPopMenu.setVerticalOffset(DisplayHelper.dp2px(getContext(), 10));
        MenuAdapter adapter = new MenuAdapter(getContext());
        mPopMenu.setAdapter(adapter);
        mPopMenu.setWidth(DisplayHelper.dp2px(getContext(), 110));
        mPopMenu.setHeight(ListPopupWindow.WRAP_CONTENT);
        mPopMenu.setModal(true);
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before acting, so it is not left open over the scanner,
                // share sheet or settings screen.
                mPopMenu.dismiss();
                HomeFunction homeMenu = (HomeFunction) parent.getAdapter().getItem(position);
                // Menu items are told apart by tag: 0 opens the camera scanner, 1 shares the app
                // download page built from the API host and project id, and 2 opens settings.
                if (homeMenu.getTag() == 0) {
                    toScan();
                } else if (homeMenu.getTag() == 1) {
                    String url = Share.getAccountManager().getApiHost() + "/wap/download.html?projectid=" + Share.getAccountManager().getProjectId();
                    ForwardContent content = new ForwardContent(Helper.getAppName(RlApplication.getInstance().getApplicationContext()), "河湖长制应用网址", R.mipmap.ic_launcher, url);
                    Forward.Builder.create().setForward(getActivity(), content).show();
                } else if (homeMenu.getTag() == 2) {
                    Share.startSetting(getContext());
                }
            }
        });
    }

    /**
     * 处理数据
     * 图片新闻加入Banner 电视台视频新闻加入Banner 其他新闻
     */
    private void handData(HomeNews homeNews) {
        newsBannerContents.clear();
        NewsGroup other = null;
        //图片新闻
        if (homeNews.getImgNews() != null && homeNews.getImgNews().getContents() != null) {
            // Picture news beyond the first five go into a separate "多媒体动态" group shown in the
            // list below the banner. That group carries the picture banner id and the media flag.
            if (homeNews.getImgNews().getContents().size() > 5) {
                other = new NewsGroup();
                other.setMedia(true);
                other.setBannerName("多媒体动态");
                other.setBannerId(homeNews.getImgNews().getBannerId());
                // Each pass moves the current last item to the front of the new group, so the
                // original order is kept. With 8 items, items 7, 6 and 5 move in turn, leaving
                // 0..4 in the banner and [5, 6, 7] in the group. This changes the response's own
                // list.
                while (homeNews.getImgNews().getContents().size() > 5) {
                    int index = homeNews.getImgNews().getContents().size() - 1;
                    other.getContents().add(0, homeNews.getImgNews().getContents().get(index));
                    homeNews.getImgNews().getContents().remove(index);
                }
            }
            newsBannerContents.addAll(homeNews.getImgNews().getContents());
            imgNews = homeNews.getImgNews();
        } else {
            imgNews = null;
        }
        //电视台视频新闻
        if (homeNews.getTvNews() != null && homeNews.getTvNews().getContents() != null) {
            for (NewsContent content : homeNews.getTvNews().getContents()) {
                // The TV flag is what onImgTvClick later uses to open the video page instead of a
                // web page.
                content.setTvNews(true);
                newsBannerContents.add(content);
            }
            tvNews = homeNews.getTvNews();
            if (other != null) {
                // The overflow group then covers both banners, e.g. ids "12" and "34" become
                // "12,34", which onNewsContentSectionItemClick passes on as one id.
                other.setBannerId(String.format("%s,%s", other.getBannerId(), tvNews.getBannerId()));
            }
        } else {
            tvNews = null;
        }
        newsBannerAdapter.notifyDataSetChanged();
        if (newsBannerContents.size() > 0) {
            layBanner.setVisibility(View.VISIBLE);
            // Jumps back to the first page without animation and sets its title directly, so the
            // title matches the first item after a refresh.
            bannerComponent.setCurrentItem(0, false);
            tvBannerTitle.setText(newsBannerContents.get(0).getArticleName());
        } else {
            layBanner.setVisibility(View.GONE);
        }
        newsGroups.clear();
        wqWarnings.clear();
        //如果多媒体数据不为空
        if (other != null) {
            List<NewsGroup> otherNews = homeNews.getOtherNews();
            if (otherNews == null) {
                otherNews = new ArrayList<>();
            }
            // The overflow group is inserted ahead of the other news groups, so it appears first
            // in the list.
            otherNews.add(0, other);
            homeNews.setOtherNews(otherNews);
        }
        if (homeNews != null && homeNews.getOtherNews() != null) {
            newsGroups.addAll(homeNews.getOtherNews());
        }
        if (homeNews != null && homeNews.getWqWarning() != null) {
            wqWarnings.addAll(homeNews.getWqWarning());
        }
        adapter.notifyDataSetChanged();
    }

    HomeOtherNewsAdapter adapter;

    @Override
    public void onNewsListContentItemClick(int groupPosition, int position) {
        // groupPosition and position index the same newsGroups list and group contents that
        // handData filled.
        NewsContent content = newsGroups.get(groupPosition).getContents().get(position);
        // Items with banner type 2 do nothing. All others open the CMS article page in the in-app
        // browser.
        if (content.getBannerType() != 2) {
            String address = Share.getAccountManager().getCmsHost() + GuardUrlConstant.newsUrl + content.getArticleId();
            BrowserActivity.startBrowser(getContext(), address, "");
        }
    }

    @Override
    public void onNewsContentSectionItemClick(int groupPosition) {
        NewsGroup group = newsGroups.get(groupPosition);
        // Opens the full listing for the group; for the overflow group, the id may be a
        // comma-joined pair and the media flag is set.
        Information.newsForBanner(getContext(), group.getBannerName(), group.getBannerId(), group.isMedia());
    }

    @Override
    public void onWarmItemClick() {
        // The warning screen gets its own copy of the current warnings (see startWarmActivity).
        HomeWarningActivity.startWarmActivity(getContext(), wqWarnings);
    }

    @Override
    public void onImgTvClick(NewsContent content) {
        if (content.isTvNews()) {
            // The thumbnail is the file host plus the image path, or an empty string when the item
            // has no thumbnail. The article content goes to the video page together with the
            // title.
            String thumbUrl = !Helper.isEmpty(content.getThumbUrl()) ? Share.getAccountManager().getFileHost() + GuardUrlConstant.homeImageUri + content.getThumbUrl() : "";
            VideoBean vb = new VideoBean(content.getArticleContent(), thumbUrl, content.getArticleName(), 0);
            NewsVideoActivity.startNewVideo(getContext(), vb);
        } else {
            //图片新闻
            String address = Share.getAccountManager().getCmsHost() + GuardUrlConstant.newsUrl + content.getArticleId();
            BrowserActivity.startBrowser(getContext(), address, "");
        }
    }

    private void toScan() {
        // The scanner only opens once the camera permission is granted; a cancelled request does
        // nothing.
        EasyPermission.with(getActivity()).addPermission(Manifest.permission.CAMERA).request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> permissionMaps) {
                ScanActivity.startScan(getContext());
            }

            @Override
            public void onCancel(String permission) {

            }
        });
    }

    private TextView tvBannerTitle;

    private LinearLayout layBanner;
    private View.OnClickListener onMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is anchored to the tapped menu button and, from KitKat on, aligned to its
            // end edge.
            mPopMenu.setAnchorView(v);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mPopMenu.setDropDownGravity(Gravity.END);
            }

            mPopMenu.show();
        }
    };
}

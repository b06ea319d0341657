/*
 * Runs the home news requests against the CMS host and posts each result under one of two keys.
 * NEWS_LIST is for the home page. NEWS_MODULE is for column pages and is shared by both paging
 * calls, so an observer can't tell which call answered. Every subscription is registered through
 * addDisposable, and results arrive on the main thread through RxSchedulers.
 */
package com.belrania.lanch.rl.guard.module.home.lifecycle;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.rl.guard.module.home.mode.HomeNews;
import com.belrania.lanch.rl.guard.module.home.mode.NewsBanner;
import com.belrania.lanch.rl.guard.module.home.mode.NewsGroup;
import com.belrania.lanch.rl.share.Share;

import io.reactivex.Flowable;

/**
 * The logged-out home's news from the CMS: the home page ("NEWS_LIST") and a column's pages of
 * 20 ("NEWS_MODULE").
 */
public class HomeRepository extends LonHRepository {
    public static final String NEWS_LIST = "NEWS_LIST";
    public static final String NEWS_MODULE = "NEWS_MODULE";
    private static final int PAGE_SIZE = 20;

    /**
     * The host is read when the repository is created; a later host change needs a new repository.
     */
    private final HomeApi cmsApi = HttpRetrofit.create(Share.getAccountManager().getCmsHost(), HomeApi.class);

    public void homeNewsList(String adCode) {
        addDisposable(cmsApi.homeNewsList(adCode)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<HomeNews>() {
                    @Override
                    public void onSuccess(HomeNews homeNews) {
                        // A successful response with no article in any group is posted as a
                        // failure, so NEWS_LIST observers only get pages with something to show.
                        if (hasNews(homeNews)) {
                            sendSuccess(NEWS_LIST, homeNews);
                        } else {
                            sendFailure(NEWS_LIST, "暂无新闻");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(NEWS_LIST, msg);
                    }
                }));
    }

    public void findMore(String modeId, String riverId, int page) {
        page(cmsApi.findMore(modeId, riverId, page, PAGE_SIZE));
    }

    public void findMoreArticlePageListByBannerIds(String bannerIds, String riverId, int page) {
        page(cmsApi.findMoreArticlePageListByBannerIds(bannerIds, riverId, page, PAGE_SIZE));
    }

    /**
     * Both paging calls share this path. The page is passed on as received, even when it holds no
     * articles.
     */
    private void page(Flowable<NewsBanner> call) {
        addDisposable(call.compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<NewsBanner>() {
                    @Override
                    public void onSuccess(NewsBanner newsBanner) {
                        sendSuccess(NEWS_MODULE, newsBanner);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(NEWS_MODULE, msg);
                    }
                }));
    }

    /**
     * Returns true as soon as one group has an article, checking picture news, then TV news, then
     * the other columns in order. A null group, a null content list and a null column list all
     * count as empty.
     */
    private static boolean hasNews(HomeNews homeNews) {
        if (homeNews == null) return false;
        if (has(homeNews.getImgNews()) || has(homeNews.getTvNews())) return true;
        if (homeNews.getOtherNews() != null) {
            for (NewsGroup group : homeNews.getOtherNews()) {
                if (has(group)) return true;
            }
        }
        return false;
    }

    private static boolean has(NewsGroup group) {
        return group != null && group.getContents() != null && !group.getContents().isEmpty();
    }
}

/*
 * Lists the articles of one CMS column of one river through TextListFragment. newInstance stores
 * the banner and the river id. requestBusiness reads both back and asks RiverInfoViewModel for the
 * column under TAG_ARTICLES. A tapped row opens the article in BrowserActivity.
 */
package com.belrania.rl.info.river.activity;

import android.os.Bundle;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;
import com.belrania.rl.info.InfoConstants;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.river.mode.RiverArticle;
import com.belrania.rl.info.river.mode.RiverBanner;

/**
 * The articles of one column (banner) of a river; a tap opens the article's CMS page.
 */
public class RiverInfoFragment extends TextListFragment<RiverInfoViewModel, RiverArticle> {
    private static final String TAG_ARTICLES = "TAG_ARTICLES";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_RIVER_ID = "riverId";

    public static RiverInfoFragment newInstance(RiverBanner banner, String riverId) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_BANNER, banner);
        args.putString(KEY_RIVER_ID, riverId);
        RiverInfoFragment fragment = new RiverInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_ARTICLES;
    }

    @Override
    protected TextListAdapter<RiverArticle> createAdapter() {
        // Each row shows the title, the source and the publish time, in that order.
        return new TextListAdapter<>(getContext(),
                article -> new CharSequence[]{article.getTitle(), article.getSource(), article.getPublishTm()},
                article -> BrowserActivity.startBrowser(getContext(),
                        Share.getAccountManager().getCmsHost() + InfoConstants.NEWS_URI + article.getId(), article.getTitle()));
    }

    @Override
    protected void requestBusiness() {
        // The banner must carry a showBannerId, because that value is sent as the column;
        // RiverNewsFragment sets it to syxw.
        RiverBanner banner = requireArguments().getParcelable(KEY_BANNER);
        viewModel.riverArticles(TAG_ARTICLES, banner.getShowBannerId(), requireArguments().getString(KEY_RIVER_ID));
    }
}

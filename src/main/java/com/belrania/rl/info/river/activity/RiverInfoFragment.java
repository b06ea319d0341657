package com.belrania.rl.info.river.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.InfoConstants;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.river.mode.RiverArticle;
import com.belrania.rl.info.river.mode.RiverBanner;

import java.util.List;

/**
 * The articles of one column (banner) of a river; a tap opens the article's CMS page.
 */
public class RiverInfoFragment extends BaseLifecycleFragment<RiverInfoViewModel> {
    private static final String TAG_ARTICLES = "TAG_ARTICLES";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_RIVER_ID = "riverId";

    private TextListAdapter<RiverArticle> adapter;

    public static RiverInfoFragment newInstance(RiverBanner banner, String riverId) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_BANNER, banner);
        args.putString(KEY_RIVER_ID, riverId);
        RiverInfoFragment fragment = new RiverInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.layout_rl_share_list;
    }

    @Override
    protected int contentResId() {
        return R.id.rv_list;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextListAdapter<>(getContext(),
                article -> new CharSequence[]{article.getTitle(), article.getSource(), article.getPublishTm()},
                article -> BrowserActivity.startBrowser(getContext(),
                        Share.getAccountManager().getCmsHost() + InfoConstants.NEWS_URI + article.getId(), article.getTitle()));
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        RiverBanner banner = requireArguments().getParcelable(KEY_BANNER);
        viewModel.riverArticles(TAG_ARTICLES, banner.getShowBannerId(), requireArguments().getString(KEY_RIVER_ID));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_ARTICLES, List.class).observe(getViewLifecycleOwner(), articles -> {
            adapter.setData(articles);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_ARTICLES, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}

/*
 * Opens one information page for a single river or lake. start() puts a RiverLake and a
 * RiverBanner into the intent, and onCreate reads them back after a short delay. init then maps
 * the banner's show id to one fragment and adds it to root_content. The lifecycle methods all work
 * through the MediaPlayerController singleton: the back key is offered to it first, pausing the
 * screen pauses playback, and destroying the screen releases the player and views bound to this
 * activity before a new player is installed.
 */
package com.belrania.rl.info.river.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.belrania.develop.design.helper.KeyboardHelper;
import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.media.ExoMediaPlayer;
import com.belrania.lanch.rl.biz.event.ui.fragment.yns.EmListAllFragment;
import com.belrania.lanch.rl.biz.hzzyp.ui.fragment.DirByRiverFragment;
import com.belrania.lanch.rl.biz.records.ui.fragment.XCRecordFragment;
import com.belrania.lanch.rl.river.leader.activity.RiverLeaderFragment;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.rl.info.InfoConstants;
import com.belrania.rl.info.R;
import com.belrania.rl.info.dlib.activity.RiverPolicyFragment;
import com.belrania.rl.info.hhcx.ui.HhcxMainFragment;
import com.belrania.rl.info.news.activity.RiverNewsFragment;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rl.info.wq.activity.WaterQualityDetailFragment;
import com.belrania.rl.info.wqmonthreport.fragment.WQMonthReportFragment;
import com.belrania.rl.info.yhyc.ui.YHYCFragment;
import com.belrania.rl.info.yhyd.fragment.YhydEntryFragment;
import com.belrania.rl.ninelake.supervise.ui.fragments.MainListFragment;
import com.belrania.rl.supervise.record.SuperviseRecordsFragment;

import java.util.Calendar;

public class RiverInfoSigleActivity extends BaseNavigationActivity {
    /**
     * Intent extra keys written by start() and read in onCreate; WQMonthReportNewsActivity uses
     * the same literal strings for its own extras.
     */
    public static final String KEY_RIVER = "river";
    public static final String KEY_BANNER = "banner";

    /**
     * Both objects are read back with getParcelableExtra, so they travel as Parcelables.
     */
    public static void start(Context context, RiverLake river, RiverBanner banner) {
        Intent i = new Intent(context, RiverInfoSigleActivity.class);
        i.putExtra(KEY_RIVER, river);
        i.putExtra(KEY_BANNER, banner);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_river_info_sigle);

        // Reading the extras, setting the title and adding the fragment run 50 ms later on the
        // main looper. Until then the layout shows with no title and no content. After recreation
        // the fragment manager has restored the page, so none is added again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RiverLake river = getIntent().getParcelableExtra(KEY_RIVER);
                RiverBanner banner = getIntent().getParcelableExtra(KEY_BANNER);
                // The banner extra must be present, because its name is read without a null check.
                String title = banner.getName();
                setTitle(title);
                if (getSupportFragmentManager().findFragmentById(R.id.root_content) == null) {
                    init(river, banner);//初始化view
                }
            }
        }, 50);

    }

    /**
     * The predicates are checked in order and the first one that accepts the id decides the page.
     * If none accepts it, nothing is added and the content area stays empty. Every branch uses
     * add() rather than replace(), so the findFragmentById guard in onCreate is what keeps a page
     * from being stacked twice.
     */
    private void init(RiverLake river, RiverBanner riverBanner) {
        String bannerId = riverBanner.getShowBannerId();
        Fragment fragment = null;
        if (InfoConstants.isJbGk(bannerId)) {
            //基本概况
            fragment = BasicProfileFragment.newInstance(riverBanner, river);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isHzInfo(bannerId)) {
            // The chief-info page depends on the account type: isYnsT gets RiverLeaderFragment,
            // isDonHu gets DirByRiverFragment, and any other account falls back to the same
            // loadedFailure call used for the isJcJk banner.
            if (Share.getAccountManager().isYnsT()) {
                fragment = RiverLeaderFragment.newFragment(river);
                getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
            } else if (Share.getAccountManager().isDonHu()) {
                fragment = DirByRiverFragment.createInstance(river);
                getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
            } else {
                loadedFailure("");
            }
        } else if (InfoConstants.isHzXc(bannerId)) {
            // XCRecordFragment is set up through a raw argument Bundle instead of a factory, so
            // the keys "KEY_SOURCE" and "KEY_RIVER_INFO" must match the ones that fragment reads.
            fragment = new XCRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SOURCE", 2);
            bundle.putParcelable("KEY_RIVER_INFO", river);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isSyXw(bannerId)) {
            //水域新闻
            fragment = RiverNewsFragment.newInstance(river);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isHlZl(bannerId)) {
            fragment = RiverPolicyFragment.newInstance(river.getId());
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isSzBz(bannerId)) {
            // The report year is the device's current calendar year, passed as a decimal string.
            fragment = WaterQualityDetailFragment.newInstance(river, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isHlSj(bannerId)) {
            // The river id is parsed as an int here, so a non-numeric id throws
            // NumberFormatException and the page is never added.
            fragment = EmListAllFragment.createInstance(Integer.parseInt(river.getId()));
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isHhCx(bannerId)) {
            fragment = HhcxMainFragment.newInstance(river.getId());
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isJcJk(bannerId)) {
            // This banner adds no fragment and only reports failure.
            loadedFailure("");
        } else if (InfoConstants.isHhDc(bannerId)) {
            fragment = SuperviseRecordsFragment.newInstance(river.getId());
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isDcZg(bannerId)) {
            fragment = MainListFragment.createInstance(river);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isYhYc(bannerId)) {
            fragment = YHYCFragment.newInstance(river);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        } else if (InfoConstants.isYhYd(bannerId)) {
            fragment = YhydEntryFragment.createInstance(river);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        }else if (InfoConstants.isSzYb(bannerId)){
            fragment = WQMonthReportFragment.createInstance(river,riverBanner);
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        }else if (InfoConstants.effectiveRiverFunction(bannerId)){
            fragment = RiverInfoFragment.newInstance(riverBanner,river.getId());
            getSupportFragmentManager().beginTransaction().add(R.id.root_content, fragment).commit();
        }

    }

    /**
     * Left empty; all data loading happens in the fragment that init adds.
     */
    @Override
    protected void requestBusiness() {

    }

    @Override
    public void onBackPressed() {
        // When the controller reports that it handled the back press, the activity stays open.
        if (MediaPlayerController.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the soft keyboard and pauses any playing media.
        KeyboardHelper.hideKeyboard(getWindow().getDecorView());
        MediaPlayerController.instance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The controller outlives this activity. It first releases the player and views tied to
        // this activity, then gets a fresh ExoMediaPlayer built on the application context, so the
        // next screen does not reuse a player bound to a destroyed activity.
        MediaPlayerController.instance().releasePlayerAndView(this);
        MediaPlayerController.instance().setMediaPlayer(new ExoMediaPlayer(getApplicationContext()));
        super.onDestroy();
    }

}

/*
 * Main screen for this flavor. It fills the bottom navigation with five tabs and supplies the
 * fragments the base activity asks for. The home tab depends on whether an account is logged in,
 * and the theme uses dark mode without a translucent bar.
 */
package com.belrania.rl.guard.qujing.module.main;

import androidx.fragment.app.Fragment;

import com.belrania.lanch.rl.guard.module.home.activity.HomeFragment;
import com.belrania.lanch.rl.guard.module.main.MainBaseActivity;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.widget.navigation.BottomNavigationView;
import com.belrania.lanch.rl.share.widget.navigation.NavigationItem;
import com.belrania.rl.guard.qujing.R;
import com.belrania.rl.guard.qujing.module.mrl.QjRiverLakeInfoFragment;
import com.belrania.rl.guard.qujing.module.near.NearFragment;
import com.belrania.rl.guard.qujing.module.work.WorkQuJingFragment;

/**
 * 主界面Activity
 */
public class MainActivity extends MainBaseActivity<AccountViewMode> {

    @Override
    public void initNavigationView(BottomNavigationView navigationView) {
        // Each item pairs a normal icon, a title and a tag constant from MainBaseActivity, then
        // sets a hover icon. The titles read home, my rivers and lakes, nearby, workbench and
        // settings. The settings tab has no factory override here.
        navigationView.addItem(new NavigationItem(R.mipmap.icon_main_home, "首页", HOME_TAG).setHoverIcon(R.mipmap.icon_main_home_hover))
                .addItem(new NavigationItem(R.mipmap.icon_main_river_normal, "我的河湖", INFO_TAG).setHoverIcon(R.mipmap.icon_main_river_hover))
                .addItem(new NavigationItem(R.mipmap.icon_main_map_normal, "我的附近", NEAR_TAG).setHoverIcon(R.mipmap.icon_main_map_hover))
                .addItem(new NavigationItem(R.mipmap.icon_main_work, "工作台", WORK_TAG).setHoverIcon(R.mipmap.icon_main_work_hover))
                .addItem(new NavigationItem(R.mipmap.icon_main_setting, "设置", SETTING_TAG).setHoverIcon(R.mipmap.icon_main_setting_hover));
    }

    @Override
    protected Fragment onCreateHomeFragment() {
        // A logged-in account gets HomeFragment; otherwise the base class decides the home
        // fragment.
        if(Share.getAccountManager().isLogin()){
            return HomeFragment.newInstance();
        }
        return super.onCreateHomeFragment();
    }

    @Override
    protected Fragment onCreateWorkFragment() {
        // Each factory call returns a fresh fragment instance.
        return WorkQuJingFragment.newInstance();
    }

    @Override
    protected Fragment onCreateNearFragment() {
        return NearFragment.newInstance();
    }

    @Override
    protected Fragment onCreateMineRiver() {
        return QjRiverLakeInfoFragment.newInstance();
    }

    @Override
    protected boolean useDarkMode() {
        // true selects dark mode for this screen.
        return true;
    }

    @Override
    protected boolean useTranslucent() {
        // false leaves the bar non-translucent.
        return false;
    }
}

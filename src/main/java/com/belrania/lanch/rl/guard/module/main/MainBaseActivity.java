/*
 * Hosts the main screen, where a bottom navigation bar switches tab fragments inside one content
 * container, creating each lazily by its tag and then hiding or showing it rather than replacing
 * it. On creation it hides restored tab fragments, requests permissions and builds the bar through
 * the subclass's initNavigationView, then selects the first item. It also asks the view model for
 * a version check and, when logged in, for account info and river/lake data. Every item except
 * position 0 needs a login. The field currentItem carries the visible item from one switch to the
 * next.
 */
package com.belrania.lanch.rl.guard.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.Permission;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.activity.HomeNewsFragment;
import com.belrania.lanch.rl.guard.module.message.MessageFragment;
import com.belrania.lanch.rl.guard.module.mrl.activity.RiverLakeInfoFragment;
import com.belrania.lanch.rl.guard.module.setting.SettingFragment;
import com.belrania.lanch.rl.guard.module.work.activity.WorkFragment;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.activity.SystemUpdateController;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseLifecycleActivity;
import com.belrania.lanch.rl.share.widget.navigation.BottomNavigationView;
import com.belrania.lanch.rl.share.widget.navigation.NavigationBadge;
import com.belrania.lanch.rl.share.widget.navigation.NavigationItem;
import com.belrania.lanch.rl.share.widget.navigation.OnBottomNavigationViewListener;

import java.util.Map;

/**
 * T is the view model type; its checkUpdateVersion result reaches the "VERSION_UPDATE" observer
 * registered below.
 */
public abstract class MainBaseActivity<T extends AccountViewMode> extends BaseLifecycleActivity<T> implements OnBottomNavigationViewListener {
  public static final String HOME_TAG = "home";
  public static final String INFO_TAG = "info";
  public static final String WORK_TAG = "work";
  public static final String NEAR_TAG = "near";
  public static final String SETTING_TAG = "setting";
  public static final String MSG_TAG = "msg";

  BottomNavigationView bottomNavigationView;
  NavigationBadge messageBadge;
  /**
   * Null until the first showFragment call, so that first switch has nothing to hide.
   */
  NavigationItem currentItem = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    if (savedInstanceState != null) {
      // The tabs the fragment manager brings back are hidden, so the one shown before does not
      // stay over the first tab that initView shows.
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        // Only fragments placed in the tab container pass this test, since showFragment adds every
        // tab into fra_main_content.
        if (fragment.getId() == R.id.fra_main_content) {
          transaction.hide(fragment);
        }
      }
      transaction.commit();
    }
    // Permissions are requested on every creation, and both callbacks are empty, so the screen
    // carries on whatever the user grants.
    EasyPermission.with(this)
        .addPermissions(Permission.Group.CAMERA, Permission.Group.LOCATION, Permission.Group.STORAGE)
        .request(new PermissionRequestListener() {
          @Override
          public void onGrant(Map<String, GrantResult> grantResults) {

          }

          @Override
          public void onCancel(String grantResultsMessage) {

          }
        });
    // The bar is built and item 0 is selected before any data requests, so the home tab appears
    // whether or not the user is logged in.
    initView();
    viewModel.checkUpdateVersion();
    // Account info and river/lake data are fetched only for a logged-in user, using the GPS id and
    // area code the account manager keeps.
    if (Share.getAccountManager().isLogin()) {
      viewModel.accountInfo();
      viewModel.getRiverLakes(Share.getAccountManager().getGpsId(), Share.getAccountManager().getAdCode());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that later getIntent calls see the newest launch rather than
    // the one that first created the activity.
    setIntent(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void observerErrorData() {

  }

  @Override
  protected void observerSuccessData() {
    // Each update check that succeeds first ends the loading state, then hands the version to
    // handle.
    registerSuccess("VERSION_UPDATE", SystemVersion.class)
        .observe(this, systemVersion -> {
          loadedSuccess();
          handle(systemVersion);
        });

    // Account updates are observed, but nothing is done with the message.
    registerSuccess("ACCOUNT_UPDATE", String.class)
        .observe(this, msg -> {
        });
  }

  private void handle(SystemVersion version) {
    // A null version shows no dialog; otherwise the update controller's dialog is opened.
    if (version != null) {
      new SystemUpdateController(this, version).show();
    }
  }

  @Override
  protected boolean useTranslucent() {
    return false;
  }

  @Override
  protected void requestBusiness() {

  }


  /**
   * The listener and activity are attached before the subclass adds its items, and update runs
   * before selecting index 0.
   */
  private void initView() {
    messageBadge = new NavigationBadge();
    bottomNavigationView = findViewById(R.id.navi_main);
    bottomNavigationView.setListener(this).setActivity(this);
    initNavigationView(bottomNavigationView);
    bottomNavigationView.update();
    bottomNavigationView.setCurrentItem(0);
  }

  /**
   * Items added here should use one of the *_TAG strings as their tag, because getItemFragment and
   * showFragment both look fragments up by that tag.
   */
  public abstract void initNavigationView(BottomNavigationView view);

  @Override
  public void onHoverNavigationItem(int position, NavigationItem item) {
    // A guest can open only position 0; for other positions this does nothing unless the user is
    // logged in.
    if (position == 0 || Share.getAccountManager().isLogin()) {
      showFragment(item);
    }
  }

  @Override
  public boolean onPreHoverNavigationItem(int position) {
    /**
     * 判断一下，是不是"登录"一下
     * 这个界面是特殊情况，“首页”选择框，不需要登录
     */
    if (position != 0 && !Share.getAccountManager().isLogin()) {
      // Returning true after starting the login flow tells the bar the selection was handled here;
      // false lets it go ahead.
      RlApplication.getInstance().toLogin(this);
      return true;
    }
    return false;
  }

  /**
   * Switching from home to work the first time hides the fragment tagged "home" and adds a new one
   * tagged "work"; switching back finds "home" by tag and shows it again, so both keep their
   * state.
   */
  private void showFragment(NavigationItem nextItem) {
    String itemTAG = (String) nextItem.getTag();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    Fragment nextFragment = getSupportFragmentManager().findFragmentByTag(itemTAG);
    if (currentItem != null) {
      Fragment currentFragment = getSupportFragmentManager().findFragmentByTag((String) currentItem.getTag());
      if (currentFragment != null) {
        transaction.hide(currentFragment);
      }
    }
    if (nextFragment == null) {
      Fragment fragment = getItemFragment(nextItem);
      transaction.add(R.id.fra_main_content, fragment, itemTAG);
    } else {
      transaction.show(nextFragment);
    }
    transaction.commit();
    // Recorded only after commit, so the next switch hides this item's fragment.
    currentItem = nextItem;
  }

  /**
   * The onCreate* hooks supply the default fragment for each tab, and a subclass can override any
   * of them.
   */
  protected Fragment onCreateMineRiver() {
    return RiverLakeInfoFragment.newInstance();
  }

  protected Fragment onCreateWorkFragment() {
    return WorkFragment.newInstance(null);
  }

  protected Fragment onCreateSettingFragment() {
    return SettingFragment.newInstance();
  }

  protected Fragment onCreateNearFragment() {
    // Returns null unless a subclass overrides it.
    return null;
  }

  protected Fragment onCreateHomeFragment() {
    return HomeNewsFragment.newInstance(null);
  }

  protected Fragment onCreateMsgFragment() {
    return MessageFragment.newInstance(null);
  }

  /**
   * Tags are compared with TextUtils.equals, which accepts a null tag. Any tag outside the six
   * constants yields null.
   */
  public Fragment getItemFragment(NavigationItem item) {
    String itemTAG = (String) item.getTag();
    if (TextUtils.equals(HOME_TAG, itemTAG)) {
      return onCreateHomeFragment();
    } else if (TextUtils.equals(WORK_TAG, itemTAG)) {
      return onCreateWorkFragment();
    } else if (TextUtils.equals(INFO_TAG, itemTAG)) {
      return onCreateMineRiver();
    } else if (TextUtils.equals(NEAR_TAG, itemTAG)) {
      return onCreateNearFragment();
    } else if (TextUtils.equals(SETTING_TAG, itemTAG)) {
      return onCreateSettingFragment();
    } else if (TextUtils.equals(MSG_TAG, itemTAG)) {
      return onCreateMsgFragment();
    } else {
      return null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }




}

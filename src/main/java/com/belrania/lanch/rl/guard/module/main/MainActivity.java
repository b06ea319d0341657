/*
 * Main screen with a three-tab bottom bar (home, work, messages), where each tab is a fragment in
 * one container. A fragment is created the first time its tab is selected and is hidden or shown
 * after that. onCreate restores fragments by tag after recreation, requests permissions and builds
 * the bar. It then asks the view model for a version check and account info. Those results return
 * through the observers set up in observerSuccessData. The chat unread-count observer is
 * registered in onCreate and removed in onDestroy, and it keeps the message tab's badge current.
 * currentSection records the visible tab and is saved with the instance state.
 */
package com.belrania.lanch.rl.guard.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.belrania.develop.design.compat.LonHFragment;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.Permission;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.im.LhImUIKit;
import com.belrania.lanch.im.observer.TotalUnreadCountObserver;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.activity.HomeNewsFragment;
import com.belrania.lanch.rl.guard.module.message.MessageFragment;
import com.belrania.lanch.rl.guard.module.work.activity.WorkFragment;
import com.belrania.lanch.rl.share.account.activity.SystemUpdateController;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.belrania.lanch.rl.share.base.BaseLifecycleActivity;
import com.belrania.lanch.rl.share.widget.navigation.BottomNavigationView;
import com.belrania.lanch.rl.share.widget.navigation.NavigationBadge;
import com.belrania.lanch.rl.share.widget.navigation.NavigationItem;
import com.belrania.lanch.rl.share.widget.navigation.OnBottomNavigationViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseLifecycleActivity<AccountViewMode> implements OnBottomNavigationViewListener {
    //tool
    private static final String HOME_TAG = "home";
    private static final String WORK_TAG = "work";
    private static final String MSG_TAG = "msg";
    /**
     * Bundle key for currentSection, so a recreated activity knows which restored fragment is
     * still shown.
     */
    private static final String KEY_SECTION = "section";
    //view
    private HomeNewsFragment homeFragment;
    private WorkFragment workFragment;
    private MessageFragment messageFragment;
    BottomNavigationView bottomNavigationView;
    NavigationBadge messageBadge;
    IAccountUpdate accountUpdate;

    /**
     * -1 means no tab shown yet: currentFragment returns null for it, so the first transaction has
     * nothing to hide.
     */
    private int currentSection = -1;
    private List<IAccountUpdate> updateListeners = new ArrayList<>();

    /**
     * Receives the chat's total unread count and writes it to the message tab badge that initView
     * creates.
     */
    private TotalUnreadCountObserver mTotalUnreadCountObserver = unreadCount -> {
        if (messageBadge != null) {
            messageBadge.setBadge(unreadCount);
        }
    };


    /**
     * The intent carries no flags; GuardApplication.toMain adds the task flags itself.
     */
    public static Intent newActivity(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // The fragment manager brings the tabs back: they are found by tag, so none is added
            // twice, and the one that was shown is hidden when initView selects the home tab.
            homeFragment = (HomeNewsFragment) getSupportFragmentManager().findFragmentByTag(HOME_TAG);
            workFragment = (WorkFragment) getSupportFragmentManager().findFragmentByTag(WORK_TAG);
            messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(MSG_TAG);
            // Example: if the messages tab was visible, this restores 2, and moving to tab 0 then
            // hides messageFragment. If 0 was saved, initFragment(0) returns early and the
            // restored home fragment stays as it is.
            currentSection = savedInstanceState.getInt(KEY_SECTION, -1);
        }
        // Both callbacks are empty, so the screen builds the same way whether the permissions are
        // granted or declined.
        EasyPermission
                .with(this)
                .addPermissions(Permission.Group.CAMERA, Permission.Group.LOCATION, Permission.Group.STORAGE)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> map) {

                    }

                    @Override
                    public void onCancel(String s) {

                    }
                });
        initView();
        // Results arrive later under the VERSION_UPDATE and ACCOUNT_UPDATE keys observed in
        // observerSuccessData.
        viewModel.checkUpdateVersion();
        viewModel.accountInfo();
        // Registered after initView so the badge the observer writes to already exists.
        registerObserver(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that first
        // created the activity.
        setIntent(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SECTION, currentSection);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so unread-count changes stop reaching this destroyed
        // activity and its badge.
        registerObserver(false);
        super.onDestroy();
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess("VERSION_UPDATE", SystemVersion.class)
                .observe(this, new Observer<SystemVersion>() {
                    @Override
                    public void onChanged(SystemVersion systemVersion) {
                        loadedSuccess();
                        // A null version opens nothing; otherwise an update dialog is built for
                        // it.
                        handle(systemVersion);
                    }
                });

        registerSuccess("ACCOUNT_UPDATE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Only fragments already created are told about the change; a tab opened later is
                // created after the update.
                if (homeFragment != null && homeFragment instanceof IAccountUpdate) {
                    homeFragment.accountUpdateChanged();
                }
                if (workFragment != null && workFragment instanceof IAccountUpdate) {
                    workFragment.accountUpdateChanged();
                }
                if (messageFragment != null && messageFragment instanceof IAccountUpdate) {
                    messageFragment.accountUpdateChanged();
                }
            }
        });
    }

    @Override
    protected void requestBusiness() {
    }

    @Override
    protected void observerErrorData() {
    }

    private void handle(SystemVersion version) {
        if (version != null) {
            SystemUpdateController updateController = new SystemUpdateController(this, version);
            updateController.show();
        }
    }

    private void initView() {
        messageBadge = new NavigationBadge();
        // Seeded with the current count so the badge is correct before the first observer
        // callback.
        messageBadge.setBadge(LhImUIKit.getTotalUnreadCount());
        bottomNavigationView = findViewById(R.id.navi_main);
        // Insertion order sets the positions 0, 1 and 2 that initFragment's switch maps to home,
        // work and messages.
        bottomNavigationView.addItem(new NavigationItem(R.mipmap.icon_main_home, "首页").setHoverIcon(R.mipmap.icon_main_home_hover))
                .addItem(new NavigationItem(R.mipmap.icon_main_work, "工作台").setHoverIcon(R.mipmap.icon_main_work_hover))
                .addItem(new NavigationItem(R.mipmap.icon_main_message, "消息").setHoverIcon(R.mipmap.icon_main_message_hover).setBadge(messageBadge))
                .setListener(this).setActivity(this).update();
        // Selects the home tab at start; tab changes reach initFragment through
        // onHoverNavigationItem.
        bottomNavigationView.setCurrentItem(0);
    }

    @Override
    public void onHoverNavigationItem(int position, NavigationItem item) {
        initFragment(position);
    }


    private void initFragment(int position) {
        // Reselecting the visible tab does nothing, so no empty transaction is committed.
        if (currentSection == position) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The visible fragment is hidden, not removed, so its state survives. Example: going from
        // 0 to 2 for the first time hides home and adds messages; going back to 0 hides messages
        // and shows home again.
        LonHFragment fragment = currentFragment();
        if (fragment != null) {
            transaction.hide(fragment);
        }
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeNewsFragment.newInstance(null);
                    // The tag lets onCreate find this fragment again after recreation instead of
                    // adding a duplicate.
                    transaction.add(R.id.fra_main_content, homeFragment, HOME_TAG);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (workFragment == null) {
                    workFragment = WorkFragment.newInstance(null);
                    transaction.add(R.id.fra_main_content, workFragment, WORK_TAG);
                } else {
                    transaction.show(workFragment);
                }
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = MessageFragment.newInstance(null);
                    transaction.add(R.id.fra_main_content, messageFragment, MSG_TAG);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            // Any other position only hides the current fragment. currentSection then takes that
            // value, so currentFragment returns null for it.
            default:
                break;
        }

        // commit schedules the change asynchronously; committing after the state has been saved
        // throws IllegalStateException.
        transaction.commit();
        // Set after the commit is queued, and compared on the next call to skip reselection.
        currentSection = position;
    }

    private LonHFragment currentFragment() {
        // Maps the tab index to its fragment field. It returns null for -1, for unknown indexes,
        // or for a tab whose fragment has not been created.
        switch (currentSection) {
            case 0:
                return homeFragment;
            case 1:
                return workFragment;
            case 2:
                return messageFragment;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    private void registerObserver(boolean register) {
        // The flag chooses between registering (true, from onCreate) and unregistering (false,
        // from onDestroy) the same observer instance.
        LhImUIKit.getTotalUnreadCountObservable().registerObserver(mTotalUnreadCountObserver, register);
    }

}

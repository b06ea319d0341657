/*
 * Shows the message tab: a two-page pager, with sessions first and contacts second, under a tab
 * strip, and a menu button that lets the user pick contacts and then starts a group chat with
 * them. onActivityCreated registers an IM unread-count observer and onDetach removes it, and each
 * count shows or hides a badge in the first tab's custom view. The nested adapter makes the two
 * page fragments and records any restored ones it finds in the child fragment manager.
 */
package com.belrania.lanch.rl.guard.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.im.LhImUIKit;
import com.belrania.lanch.im.observer.TotalUnreadCountObserver;
import com.belrania.lanch.message.ImHelper;
import com.belrania.lanch.message.session.SessionsFragment;
import com.belrania.lanch.rl.biz.contacts.ui.ContactsHomeFragment;
import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.lanch.rl.biz.external.beans.ContactSelectParam;
import com.belrania.lanch.rl.biz.hzzyp.beans.UserInfo;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.main.IAccountUpdate;
import com.belrania.lanch.rl.share.base.BaseFragment;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements IAccountUpdate {

  /**
   * Passed to the contact picker and checked in onActivityResult to recognise its result.
   */
  private final static int REQ_CODE_PERSONS = 1002;

  /**
   * Looked up again from the first tab's custom view on every unread update.
   */
  private TextView tvMessageTabBadge;

  private TabLayout tabs;
  private ViewPager tabcontent;

  private MessagesPagerAdapter mPagerAdapter;

  /**
   * The arguments may be null, as they are when the main activity creates this tab.
   */
  public static MessageFragment newInstance(Bundle data) {
    MessageFragment fragment = new MessageFragment();
    fragment.setArguments(data);
    return fragment;
  }

  @Override
  protected int fragmentLayoutId() {
    return R.layout.layout_fragment_message;
  }

  @Override
  protected int contentResId() {
    return R.id.lay_content;
  }

  /**
   * The pager and tab strip use the platform tabs and tabcontent ids from this layout, and
   * setupWithViewPager builds one tab per adapter page using its titles.
   */
  @Override
  protected void initContentLayout(Bundle savedInstanceState) {
    tabs = findViewById(android.R.id.tabs);
    tabcontent = findViewById(android.R.id.tabcontent);

    mPagerAdapter = new MessagesPagerAdapter(getChildFragmentManager());
    tabcontent.setAdapter(mPagerAdapter);
    tabs.setupWithViewPager(tabcontent);
    for (int i = 0; i < mPagerAdapter.getCount(); i++) {
      TabLayout.Tab tab = tabs.getTabAt(i);
      // Each tab gets the custom layout holding the badge view that updateTotalUnreadCount relies
      // on; a tab that already has a custom view keeps it.
      if (tab != null && tab.getCustomView() == null) {
        tab.setCustomView(R.layout.layout_guard_main_message_tab);
      }
    }
    TextView tvCreateChatMenuView = findViewById(R.id.tv_menu_create_chat);
    tvCreateChatMenuView.setOnClickListener(v -> {
      DTExternalAPI.selectContacts(this, new ContactSelectParam(REQ_CODE_PERSONS));
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed result from the contact picker is handled; cancels and other request codes
    // are ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_PERSONS) {
      ArrayList<UserInfo> userSelectInfoList = data.getParcelableArrayListExtra("selected_contact");
      if (userSelectInfoList != null && userSelectInfoList.size() > 0) {
        List<String> idsList = new ArrayList<>();
        StringBuilder titleBuilder = new StringBuilder();
        int count = userSelectInfoList.size();
        // Ids and names are collected in the same order, with names joined by commas and no
        // trailing comma: picking A, B and C gives the title "A,B,C".
        for (int i = 0; i < count; i++) {
          UserInfo info = userSelectInfoList.get(i);
          idsList.add(info.getMsgAccid());
          titleBuilder.append(info.getName());
          if (i < count - 1) {
            titleBuilder.append(",");
          }
        }
        Log.d("MessageFragment", " ids " + idsList + " name " + titleBuilder.toString());
        // The result of creating the group is only logged, with the code and any exception.
        LhImUIKit.createTeamChatting(idsList, titleBuilder.toString(), new RequestCallbackWrapper<CreateTeamResult>() {
          @Override
          public void onResult(int code, CreateTeamResult result, Throwable exception) {
            Log.e("MessageFragment", " CreateTeamResult onResult code " + code, exception);
          }
        });
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // IM helpers are set up before the first unread count is read.
    ImHelper.init(requireContext());
    registerObserver(true);
    // Sets the badge from the current count at once rather than waiting for the first observer
    // callback.
    updateTotalUnreadCount(LhImUIKit.getTotalUnreadCount());
  }

  @Override
  public void onDetach() {
    super.onDetach();
    registerObserver(false);
  }

  private void registerObserver(boolean register) {
    LhImUIKit.getTotalUnreadCountObservable().registerObserver(mTotalUnreadCountObserver, register);
  }

  /**
   * Kept in a field so that one instance is both registered and unregistered.
   */
  private TotalUnreadCountObserver mTotalUnreadCountObserver = unreadCount -> updateTotalUnreadCount(unreadCount);

  //更新总未读数
  private void updateTotalUnreadCount(int unreadCount) {
    // Tab 0 is the messages page; its custom view was set in initContentLayout.
    TabLayout.Tab tab = tabs.getTabAt(0);
    if (tab != null) {
      View customView = tab.getCustomView();
      tvMessageTabBadge = customView.findViewById(R.id.tv_message_tab_badge);
      // Only visibility changes: any count above zero shows the badge, and zero hides it.
      tvMessageTabBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  protected void requestBusiness() {

  }

  @Override
  public void accountUpdateChanged() {

  }

  /**
   * A state pager adapter with a fixed page set: position 0 is the session list and position 1 is
   * the contacts home.
   */
  static class MessagesPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles = new String[]{"消息", "通讯录"};
    private SparseArray<Fragment> fragments = new SparseArray();

    public MessagesPagerAdapter(FragmentManager fm) {
      super(fm);
      // Scans the child fragment manager for restored pages and records a SessionsFragment at 0
      // and a ContactsHomeFragment at 1.
      List<Fragment> existFragmentList = fm.getFragments();
      if (!ArrayUtil.isEmpty(existFragmentList)) {
        for (Fragment fragment : existFragmentList) {
          if (fragment instanceof SessionsFragment) {
            fragments.put(0, fragment);
            continue;
          }
          if (fragment instanceof ContactsHomeFragment) {
            fragments.put(1, fragment);
          }
        }
      }
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = fragments.get(position);
      if (position == 0) {
        fragment = SessionsFragment.newInstance();
        fragments.put(position, fragment);
      } else if (position == 1) {
        fragment = new ContactsHomeFragment();
        fragments.put(position, fragment);
      }
      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Indexes the two-entry titles array, so only positions 0 and 1 are valid.
      return titles[position];
    }

    @Override
    public int getCount() {
      // Fixed at two pages to match the titles array and the positions getItem creates.
      return 2;
    }
  }
}

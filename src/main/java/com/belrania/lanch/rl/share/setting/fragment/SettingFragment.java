/*
 * Builds the "my" settings tab: a one-column list of setting entries and a logout button.
 * initContentLayout binds the adapter to the shared contents list and schedules refresh, which
 * reloads entries from SettingAdapter and puts scan-login and share entries at the top. Taps come
 * back through onChildItemClick, which dispatches on each entry's type code to the password, role,
 * user info, about, version, cache, help, scan or share actions.
 */
package com.belrania.lanch.rl.share.setting.fragment;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseFragment;
import com.belrania.lanch.rl.share.forward.Forward;
import com.belrania.lanch.rl.share.forward.ForwardContent;
import com.belrania.lanch.rl.share.helper.HelperActivity;
import com.belrania.lanch.rl.share.helper.activity.QuestionActivity;
import com.belrania.lanch.rl.share.scan.zxing.ScanActivity;
import com.belrania.lanch.rl.share.setting.activity.AboutActivity;
import com.belrania.lanch.rl.share.setting.activity.UserInfoActivity;
import com.belrania.lanch.rl.share.setting.activity.VersionActivity;
import com.belrania.lanch.rl.share.setting.adapter.HelperAdapter;
import com.belrania.lanch.rl.share.setting.adapter.SettingAdapter;
import com.belrania.lanch.rl.share.setting.adapter.SettingContentAdapter;
import com.belrania.lanch.rl.share.setting.mode.HelperContent;
import com.belrania.lanch.rl.share.setting.mode.SettingContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 我的Fragment
 */
public class SettingFragment extends BaseFragment implements SettingContentAdapter.OnItemClickListener {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Owned by this fragment and handed to the adapter by reference, so readList edits it in place
     * and then notifies the adapter instead of building a new list.
     */
    private List<SettingContent> contents = new ArrayList<>();
    private RecyclerView listView;
    SettingContentAdapter adapter;

    View.OnClickListener onLogout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Share.getAccountManager().logout();
            //回到入口
            RlApplication.getInstance().toMain();
        }
    };

    @Override
    protected int contentResId() {
        return 0;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_rl_share_setting;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        listView = findViewById(R.id.rec_list);
        findViewById(R.id.tv_logout).setOnClickListener(onLogout);
        // A grid with a span count of 1 lays out as a single vertical column.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        adapter = new SettingContentAdapter(contents, getContext());
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // refresh runs about 100 ms later on this thread's looper instead of inline, so the list
        // is filled after initContentLayout returns; until then the adapter shows the empty list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 100);
    }

    @Override
    public void onChildItemClick(int position) {
        // Dispatch is by the entry's type code, not its position, so the two entries readList puts
        // at the top do not shift the mapping; codes without a case fall to default and do
        // nothing.
        switch (contents.get(position).getType()) {
            case 0:
                Share.changePassword(getActivity());
                break;
            case 1:
                Share.changeRole(getContext());
                break;
            case 2:
                UserInfoActivity.startUserInfo(getContext());
                break;
            case 3:
                AboutActivity.startAbout(getContext());
                break;
            case 4:
                VersionActivity.startVersionActivity(getContext());
                break;
            case 5:
                clearCache();
                break;
            case 7:
                toHelper();
                break;
            case 8:
                toScan();
                break;
            case 9:
                toShare();
                break;

            default:
                break;
        }
    }

    private void refresh() {
        startLoading();
        readList();
    }

    //读取列表
    private void readList() {
        HelperAdapter.refresh(getContext());
        // Clearing before addAll keeps a second call, such as the one after clearing the cache,
        // from duplicating entries.
        contents.clear();
        // A failure while reading the stored entries is only printed; the list then holds just the
        // two fixed entries added below, and loading still completes.
        try {
            contents.addAll(SettingAdapter.getSettingContents(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both inserts go to index 0, so the one added last ends up first: scan login (type 8) at
        // position 0, share (type 9) at position 1, then the loaded entries.
        contents.add(0, new SettingContent("分享此应用", "", 9, R.mipmap.icon_rl_share_setting_share));
        contents.add(0, new SettingContent("扫码登录", "", 8, R.mipmap.icon_rl_share_setting_scann));
        adapter.notifyDataSetChanged();
        loadedSuccess();
    }

    //清除缓存
    private void clearCache() {
        // readList ends with loadedSuccess, so the loading state started here is closed by the
        // reload that shows the list after the cache is cleared.
        startLoading();
        Share.clearCache();
        readList();
    }

    private void toHelper() {
        HelperActivity.startHelp(getContext());
    }

    //进入帮助列表
    private void toHelperContent(HelperContent helperContent) {
        if (helperContent == null) {
            return;
        }
        QuestionActivity.startQuestion(getContext(), helperContent.getContent(), RlApplication.getInstance().applicationType(), HelperAdapter.getDeviceType(), helperContent.getType());
    }


    //扫描二维码
    private void toScan() {
        // The scanner is opened only from the grant callback, so it starts only once CAMERA has
        // been granted.
        EasyPermission.with(getActivity()).addPermission(Manifest.permission.CAMERA).request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> permissionResults) {
                ScanActivity.startScan(getContext());
            }

            @Override
            public void onCancel(String permission) {

            }
        });
    }

    //分享此应用
    public void toShare() {
        String host = Share.getAccountManager().getApiHost();
        // The update id is followed directly by the literal suffix BASE inside the projectid
        // value, with no separator.
        String url = host + "/wap/download.html?projectid=" + RlApplication.getInstance().getUpdateId() + "BASE";
        ApplicationInfo applicationInfo = requireContext().getApplicationInfo();

        // The share title is the app label resolved from its resource id, and the icon passed to
        // ForwardContent is the application icon resource id.
        String name = getString(applicationInfo.labelRes);
        ForwardContent shareContent = new ForwardContent(name, name + "应用网址", applicationInfo.icon, url);
        Forward.Builder.create().setForward(getActivity(), shareContent).show();
    }

}

/*
 * Shows the settings screen as a one-column list of SettingContent rows and sends each tap to an
 * action chosen by the row's numeric type. readList fills the list by rebuilding it from
 * SettingAdapter and then putting the scan and share rows in front. The adapter holds the same
 * list object, so readList changes it in place and then notifies the adapter. The first fill is
 * posted 100 ms after layout init, and clearing the cache runs the same fill again. A separate
 * logout button signs the account out and returns to the main screen.
 */
package com.belrania.lanch.rl.guard.module.setting;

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

public class SettingFragment extends BaseFragment implements SettingContentAdapter.OnItemClickListener {


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    SettingContentAdapter adapter;
    private RecyclerView listView;


    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_rl_share_setting;
    }

    @Override
    protected int contentResId() {
        return 0;
    }

    /**
     * Shared by reference with the adapter; it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<SettingContent> contents = new ArrayList<>();

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        listView = findViewById(R.id.rec_list);
        findViewById(R.id.tv_logout).setOnClickListener(onLogout);
        // A span count of 1 makes the grid lay rows out like a vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(manager);
        adapter = new SettingContentAdapter(contents, getContext());
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The first load is posted with a 100 ms delay on a Handler for the current looper instead
        // of running inside layout setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 100);

    }

    @Override
    protected void requestBusiness() {

    }
    @Override
    public void onChildItemClick(int position) {
        // Dispatch uses the row's type, not its position: after readList, position 0 is the scan
        // row (type 8) and position 1 the share row (type 9). Type 6 and any unlisted type fall to
        // the empty default and do nothing.
        switch (contents.get(position).getType()) {
            case 0: {
                Share.changePassword(getActivity());
                break;
            }
            case 1: {
                Share.changeRole(getContext());
                break;
            }
            case 2: {
                UserInfoActivity.startUserInfo(getContext());
                break;
            }
            case 3: {
                AboutActivity.startAbout(getContext());
                break;
            }
            case 4: {
                VersionActivity.startVersionActivity(getContext());
                break;
            }
            case 5: {
                clearCache();
                break;
            }
            case 7: {
                toHelper();
                break;
            }
            case 8: {
                toScan();
                break;
            }
            case 9:{
                toShare();
                break;
            }
            default:
        }
    }

    private void refresh() {
        // Loading starts here, and readList ends it with loadedSuccess once the adapter has been
        // notified.
        startLoading();
        readList();
    }

    private void readList() {
        HelperAdapter.refresh(getContext());
        contents.clear();
        // If SettingAdapter throws, the exception is only printed, and the list still ends up
        // holding the two rows added below.
        try {
            contents.addAll(SettingAdapter.getSettingContents(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both inserts go to index 0, so the share row is pushed down by the scan row; the final
        // order is scan, share, then the adapter's rows.
        contents.add(0, new SettingContent("分享此应用", "", 9, R.mipmap.icon_rl_share_setting_share));

        contents.add(0, new SettingContent("扫码登录", "", 8, R.mipmap.icon_rl_share_setting_scann));

        adapter.notifyDataSetChanged();
        loadedSuccess();
    }

    View.OnClickListener onLogout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The account is logged out before the main screen opens, so the main screen starts
            // without a login.
            Share.getAccountManager().logout();
            RlApplication.getInstance().toMain();
        }
    };

    private void toHelper() {
        HelperActivity.startHelp(getContext());
    }

    /**
     * Returns without navigating on null; otherwise it passes the content text and type, together
     * with the application type and device type.
     */
    private void toHelperContent(HelperContent content) {
        if (content == null) {
            return;
        }
        QuestionActivity.startQuestion(getContext(), content.getContent(),
                RlApplication.getInstance().applicationType(), HelperAdapter.getDeviceType(),
                content.getType());
    }

    private void clearCache() {
        // Cache clearing runs inline before the list is rebuilt, so the rows are read after the
        // cache is gone.
        startLoading();
        Share.clearCache();
        readList();
    }

    private void toScan() {
        // The scanner opens only from onGrant; a cancelled request does nothing.
        EasyPermission.with(getActivity())
                .addPermission(Manifest.permission.CAMERA)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> result) {
                        ScanActivity.startScan(getContext());
                    }

                    @Override
                    public void onCancel(String permission) {

                    }
                });
    }

    public void toShare() {
        // The link is built by plain concatenation: with project id p and update id u it reads
        // apiHost + "/wap/download.html?projectid=p&appid=u", followed directly by the ad-code
        // string with no separator added here.
        String apkUrl = Share.getAccountManager().getApiHost() + "/wap/download.html?projectid=" + RlApplication.getInstance().getProjectId() + "&appid=" + RlApplication.getInstance().getUpdateId() + Share.getAccountManager().getAdCodeByApplicationType();
        ApplicationInfo data = requireContext().getApplicationInfo();
        // labelRes is resolved as a string resource; that one name serves as both the share title
        // and the start of the description.
        String appName = getString(data.labelRes);

        ForwardContent forwardContent = new ForwardContent(appName, appName + "应用网址", data.icon, apkUrl);
        Forward.Builder.create().setForward(getActivity(), forwardContent).show();
    }
}

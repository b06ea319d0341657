/*
 * Shows a three-column grid of functions for the user's current river or lake. initContentLayout
 * wires the title and the grid, then requests the user's rivers under TAG_RIVER. The river
 * observer stores the first result in the static sMyRiver, shows its name, and requests that
 * river's functions under TAG_FUNCTION by its area code. The function observer filters and extends
 * that list into contents, which the adapter holds by reference, and reports success or failure.
 * Tapping the title picks another river and reloads the functions, and tapping a cell asks for
 * storage permissions before launcher opens the module.
 */
package com.belrania.lanch.rl.guard.module.mrl.activity;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.mrl.adapter.MyRiverAdapter;
import com.belrania.lanch.rl.guard.module.mrl.lifecycle.MrlViewMode;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.account.mode.RiverLeader;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.rive.OnRiverLakeCall;
import com.belrania.model.near.ui.donghu.NearHHSSActivity;
import com.belrania.rl.info.InfoConstants;
import com.belrania.rl.info.Information;
import com.belrania.rl.info.river.mode.RiverBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>文件描述：河湖信息页面<p>
 */
public abstract class BRiverLakeInfoFragment<T extends MrlViewMode> extends BaseLifecycleFragment<T>
        implements MyRiverAdapter.OnItemClickListener {

    /**
     * Each tag ties one viewModel request to its success and error observers, so the request and
     * both registerSuccess and registerError calls must use the same string.
     */
    private static final String TAG_FUNCTION = "function";
    private static final String TAG_RIVER = "river";

    TextView tvTitle;
    RecyclerView rvList;

    /**
     * 我的河流
     */
    protected static RiverLake sMyRiver;

    /**
     * Handed to MyRiverAdapter by reference, so it is cleared and refilled in place; assigning a
     * new list would leave the grid drawing the old one.
     */
    private List<RiverBanner> contents = new ArrayList<>();

    MyRiverAdapter adapter;

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_main_river_information;
    }

    @Override
    protected int contentResId() {
        return R.id.lv_root;
    }

    @Override
    protected void requestBusiness() {
    }

    @Override
    protected void initContentLayout(Bundle save) {
        // Starts loading and requests the user's rivers; the TAG_RIVER observer then fills the
        // title and issues the function request.
        refreshRiver();
        //初始化界面控件
        tvTitle = findViewById(R.id.tv_title);
        rvList = findViewById(R.id.rv_list);
        tvTitle.setOnClickListener(onRiverClick);
        // The adapter's divider logic assumes three cells per row, so a change to the span count
        // must be made there too.
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MyRiverAdapter(getContext(), contents, this);
        rvList.setAdapter(adapter);
        refreshRiver();
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_FUNCTION, List.class).observe(this, banners -> {
            contents.clear();
            boolean isHHSS = false;
            for (int i = 0; i < banners.size(); i++) {
                RiverBanner bn = (RiverBanner) banners.get(i);
                // Entries matched by isDcZg are dropped from the grid entirely.
                if (InfoConstants.isDcZg(bn.getShowBannerId())) {
                    continue;
                }
                if (InfoConstants.isHhSs(bn.getShowBannerId())) {
                    isHHSS = true;//说明存在，就不在手动添加
                    // Function requests are only issued after sMyRiver has been assigned, so it is
                    // set by the time this result arrives.
                    if (Share.getAccountManager().isDonHu() && sMyRiver.getS1() != 5) {
                        contents.add(bn);
                    }
                } else {
                    // Only entries that pass effectiveRiverFunction are shown. For isDonHu
                    // accounts, an extra entry is inserted right after a matching isJbGk entry,
                    // with the same id and the getHzFlag code, so the two sit next to each other
                    // in the grid.
                    if (InfoConstants.effectiveRiverFunction(bn.getShowBannerId())) {
                        contents.add(bn);
                        if (InfoConstants.isJbGk(bn.getShowBannerId()) && Share.getAccountManager().isDonHu()) {
                            //添加湖长信息
                            RiverBanner hz = new RiverBanner();
                            hz.setId(bn.getId());
                            hz.setName("湖长信息");
                            hz.setShowBannerId(InfoConstants.getHzFlag());
                            contents.add(hz);
                        }
                    }
                }
            }

            // An FLAG_HHSS entry is appended by hand only when the server list held no isHhSs
            // entry, and only under the same account and river condition used above.
            if (!isHHSS && Share.getAccountManager().isDonHu() && sMyRiver.getS1() != 5) {
                RiverBanner hhss = new RiverBanner("", "涉水设施");
                hhss.setShowBannerId(MyRiverAdapter.FLAG_HHSS);
                contents.add(hhss);
            }

            adapter.notifyDataSetChanged();
            // An empty grid after filtering is reported the same way as a request error, as a
            // failure with an empty message.
            if (contents.size() > 0) {
                loadedSuccess();
            } else {
                loadedFailure("");
            }
        });
        // Only the first river in the result is used. A null or empty list leaves sMyRiver and the
        // title unchanged and sends no function request.
        registerSuccess(TAG_RIVER, List.class).observe(this, banners -> {
            if (banners != null && banners.size() > 0) {
                //更新显示湖泊和河流名称
                sMyRiver = (RiverLake) banners.get(0);
                tvTitle.setText(sMyRiver.getName());
                //开始加载湖泊功能
                viewModel.riverFunctionForMy(TAG_FUNCTION, sMyRiver.getAdCode());
            }
        });
    }

    @Override
    protected void observerErrorData() {
        // If either request fails, loading ends as a failure with an empty message, and the grid
        // keeps whatever it showed before.
        registerError(TAG_FUNCTION, String.class).observe(this, value -> {
            loadedFailure("");
        });
        registerError(TAG_RIVER, String.class).observe(this, value -> {
            loadedFailure("");
        });
    }

    /**
     * A refresh always starts with the river request, because the function request needs
     * sMyRiver's area code.
     */
    private void refreshRiver() {
        startLoading();
        viewModel.getMyRivers(TAG_RIVER);
    }

    /**
     * @return 从资源文件加载分割线
     */
    public RecyclerView.ItemDecoration getRecyclerViewDivider(int id, int orientation) {
        // Builds a divider for the given orientation and replaces its default drawable with the
        // drawable resource id passed in.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), orientation);
        Drawable drawable = getResources().getDrawable(id);
        dividerItemDecoration.setDrawable(drawable);
        return dividerItemDecoration;
    }

    private View.OnClickListener onRiverClick = v -> {
        // The current river's id is passed to the picker, or an empty string if no river has
        // loaded yet.
        String riverId = sMyRiver != null ? sMyRiver.getId() : "";
        Share.selectMyRiver(getContext(), null, riverId, 0, new OnRiverLakeCall() {
            @Override
            public void OnRiverLakeSuccess(RiverLake river, RiverLeader user) {
                // sMyRiver is static, so this choice is shared by every instance of the fragment
                // classes.
                sMyRiver = river;
                tvTitle.setText(sMyRiver.getName());
                // After a pick, only the function list is reloaded; the river list is not
                // requested again.
                startLoading();
                //开始加载湖泊功能
                viewModel.riverFunctionForMy(TAG_FUNCTION, sMyRiver.getAdCode());
            }
        });
    };

    @Override
    public void onItemClick(RiverBanner function) {
        // Both storage permissions are requested before any module opens. The item is launched
        // only when every returned result is GRANT; otherwise a long toast is shown. A cancel does
        // nothing.
        EasyPermission.with(getActivity())
                .addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> grants) {
                        List<GrantResult> permissionList = new ArrayList<>(grants.values());
                        for (GrantResult result : permissionList) {
                            if (result != GrantResult.GRANT) {
                                ToastHelper.showLongToast(requireContext(), "未打开读写手机储存权限");
                                return;
                            }
                        }
                        launcher(function);
                    }

                    @Override
                    public void onCancel(String requestCode) {
                    }
                });
    }

    //启动功能对应的模块
    protected void launcher(RiverBanner banner) {
        // isJcJk entries open nothing. isHhSs entries go to NearHHSSActivity with the current
        // river and the entry's name. Every other entry goes to Information.startSigle with the
        // river and the whole banner.
        String mark = banner.getShowBannerId();
        if (InfoConstants.isJcJk(mark)) {
            return;
        }
        if (InfoConstants.isHhSs(mark)) {
            //跳转涉水设施的地方
            NearHHSSActivity.start(requireContext(), sMyRiver, banner.getName());
            return;
        }
        Information.startSigle(getContext(), sMyRiver, banner);
    }
}

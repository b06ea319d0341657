/*
 * Shows the account's function modules as a two-column grid with full-width group headers, and
 * opens a module when one is tapped. Modules come from the account manager, get icons and jump
 * classes from an XML resource, and sit in a list shared with WorkGroupAdapter. A tap stores the
 * group and child index and asks the view model for river-lake data. The success or error reply
 * then runs the jump: storage permission, a network check, then a reflectively built WorkJump.
 * Subclasses pick the view model type and may override onJump.
 */
package com.belrania.lanch.rl.guard.module.work.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.NetworkHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.main.IAccountUpdate;
import com.belrania.lanch.rl.guard.module.work.adapter.WorkAdapter;
import com.belrania.lanch.rl.guard.module.work.adapter.WorkGroupAdapter;
import com.belrania.lanch.rl.guard.module.work.jump.WorkJump;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BWorkFragment<T extends AccountViewMode> extends BaseLifecycleFragment<T> implements WorkGroupAdapter.OnItemClickListener, IAccountUpdate {

    /**
     * The adapter reads this same list instance, so refresh changes it in place and then notifies
     * rather than replacing it.
     */
    private List<FunctionModule> groups = new ArrayList<>();
    private RecyclerView listView;
    WorkGroupAdapter adapter;
    /**
     * Pending tap, set in onChildItemClick and read only after the async river-lake reply and the
     * permission prompt; -1 in either means no tap is pending.
     */
    private int selectPosition = -1, selectSection = -1;

    @Override
    protected int fragmentLayoutId() {
        return R.layout.layout_fragment_work;
    }

    @Override
    protected int contentResId() {
        return R.id.lay_content;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        this.listView = findViewById(R.id.rec_list);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // Headers take both columns, so each group's items start in the left column.
        // WorkGroupAdapter relies on this for its divider and last-row logic.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == WorkGroupAdapter.WORK_SECTION) {
                    return 2;
                } else return 1;
            }
        });
        this.listView.setLayoutManager(manager);
        this.adapter = new WorkGroupAdapter(groups, getContext());
        this.adapter.setOnItemClickListener(this);
        this.listView.setAdapter(adapter);
        // Loading and refresh run 100 ms later on the thread this handler is created on, after the
        // list and adapter are wired.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoading();
                refresh();
            }
        }, 100);
    }

    @Override
    public void onChildItemClick(int section, int position) {
        selectSection = section;
        selectPosition = position;
        startLoading();
        // The reply arrives under the RIVER_LAKE key at the observers below, and the jump runs
        // from there, not here.
        viewModel.getRiverLakes(Share.getAccountManager().getGpsId(), Share.getAccountManager().getAdCode());
    }

    private void refresh() {
        groups.clear();
        // If reading or decorating throws, the list stays empty, because addAll runs only after
        // both succeed.
        try {
            List<FunctionModule> modules = Share.getAccountManager().getFunctionModules();
            WorkAdapter.getWorkContents(getContext(), modules);
            groups.addAll(modules);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getActivity() != null) {
            adapter.notifyDataSetChanged();
            loadedSuccess();
        }
    }

    @Override
    protected void observerSuccessData() {
        // Stores the river information before jumping, so it is in the account manager when the
        // jump runs.
        registerSuccess("RIVER_LAKE", RiverInformation.class).observe(this, riverInformation -> {
            loadedSuccess();
            Share.getAccountManager().setRiverInformation(riverInformation);
            toJump();
        });
    }

    @Override
    protected void observerErrorData() {
        // A failed lookup still ends loading and goes on to the jump, so a module opens without
        // river data.
        registerError("RIVER_LAKE", String.class).observe(this, s -> {
            loadedSuccess();
            toJump();
        });
    }

    private void toJump() {
        EasyPermission.with(getActivity())
                .addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permissions) {
                        // Any permission that is not granted shows a long toast and stops here,
                        // without opening the module.
                        for (GrantResult result : permissions.values()) {
                            if (result != GrantResult.GRANT) {
                                ToastHelper.showLongToast(requireContext(), "未打开存储权限");
                                return;
                            }
                        }
                        // Guards a reply that arrives with no tap pending, for example after an
                        // earlier jump already cleared the selection.
                        if (selectSection == -1 || selectPosition == -1) {
                            selectSection = -1;
                            selectPosition = -1;
                            return;
                        }
                        FunctionModule module = groups.get(selectSection).getModules().get(selectPosition);
                        if (!NetworkHelper.isNetworkAvailable(getContext())) {
                            // When offline, only the module with id WmInspectionOnSit may open;
                            // any other shows a toast and returns.
                            if (!module.getModuleId().contentEquals("WmInspectionOnSit")) {
                                ToastHelper.showToast(getContext(), "当前没有网络，此模块不能使用！");
                                return;
                            }
                        }

                        String className = module.getJumpClass();
                        if (!Helper.isEmpty(className)) {
                            try {
                                // The class named in the XML is built through its no-argument
                                // constructor. A missing class or a failed construction is only
                                // logged.
                                Class<?> cls = Class.forName(className);
                                Object instance = cls.newInstance();
                                onJump(module, instance);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (java.lang.InstantiationException e) {
                                e.printStackTrace();
                            } finally {
                                // Cleared whether or not construction succeeded, so a later reply
                                // without a new tap hits the guard above.
                                selectSection = -1;
                                selectPosition = -1;
                            }
                        } else {
                            selectSection = -1;
                            selectPosition = -1;
                        }
                    }

                    @Override
                    public void onCancel(String reasons) {

                    }
                });
    }

    /**
     * Header taps do nothing here; the adapter attaches its click listener only to item views.
     */
    @Override
    public void onSectionItemClick(int section) {

    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    public void accountUpdateChanged() {
        // Refreshes only while attached, since refresh needs a context to read the XML resource.
        if (getActivity() != null) {
            refresh();
        }
    }

    /**
     * By default the module goes to the instance only when it implements WorkJump, and any other
     * type is ignored. Subclasses may override this to handle more types.
     */
    protected void onJump(FunctionModule module, Object instance) {
        if (instance instanceof WorkJump) {
            WorkJump workJump = (WorkJump) instance;
            workJump.jump(getContext(), module);
        }
    }
}

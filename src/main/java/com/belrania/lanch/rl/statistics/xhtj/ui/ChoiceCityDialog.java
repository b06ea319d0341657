/*
 * Full-height side dialog that shows administrative divisions as a tree so the user can pick one.
 * It reads the area code, name, preselected city and minimum level from its arguments. It shares
 * StatsPatrolViewModel with the host activity, so a division list that is already loaded is
 * reused. StatsChoiceCityAdapter is filled from the view model's LiveData. The adapter's current
 * selection goes to the listener on every dismissal, whether the user pressed OK, used the
 * toolbar, or closed the dialog another way.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.util.DisplayUtils;
import com.belrania.lanch.common.widget.MultipleStatusView;
import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.adapter.StatsChoiceCityAdapter;
import com.belrania.lanch.rl.statistics.xhtj.entity.City;
import com.belrania.lanch.rl.statistics.xhtj.viewmodel.StatsPatrolViewModel;

/**
 * 选择区划
 */
public class ChoiceCityDialog extends DialogFragment {

    /**
     * Bundle key for the preselected City; the other argument keys are written inline.
     */
    private static final String KEY_CITY = "city";

    private StatsPatrolViewModel mViewModel;
    private String mAdcd;
    private String mAdcdName;
    private City mCity;
    private int minLevel;

    private MultipleStatusView statusView;
    private WrapperRecyclerView listCity;
    private StatsChoiceCityAdapter mAdapter;
    private OnSelectedListener mSelectedListener;

    private View mContentView;
    private boolean isViewCreated;

    public static ChoiceCityDialog newInstance(String adcd, String adcdName, City selectedCity) {
        // Defaults the minimum level to 5, the same fallback that onCreate uses.
        return newInstance(adcd, adcdName, 5, selectedCity);
    }

    public static ChoiceCityDialog newInstance(String adcd, String adcdName, int minLevel, City selectedCity) {
        Bundle bundle = new Bundle();
        bundle.putString("adcd", adcd);
        bundle.putString("adcdName", adcdName);
        bundle.putParcelable(KEY_CITY, selectedCity);
        bundle.putInt("_minLevel", minLevel);

        ChoiceCityDialog dialog = new ChoiceCityDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do not restore the dialog from a saved state.
        if (savedInstanceState != null) {
            // A dialog recreated from saved state closes before any field is read, instead of
            // showing without its arguments.
            dismiss();
            return;
        }

        // The view model is scoped to the activity rather than to this fragment, so the loaded
        // city list outlives the dialog.
        mViewModel = ViewModelProviders.of(getActivity()).get(StatsPatrolViewModel.class);

        setStyle(STYLE_NO_FRAME, R.style.Lonh_StatsPatrol_ChoiceCity_Dialog);

        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
            return;
        }
        mAdcd = arguments.getString("adcd");
        mCity = arguments.getParcelable(KEY_CITY);
        mAdcdName = arguments.getString("adcdName");

        // A missing _minLevel argument falls back to 5.
        minLevel = arguments.getInt("_minLevel", 5);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The content view is inflated once and then reused. On later calls it is first detached
        // from its old parent, because a View can have only one parent and adding it again would
        // throw.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dialog_stats_choice_city, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Since the same content view can be returned again, this guard keeps the adapter and
        // click listeners from being built more than once per instance.
        if (isViewCreated) return;
        isViewCreated = true;

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        listCity = view.findViewById(R.id.list_city);
        statusView = view.findViewById(R.id.status_view);

        listCity.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; loadData fills it, with the current adcd set
        // beforehand.
        mAdapter = new StatsChoiceCityAdapter(getContext(), null);
        mAdapter.setAdcd(mAdcd);
        listCity.setAdapter(mAdapter);

        // OK and the toolbar navigation only dismiss the dialog; the selection is reported from
        // onDismiss.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        // Reset is handled by the adapter, and the dialog stays open.
        view.findViewById(R.id.btn_reset).setOnClickListener(v -> mAdapter.reset());
        toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        if (Share.getAccountManager().isYnsT()) {
            toolbar.setTitle("选择镇区");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // The window is stretched to the full screen width and height and anchored to the end
            // edge.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth(getContext());
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
            window.setAttributes(lp);
        }
        // Data loads only while the adapter is empty, so a reused instance keeps the list it
        // already shows.
        if (mAdapter.getItemCount() == 0) {
            loadData();
        }
    }

    /**
     * 展示
     *
     * @param fragmentManager
     */
    public void show(FragmentManager fragmentManager) {
        if (!isAdded()) {
            // A fragment that is already added cannot be shown again, and trying would throw.
            show(fragmentManager, getClass().getSimpleName());
        }
    }

    private void loadData() {
        statusView.showLoading(true);
        // A request goes out only if the view model holds no cities yet. Otherwise, observe
        // delivers the cached value as soon as this fragment is active.
        if (ArrayUtil.isEmpty(mViewModel.getCitysLiveData().getValue())) {
            mViewModel.getCitys(mAdcd, minLevel);
        }
        mViewModel.getCitysLiveData().observe(this, citys -> {
            statusView.showLoading(false);
            // Only the first non-empty list fills the adapter; later emissions do not replace data
            // already shown.
            if (mAdapter.getItemCount() == 0 && !ArrayUtil.isEmpty(citys)) {
                mAdapter.setData(citys);
            }
        });
    }

    public void setOnSelectedCityListener(OnSelectedListener listener) {
        mSelectedListener = listener;
    }

    private void onSelected() {
        if (mSelectedListener != null && mAdapter != null) {
            City selectedCity = mAdapter.getSelectedCity();
            mSelectedListener.onSelected(selectedCity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including cancel, and passes whatever the adapter currently
        // reports as selected.
        if (mSelectedListener != null && mAdapter != null) {
            City selectedCity = mAdapter.getSelectedCity();
            mSelectedListener.onSelected(selectedCity);
        }
    }

    public interface OnSelectedListener {
        void onSelected(City city);
    }
}

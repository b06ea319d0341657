/*
 * Hands the caller's listener over through a static field that onCreate takes and clears, because
 * the listener lives in memory and not in the intent. Loading reads the account's rivers. If that
 * list is empty the first time, it asks the view model once, and on the RIVER_LAKE success it
 * reads them again. A second empty list is then shown rather than fetched. The adapter ticks the
 * river whose id matches the selected id, or ticks the all-rivers row when that id is empty.
 */
package com.belrania.lanch.rl.share.rive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountRepository;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The river selector that Share.selectRiverLake and Share.selectMyRiver open: the account's
 * rivers (the filter as AccountManager.getRivers reads it, fetched once when the account holds
 * none; none when nobody is logged in), for type 2 after a first row "all rivers" that answers
 * null. A tap answers the caller and closes the screen.
 */
public class RiverLakeSelectActivity extends BaseLifecycleNavigationActivity<AccountViewMode> {
    private static final String KEY_FILTER = "filter";
    private static final String KEY_SELECTED = "selectedId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MINE = "mine";
    /**
     * Set by start and cleared in onCreate, so a second start before the first screen is created
     * replaces the listener.
     */
    private static OnRiverLakeCall pendingCall;

    private OnRiverLakeCall call;
    private RiverAdapter adapter;
    /**
     * Limits the fetch to one, so an empty answer can't loop between requestBusiness and the
     * success observer.
     */
    private boolean fetched;

    public static void start(Context context, String filter, String selectedId, int type, boolean mine, OnRiverLakeCall call) {
        pendingCall = call;
        Intent intent = new Intent(context, RiverLakeSelectActivity.class)
                .putExtra(KEY_FILTER, filter).putExtra(KEY_SELECTED, selectedId)
                .putExtra(KEY_TYPE, type).putExtra(KEY_MINE, mine);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen finds the static field already cleared, so its taps only close the
        // screen.
        call = pendingCall;
        pendingCall = null;
        setContentView(R.layout.activity_rl_share_river_select);
        setTitle(R.string.rl_share_select_river);
        adapter = new RiverAdapter(this, getIntent().getStringExtra(KEY_SELECTED));
        WrapperRecyclerView list = findViewById(R.id.rv_rivers);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setOnItemClickListener((a, position, id) -> {
            if (call != null) {
                // For type 2, position 0 holds the null all-rivers row. The leader is always null
                // here.
                call.OnRiverLakeSuccess(adapter.getItem(position), null);
            }
            finish();
        });
        startLoading();
    }

    private boolean mine() {
        return getIntent().getBooleanExtra(KEY_MINE, false);
    }

    @Override
    protected void requestBusiness() {
        AccountManager account = Share.getAccountManager();
        if (!account.isLogin()) {
            show(new ArrayList<>());
            return;
        }
        // With mine set, the filter "3" replaces the intent's filter, whatever filter start was
        // given.
        List<RiverLake> rivers = account.getRivers(mine() ? "3" : getIntent().getStringExtra(KEY_FILTER));
        // Example: a logged-in account with no rivers fetches once. If getRivers is still empty
        // afterwards, fetched is set and the empty list is shown.
        if (rivers.isEmpty() && !fetched) {
            fetched = true;
            viewModel.getRiverLakes(account.getGpsId(), account.getAdCode());
        } else {
            show(rivers);
        }
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(AccountRepository.RIVER_LAKE, RiverInformation.class).observe(this, information -> {
            // The payload is ignored, and the rivers are read again from the account manager.
            requestBusiness();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(AccountRepository.RIVER_LAKE, String.class).observe(this, this::loadedFailure);
    }

    private void show(List<RiverLake> rivers) {
        List<RiverLake> rows = new ArrayList<>();
        // For type 2 the null row always comes first, so the list is never empty and the empty
        // state never shows.
        if (getIntent().getIntExtra(KEY_TYPE, 0) == 2) {
            rows.add(null);
        }
        rows.addAll(rivers);
        adapter.setData(rows);
        if (rows.isEmpty()) {
            controller.showEmpty(null);
        } else {
            loadedSuccess();
        }
    }

    private static class RiverAdapter extends BaseRecyclerAdapter<RiverLake, RecyclerView.ViewHolder> {
        private final String selectedId;

        RiverAdapter(Context context, String selectedId) {
            super(context, null);
            this.selectedId = selectedId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(inflate(android.R.layout.simple_list_item_single_choice, parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RiverLake river = getItem(position);
            CheckedTextView text = (CheckedTextView) holder.itemView;
            text.setText(river == null ? mContext.getString(R.string.rl_share_all_rivers) : river.getName());
            // The all-rivers row is checked when selectedId is null or empty. Any other row is
            // checked when the river's id equals selectedId.
            text.setChecked(river == null ? TextUtils.isEmpty(selectedId) : TextUtils.equals(river.getId(), selectedId));
        }
    }
}

/*
 * Lets the user pick people from the address book and hand them back to the caller. onCreate sets
 * up the list and calls startLoading; requestBusiness loads contacts on an io thread and fills the
 * adapter on the main thread. Picks live in selected, which both the row-text function and the tap
 * handler read. The menu action returns selected as a parcelable list extra and finishes, and
 * onDestroy disposes any load still running.
 */
package com.belrania.lanch.rl.biz.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.biz.contacts.server.DummyServer;
import com.belrania.lanch.rl.biz.hzzyp.beans.UserInfo;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.widget.TextListAdapter;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The contact picker: a tap picks or unpicks a person, 确定 returns the picked ones, in the order
 * picked, as the "selected_contact" extra.
 */
public class ContactSelectActivity extends BaseNavigationActivity {
    /**
     * Holds picks in tap order. contains and remove compare with equals, which UserInfo does not
     * override, so matching is by object identity.
     */
    private final ArrayList<UserInfo> selected = new ArrayList<>();
    private TextListAdapter<UserInfo> adapter;
    private Disposable disposable;

    public static Intent newIntent(Context context) {
        return new Intent(context, ContactSelectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rl_share_list);
        setTitle("选择联系人");
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TextListAdapter<>(this,
                user -> new CharSequence[]{user.getName(), user.getDeptName(), selected.contains(user) ? "已选" : ""},
                user -> {
                    // remove returns false when the person was not picked, so one tap toggles: an
                    // unpicked person is appended, a picked one is dropped.
                    if (!selected.remove(user)) {
                        selected.add(user);
                    }
                    // A full rebind, because the 已选 marker is computed from selected inside the
                    // row-text function and only changes on rebind.
                    adapter.notifyDataSetChanged();
                });
        list.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        // Kept so onDestroy can cancel a load that is still in flight.
        disposable = DummyServer.loadContactData(this, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    adapter.setData(info.getContacts());
                    loadedSuccess();
                }, e -> loadedFailure("通讯录加载失败"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_contact_select_done, Menu.NONE, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_contact_select_done) {
            // This works because UserInfo is Parcelable. If nothing was picked, an empty list is
            // returned with RESULT_OK.
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_contact", selected));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}

/*
 * Read-only address book list. initContentLayout sets up the list with a row mapper of name,
 * department and mobile and no tap handler, then calls startLoading. requestBusiness loads the
 * contacts on an io thread, then sets them and reports success on the main thread, or reports the
 * failure text. The subscription is disposed together with the view, whose adapter the callback
 * writes into.
 */
package com.belrania.lanch.rl.biz.contacts.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.biz.contacts.server.DummyServer;
import com.belrania.lanch.rl.biz.hzzyp.beans.UserInfo;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The address book (通讯录): each person's name, department and phone.
 */
public class ContactsHomeFragment extends BaseFragment {
    private TextListAdapter<UserInfo> adapter;
    private Disposable disposable;

    @Override
    protected int fragmentLayoutId() {
        return R.layout.layout_rl_share_list;
    }

    @Override
    protected int contentResId() {
        return R.id.rv_list;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextListAdapter<>(getContext(),
                user -> new CharSequence[]{user.getName(), user.getDeptName(), user.getMobile()}, null);
        list.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        // requireContext throws if the fragment is no longer attached when the load starts.
        disposable = DummyServer.loadContactData(requireContext(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    adapter.setData(info.getContacts());
                    loadedSuccess();
                }, e -> loadedFailure("通讯录加载失败"));
    }

    @Override
    public void onDestroyView() {
        // Disposed with the view rather than the fragment, because the success callback writes
        // into the view's adapter.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}

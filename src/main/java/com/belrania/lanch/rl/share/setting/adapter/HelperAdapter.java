/*
 * Loads the help topics for this app type and device maker from the account's API host. It
 * publishes them in a process-wide LiveData that any screen can observe. A screen passes the list
 * it observes to setData, and the adapter shows each topic's text as a one-line row and hands the
 * tapped topic to its listener. refresh and topics are static and share the one TOPICS holder,
 * while each adapter instance keeps its own copy of the list. A failed load leaves the last
 * published list in place.
 */
package com.belrania.lanch.rl.share.setting.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.helper.HelperApi;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.setting.mode.HelperContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The help topics: refresh loads those of this app type and device type from the server; the
 * adapter lists them and reports the one tapped.
 */
public class HelperAdapter extends RecyclerView.Adapter<HelperAdapter.Holder> {
    /**
     * Static, so it outlives every screen. It starts as an empty list, so observers get a value
     * before the first load finishes.
     */
    private static final MutableLiveData<List<HelperContent>> TOPICS = new MutableLiveData<>(new ArrayList<>());
    private final List<HelperContent> contents = new ArrayList<>();
    private final OnHelperClickListener listener;

    public interface OnHelperClickListener {
        void onHelperClick(HelperContent content);
    }

    public HelperAdapter(OnHelperClickListener listener) {
        this.listener = listener;
    }

    public static void refresh(Context context) {
        // The application object must be an RlApplication, or this cast throws ClassCastException.
        int applicationType = ((RlApplication) context.getApplicationContext()).applicationType();
        // onResponse calls setValue, which LiveData accepts only on the main thread, so the
        // composed schedulers must deliver results there.
        HttpRetrofit.create(Share.getAccountManager().getApiHost(), HelperApi.class)
                .topics(applicationType, getDeviceType())
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<HelperContent>>() {
                    @Override
                    public void onResponse(List<HelperContent> response) {
                        TOPICS.setValue(response);
                    }

                    // Errors are dropped: nothing is shown and TOPICS keeps its previous value.
                    @Override
                    public void onFailure(String msg, int code) {
                    }
                });
    }

    public static LiveData<List<HelperContent>> topics() {
        return TOPICS;
    }

    /**
     * The maker of this phone, lower case: the help differs where phones differ (permissions).
     */
    public static String getDeviceType() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * Copies the given list, so later changes to that list don't reach the rows until setData is
     * called again. A null list throws NullPointerException from addAll.
     */
    public void setData(List<HelperContent> data) {
        contents.clear();
        contents.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HelperContent content = contents.get(position);
        holder.tvTitle.setText(content.getContent());
        // The listener receives the bound item itself rather than its position. It is called
        // without a null check, so the constructor must be given a non-null listener.
        holder.itemView.setOnClickListener(v -> listener.onHelperClick(content));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(android.R.id.text1);
        }
    }
}

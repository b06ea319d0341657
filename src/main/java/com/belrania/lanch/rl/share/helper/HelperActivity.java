/*
 * Shows the help topics in a list filled from HelperAdapter's shared topics LiveData, then calls
 * HelperAdapter.refresh with this screen. A tap opens QuestionActivity with the topic's text, this
 * app's type from RlApplication, the device type and the topic's type.
 */
package com.belrania.lanch.rl.share.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.helper.activity.QuestionActivity;
import com.belrania.lanch.rl.share.setting.adapter.HelperAdapter;

/**
 * 帮助: the help topics of this app and phone; a topic opens its answer.
 */
public class HelperActivity extends BaseNavigationActivity {

    public static void startHelp(Context context) {
        Intent intent = new Intent(context, HelperActivity.class);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_helper);
        setTitle("帮助");
        HelperAdapter adapter = new HelperAdapter(content -> QuestionActivity.startQuestion(this, content.getContent(),
                RlApplication.getInstance().applicationType(), HelperAdapter.getDeviceType(), content.getType()));
        RecyclerView listView = findViewById(R.id.rec_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // Observing before refresh lets the list take whatever the refresh posts, and the observer
        // is tied to this screen's lifecycle.
        HelperAdapter.topics().observe(this, adapter::setData);
        HelperAdapter.refresh(this);
    }

    /**
     * The topics come through HelperAdapter rather than the loading state, so this hook stays
     * empty.
     */
    @Override
    protected void requestBusiness() {

    }
}

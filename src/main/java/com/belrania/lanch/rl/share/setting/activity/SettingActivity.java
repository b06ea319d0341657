/*
 * Opens the settings screen under the title 设置 and places a SettingFragment in its container.
 */
package com.belrania.lanch.rl.share.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.setting.fragment.SettingFragment;

/**
 * 设置: the settings list on a screen of its own.
 */
public class SettingActivity extends BaseNavigationActivity {

    public static void startSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_setting);
        setTitle("设置");
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lay_setting, SettingFragment.newInstance()).commit();
        }
    }

    @Override
    protected void requestBusiness() {

    }
}

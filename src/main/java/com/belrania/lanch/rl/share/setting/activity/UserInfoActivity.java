/*
 * Shows a read-only page of the signed-in account: the name, the account's units joined into one
 * line, the current role and the phone. All four values are read once from the shared account
 * manager in onCreate. requestBusiness does nothing here, so the page keeps the values it had when
 * it opened.
 */
package com.belrania.lanch.rl.share.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.AccountRole;
import com.belrania.lanch.rl.share.account.mode.AccountUnit;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;

/**
 * 个人信息: the current user's name, unit, role and phone.
 */
public class UserInfoActivity extends BaseNavigationActivity {

    /**
     * Opens the page through Helper.startActivity with a bare intent and no extras.
     */
    public static void startUserInfo(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_user_info);
        setTitle("个人信息");
        AccountManager manager = Share.getAccountManager();
        AccountRole role = manager.getCurrentRole();
        StringBuilder units = new StringBuilder();
        if (manager.getUnits() != null) {
            for (AccountUnit unit : manager.getUnits()) {
                // The separator goes before every name but the first, so units A, B and C give
                // "A、B、C". A null unit list leaves the field empty, as does an empty one.
                units.append(units.length() > 0 ? "、" : "").append(unit.getName());
            }
        }
        ((TextView) findViewById(R.id.tv_name)).setText(manager.getGpsName());
        ((TextView) findViewById(R.id.tv_unit)).setText(units);
        ((TextView) findViewById(R.id.tv_role)).setText(role == null ? "" : role.getRoleName());
        ((TextView) findViewById(R.id.tv_phone)).setText(manager.getCurrentUser() == null ? "" : manager.getCurrentUser().getPhone());
    }

    @Override
    protected void requestBusiness() {

    }
}

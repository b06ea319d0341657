/*
 * Flattens the account's users and their roles into one single-choice list. The users and roles
 * lists are kept parallel to the displayed names, so a tapped position maps back to its user and
 * role. The row matching the stored gpsId and roleId starts checked. A tap calls changeRole on the
 * account manager, opens the main screen through the application and finishes.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.AccountRole;
import com.belrania.lanch.rl.share.account.mode.AccountUser;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择角色: lists every role of every user of the account; the one tapped becomes the current
 * role and the main screen opens with it.
 */
public class UserRoleActivity extends BaseNavigationActivity {
    private static final String KEY_SETTING = "KEY_SETTING";
    /**
     * users and roles hold one entry per list row, so a user with three roles appears three times
     * in users.
     */
    private final List<AccountUser> users = new ArrayList<>();
    private final List<AccountRole> roles = new ArrayList<>();

    /**
     * Opens the role choice; fromSetting is true when the user asked for it in the settings.
     */
    public static void newIntent(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, UserRoleActivity.class);
        intent.putExtra(KEY_SETTING, fromSetting);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_role);
        // The title depends only on the extra, which defaults to false.
        setTitle(getIntent().getBooleanExtra(KEY_SETTING, false) ? "切换角色" : "选择角色");
        List<String> names = new ArrayList<>();
        // Stays -1 when no row matches the stored pair, in which case nothing is checked.
        int checked = -1;
        for (AccountUser user : Share.getAccountManager().getAccountUsers()) {
            // A user with null roles adds no rows, just as one with an empty list does.
            if (user.getRoles() == null) {
                continue;
            }
            for (AccountRole role : user.getRoles()) {
                // Both ids must match, so the same roleId under another user does not count.
                // checked takes roles.size() before the add, which is exactly the index this row
                // is about to get.
                if (TextUtils.equals(role.getRoleId(), Share.getAccountManager().getRoleId())
                        && TextUtils.equals(user.getGpsId(), Share.getAccountManager().getGpsId())) {
                    checked = roles.size();
                }
                users.add(user);
                roles.add(role);
                // Row text is the user name and the role name joined by " · ".
                names.add(user.getName() + " · " + role.getRoleName());
            }
        }
        ListView listView = findViewById(R.id.lv_roles);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        // position indexes users and roles directly, because both were filled in the same order as
        // names.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Share.getAccountManager().changeRole(users.get(position).getGpsId(), roles.get(position).getRoleId());
            RlApplication.getInstance().toMain();
            finish();
        });
    }

    @Override
    protected void requestBusiness() {

    }
}

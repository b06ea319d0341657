/*
 * Handles the final registration step: it gathers a user name, a password with confirmation, sex
 * and a region for the phone number given to start(). It validates these in a fixed order and
 * sends them to the view model under TAG_REGISTER. The region comes from AdRegionSelectorActivity
 * through a callback that stores it in mCity. On success, a dialog reports the pending review, and
 * its OK button returns to LoginActivity. On error, the message is toasted.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.ad.mode.AdRegionInfo;
import com.belrania.lanch.rl.share.ad.ui.AdRegionSelectorActivity;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

import java.util.regex.Pattern;

public class RegisterInfoActivity extends BaseLifecycleNavigationActivity<AccountViewMode> {

    /**
     * Requires 8 to 16 characters in total, with at least one digit, at least one letter of either
     * case, and at least one symbol from the listed set. For example, "abc12345!" matches, while
     * "abcdefgh1" fails because it has no symbol.
     */
    private static final String PASSWORD_PATTERN = "^(?=.{8,16}$)(?=.*\\d)(?=.*[A-Za-z])(?=.*[!@#$%^&*?/(/)_+={}|:;\"'<>]).*$";
    private static final String KEY_PHONE = "KEY_PHONE";
    private static final String TAG_REGISTER = "TAG_REGISTER";
    private String mPhone;
    private RadioGroup rgSex;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etPasswordVer;
    private TextView tvCity;
    private View tvRegister;
    /**
     * Selected region, null until the selector returns a city; register() sends its adcd value.
     */
    private AdRegionInfo mCity;

    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        context.startActivity(intent);
    }

    @Override protected void requestBusiness() {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        // Phone given to start(); register() refuses to continue when it is null or empty.
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etPasswordVer = findViewById(R.id.et_password_ver);
        tvCity = findViewById(R.id.tv_city);
        rgSex = findViewById(R.id.rg_sex);
        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(view -> register());
        // Only a non-null selection replaces the previous city, so cancelling keeps the earlier
        // choice.
        tvCity.setOnClickListener(view -> AdRegionSelectorActivity.showAdRegionSelector(this, null, city -> {
            if (city != null) {
                mCity = city;
                tvCity.setText(city.getName());
            }
        }));
    }

    private void register() {
        String name = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        String passwordVer = etPasswordVer.getText().toString();
        // The male button maps to 0. Any other state, including no button checked, maps to 1.
        int sex = rgSex.getCheckedRadioButtonId() == R.id.rb_male ? 0 : 1;
        if (!TextUtils.isEmpty(mPhone)) {
            // The checks run in order and stop at the first failure: name, password rule,
            // confirmation match, then region. A name made only of spaces counts as empty.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                ToastHelper.showLongToast(this, "用户名不能为空");
            } else if (!Pattern.matches(PASSWORD_PATTERN, password)) {
                ToastHelper.showLongToast(this, "请设置8到16位具有大小写字母、数字及特殊符号的密码");
            } else if (!TextUtils.equals(password, passwordVer)) {
                ToastHelper.showLongToast(this, "两次输入的密码不一致");
            } else if (mCity == null) {
                ToastHelper.showLongToast(this, "行政区划不能为空");
            } else {
                // Loading is cleared by whichever TAG_REGISTER observer fires next.
                startLoading();
                viewModel.register(TAG_REGISTER, name, mPhone, password, sex, mCity.getAdcd(), null, null);
            }
        } else {
            ToastHelper.showLongToast(this, "请输入手机号码");
        }
    }

    @Override protected void observerSuccessData() {
        registerSuccess(TAG_REGISTER, String.class).observe(this, s -> {
            loadedSuccess();
            new LhAlertDialog.Builder(this)
                    .setMessage("正在审核中")
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                        Intent intent = LoginActivity.newIntent(this);
                        // CLEAR_TOP closes the activities stacked above an existing LoginActivity
                        // in the task, so the registration screens are dropped when it comes back
                        // to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }).show();
        });
    }

    @Override protected void observerErrorData() {
        registerError(TAG_REGISTER, String.class).observe(this, s -> {
            loadedSuccess();
            ToastHelper.showLongToast(this, s);
        });
    }

}

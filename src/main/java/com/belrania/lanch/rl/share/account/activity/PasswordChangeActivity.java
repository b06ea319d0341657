/*
 * Collects the old and new passwords, checks them on the device, then runs a two-step server
 * exchange through the AccountViewMode: it validates the old password and changes it only after
 * that succeeds. submit ends with startLoading, and the request itself is sent in requestBusiness.
 * Success under "VALID_PWD" triggers changePassword, and success under "CHANGE_PWD" sets RESULT_OK
 * and finishes. An error in either step ends loading and shows the message.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.AccountUser;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 修改密码: the server checks the old password, then stores the new one.
 */
public class PasswordChangeActivity extends BaseLifecycleNavigationActivity<AccountViewMode> {
    /**
     * Extra key for the prefilled old password.
     */
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    /**
     * The password rule of the registration: 8 to 16 characters with a digit, a letter and a symbol.
     */
    private static final String PASSWORD_PATTERN = "^(?=.{8,16}$)(?=.*\\d)(?=.*[A-Za-z])(?=.*[!@#$%^&*?/(/)_+={}|:;\"'<>]).*$";
    private EditText etOld;
    private EditText etNew;
    private EditText etNewVer;

    /**
     * currentPassword, when known, fills the old password.
     */
    public static Intent newActivity(Context context, String currentPassword) {
        Intent intent = new Intent(context, PasswordChangeActivity.class);
        // A null currentPassword is stored as is and leaves the old-password field empty in
        // onCreate.
        intent.putExtra(KEY_PASSWORD, currentPassword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        setTitle("修改密码");
        etOld = findViewById(R.id.et_old_password);
        etNew = findViewById(R.id.et_new_password);
        etNewVer = findViewById(R.id.et_new_password_ver);
        etOld.setText(getIntent().getStringExtra(KEY_PASSWORD));
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in order and stop at the first failure: an empty old password, then the new
     * password against PASSWORD_PATTERN as a whole-string match, then the confirmation equal to
     * the new one. For example "abc12345!" (9 characters, a digit, letters, '!') passes the
     * pattern, but a different confirmation stops at the third check.
     */
    private void submit() {
        String old = etOld.getText().toString();
        String password = etNew.getText().toString();
        if (TextUtils.isEmpty(old)) {
            ToastHelper.showLongToast(this, "请输入原密码");
        } else if (!Pattern.matches(PASSWORD_PATTERN, password)) {
            ToastHelper.showLongToast(this, "请设置8到16位具有大小写字母、数字及特殊符号的密码");
        } else if (!TextUtils.equals(password, etNewVer.getText().toString())) {
            ToastHelper.showLongToast(this, "两次输入的密码不一致");
        } else {
            startLoading();
        }
    }

    @Override
    protected void requestBusiness() {
        // Reads the old password from the field again rather than from submit's local, so the
        // value sent is whatever is on screen when the request runs.
        viewModel.validOldPassword(gpsId(), etOld.getText().toString());
    }

    /**
     * The current user, or before a role is chosen (default-password login) the account's first.
     */
    private String gpsId() {
        List<AccountUser> users = Share.getAccountManager().getAccountUsers();
        String gpsId = Share.getAccountManager().getGpsId();
        // For example, an unset stored gpsId with users [u1, u2] gives u1's gpsId. With no users,
        // the stored value, empty or null, is returned unchanged.
        return TextUtils.isEmpty(gpsId) && !users.isEmpty() ? users.get(0).getGpsId() : gpsId;
    }

    @Override
    protected void observerSuccessData() {
        // The change is chained off the validation result, so changePassword is sent only after
        // the server accepts the old password; both values are read from the fields again.
        registerSuccess("VALID_PWD", String.class).observe(this, s ->
                viewModel.changePassword(gpsId(), etOld.getText().toString(), etNew.getText().toString()));
        registerSuccess("CHANGE_PWD", String.class).observe(this, s -> {
            loadedSuccess();
            ToastHelper.showSuccessToast(this, s);
            // RESULT_OK tells a caller that started this screen for a result that the password
            // changed.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError("VALID_PWD", String.class).observe(this, this::failed);
        registerError("CHANGE_PWD", String.class).observe(this, this::failed);
    }

    /**
     * Ends the loading state for either step's error and shows the server's message; the screen
     * stays open for another try.
     */
    private void failed(String msg) {
        loadedSuccess();
        ToastHelper.showErrorToast(this, msg);
    }
}

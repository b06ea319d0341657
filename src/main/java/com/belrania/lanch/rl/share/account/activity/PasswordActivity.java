/*
 * Handles the second step of account login: it collects the password, while the account comes from
 * the user account saved in AppHelper. passwordWatcher copies the field into password and enables
 * the login button. The button or the Enter key runs login(), which hides the keyboard and calls
 * startLoading() 500 ms later. requestBusiness() sends the stored account with the current
 * password to the view model. The LOGIN_ACCOUNT observers then choose the next screen or show the
 * error.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.KeyboardHelper;
import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

/**
 * 密码登录
 */
public class PasswordActivity extends BaseLifecycleNavigationActivity<AccountViewMode> implements TextView.OnEditorActionListener {
    private AppCompatEditText etLoginPwd;
    private TextView tvLogin;
    /**
     * Mirror of the password field, set by passwordWatcher. initView() sets the field to empty, so
     * it becomes an empty string instead of null.
     */
    private String password = null;
    /**
     * Request code used when the change-password screen is opened from the dialog.
     */
    private static final int REQUEST_CHANGE_PASSWORD_CODE = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, PasswordActivity.class);
    }

    @Override
    protected void requestBusiness() {
        // The account is not held by this screen; it is read from what LoginActivity.save()
        // stored.
        viewModel.loginWithAccount(AppHelper.userAccount(), this.password);
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess("LOGIN_ACCOUNT", String.class).observe(this, s -> {
            loadedSuccess();
            // Accounts still using the default password must change it first
            if (Share.getAccountManager().isSanMing() && TextUtils.equals(this.password, "<default-password>")) {
                showChangePasswordDialog();
            } else {
                // The role count decides the route. More than one role goes to role selection.
                // Exactly one role is made the default and the main screen opens. Zero roles shows
                // a permission-denied toast.
                int validTotal = Share.getAccountManager().validRoleTotal();
                if (validTotal > 1) {
                    UserRoleActivity.newIntent(this, false);
                } else if (validTotal == 1) {
                    Share.getAccountManager().changeToDefaultRole();
                    RlApplication.getInstance().toMain();
                } else {
                    ToastHelper.showErrorToast(this, ResourceHelper.stringFrom(this, R.string.string_rl_share_permission_denied));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void observerErrorData() {
        // On failure the loading state is cleared and the view model's message is toasted.
        registerError("LOGIN_ACCOUNT", String.class).observe(this, s -> {
            loadedSuccess();
            ToastHelper.showErrorToast(this, s);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        setTitle("");
        initView();

        // The keyboard is shown 150 ms after creation, once onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showKeyboard(etLoginPwd, false);
            }
        }, 150);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null) {
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A null or empty password is ignored, so Enter does nothing until something is
                // typed.
                if (!Helper.isEmpty(password)) {
                    login();
                }
            }
        }
        return false;
    }

    private void initView() {
        etLoginPwd = findViewById(R.id.et_login_password);
        tvLogin = findViewById(R.id.tv_login);

        tvLogin.setOnClickListener(onLogin);
        etLoginPwd.addTextChangedListener(passwordWatcher);
        etLoginPwd.setOnEditorActionListener(this);
        // Setting empty text fires passwordWatcher once, so password becomes an empty string and
        // the login button starts disabled.
        etLoginPwd.setText("");
    }

    private View.OnClickListener onLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Helper.isEmpty(password)) {
                login();
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            password = etLoginPwd.getText().toString();
            changeLoginButton(!Helper.isEmpty(password));
        }
    };

    private void changeLoginButton(boolean enable) {
        tvLogin.setEnabled(enable);
    }

    private void login() {
        KeyboardHelper.hideKeyboard(etLoginPwd);
        // startLoading() is posted to run 500 ms after the keyboard hide request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoading();
            }
        }, 500);
    }

    private void showChangePasswordDialog() {
        // The dialog's only action opens PasswordChangeActivity with the current password, under
        // REQUEST_CHANGE_PASSWORD_CODE.
        new LhAlertDialog.Builder(this).setTitle("提示").setMessage("请按要求修改密码后再登录！")
                .setPositiveButton("修改密码", (dialog, which) ->
                        startActivityForResult(PasswordChangeActivity.newActivity(this, password), REQUEST_CHANGE_PASSWORD_CODE)).show();
    }

}

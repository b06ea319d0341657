/*
 * Collects the account for login and routes it one of two ways, depending on
 * AppHelper.isPhoneLogin(). In phone mode it sends an SMS through the view model and opens
 * SmsVerifyActivity when the SEND_SMS success event arrives; in account mode it opens
 * PasswordActivity. phoneWatcher keeps the account field in step with the edit text and enables
 * the next button. Both the button and the Enter key run the same check before login(). The change
 * button saves the current text, flips the login method and re-runs init(), so labels, input type,
 * hint and prefilled account follow the new mode.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.KeyboardHelper;
import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;
import com.belrania.lanch.rl.share.util.Utils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseLifecycleNavigationActivity<AccountViewMode> implements TextView.OnEditorActionListener {
    private TextView tvLoginType;
    private TextView tvLoginDescription;
    private AppCompatEditText etLoginAccount;
    private TextView tvNext;
    private TextView tvChange;
    private View tvRegister;
    /**
     * Latest text of the account field, written only by phoneWatcher. Because init() sets the
     * field's text, which fires the watcher, it mirrors the prefilled value once creation is done.
     */
    private String account = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected boolean useLeftBack() {
        // Returns true only for the application type values 0, 3, 5 and 8, and false for any other
        // type.
        return RlApplication.getInstance().applicationType() == 0
                || RlApplication.getInstance().applicationType() == 3
                || RlApplication.getInstance().applicationType() == 5
                || RlApplication.getInstance().applicationType() == 8;
    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    protected void observerSuccessData() {
        // Phone-mode login ends here: once SEND_SMS succeeds, the loading state is cleared and the
        // SMS verification screen opens. The payload s is not used.
        registerSuccess("SEND_SMS", String.class).observe(this, s -> {
            loadedSuccess();
            startActivity(SmsVerifyActivity.newIntent(this));
        });
    }

    @Override
    protected void observerErrorData() {
        // On SMS failure the loading state is cleared and the error text delivered by the view
        // model is shown as a toast.
        registerError("SEND_SMS", String.class).observe(this, s -> {
            loadedSuccess();
            ToastHelper.showErrorToast(this, s);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("");
        // initView() must run before init(), because init() writes into the views that initView()
        // looks up. The setText calls in init() also fire phoneWatcher, which needs tvNext to be
        // assigned.
        initView();
        init();

        // Posting with a 100 ms delay moves the keyboard request until after onCreate has returned
        // and the layout is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showKeyboard(etLoginAccount, false);
            }
        }, 100);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only calls that carry a KeyEvent are handled; an editor action that arrives with a null
        // event falls through and does nothing.
        if (event != null) {
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Same gate as onLogin: phone mode needs a valid phone number, while account mode
                // only needs a non-empty account.
                if (AppHelper.isPhoneLogin() && Helper.isPhoneNumber(account)) {
                    login();
                } else if (!AppHelper.isPhoneLogin() && !Helper.isEmpty(account)) {
                    login();
                }
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    private void initView() {
        tvLoginType = findViewById(R.id.tv_login_name);
        tvLoginDescription = findViewById(R.id.tv_login_description);
        etLoginAccount = findViewById(R.id.et_login_account);
        tvNext = findViewById(R.id.tv_login);
        tvChange = findViewById(R.id.tv_login_change);
        tvRegister = findViewById(R.id.tv_register);

        tvNext.setOnClickListener(onLogin);
        tvChange.setOnClickListener(onChanged);
        etLoginAccount.addTextChangedListener(phoneWatcher);
        etLoginAccount.setOnEditorActionListener(this);
        tvRegister.setOnClickListener(view -> RegisterActivity.start(this));
        // The register entry is shown only for the SanMing account setup; otherwise it keeps the
        // visibility set in the layout.
        if (Share.getAccountManager().isSanMing()) {
            tvRegister.setVisibility(View.VISIBLE);
        }

        TextView tvXyTitle = findViewById(R.id.tv_xy_title);
        // The agreement title resource is a format string, filled here with the app's name.
        tvXyTitle.setText(String.format(ResourceHelper.stringFrom(this, R.string.string_rl_share_xy_title), Helper.getAppName(getApplicationContext())));

        findViewById(R.id.tv_xy_user).setOnClickListener(view -> Utils.startUserServicePolicy(LoginActivity.this));
        findViewById(R.id.tv_xy_sec).setOnClickListener(view -> Utils.startPrivacyAgreement(LoginActivity.this));
    }

    private void init() {
        // There are four label sets: isYnsT() picks which text resources are used, and the login
        // mode picks the phone or account variant. Both YnsT branches use a phone input type,
        // while the plain account branch uses text input.
        if (AccountManager.getInstance().isYnsT()) {
            if (AppHelper.isPhoneLogin()) {
                tvLoginType.setText("验证码登录");
                tvLoginDescription.setText(R.string.description_login_phone_ynst);
                tvChange.setText(R.string.change_login_account_ynst);
                etLoginAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                etLoginAccount.setHint(R.string.hint_login_phone_ynst);
                // Prefilling the field fires phoneWatcher, which copies the text into account and
                // sets the next button's enabled state. The cursor is then moved to the end of any
                // non-empty value.
                etLoginAccount.setText(AppHelper.phoneAccount());
                if (!Helper.isEmpty(AppHelper.phoneAccount())) {
                    etLoginAccount.setSelection(AppHelper.phoneAccount().length());
                }
            } else {
                tvLoginType.setText("密码登录");
                tvLoginDescription.setText(R.string.description_login_account_ynst);
                tvChange.setText(R.string.change_login_phone_ynst);
                etLoginAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                etLoginAccount.setHint(R.string.hint_login_account_ynst);
                etLoginAccount.setText(AppHelper.userAccount());
                if (!Helper.isEmpty(AppHelper.userAccount())) {
                    etLoginAccount.setSelection(AppHelper.userAccount().length());
                }
            }
        } else {
            if (AppHelper.isPhoneLogin()) {
                tvLoginType.setText("手机号码登录");
                tvLoginDescription.setText(R.string.description_login_phone);
                tvChange.setText(R.string.change_login_account);
                etLoginAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                etLoginAccount.setHint(R.string.hint_login_phone);
                etLoginAccount.setText(AppHelper.phoneAccount());
                if (!Helper.isEmpty(AppHelper.phoneAccount())) {
                    etLoginAccount.setSelection(AppHelper.phoneAccount().length());
                }
            } else {
                tvLoginType.setText("账号登录");
                tvLoginDescription.setText(R.string.description_login_account);
                tvChange.setText(R.string.change_login_phone);
                etLoginAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                etLoginAccount.setHint(R.string.hint_login_account);
                etLoginAccount.setText(AppHelper.userAccount());
                if (!Helper.isEmpty(AppHelper.userAccount())) {
                    etLoginAccount.setSelection(AppHelper.userAccount().length());
                }
            }
        }
    }

    /**
     * The button runs the same mode-dependent check as the Enter key, so a disabled-looking state
     * and a tap always agree.
     */
    private View.OnClickListener onLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppHelper.isPhoneLogin() && Helper.isPhoneNumber(account)) {
                login();
            } else if (!AppHelper.isPhoneLogin() && !Helper.isEmpty(account)) {
                login();
            }
        }
    };

    /**
     * Order matters: the text is saved under the mode that is still active, then the mode is
     * flipped, and init() reloads the field with the account stored for the new mode. For example,
     * a number typed in phone mode is kept as the phone account, and the field then shows the
     * saved user account.
     */
    private View.OnClickListener onChanged = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyboardHelper.hideKeyboard(etLoginAccount);
            save();
            AppHelper.changeLoginMethod();
            init();
            KeyboardHelper.showKeyboard(etLoginAccount, false);
        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // account is refreshed on every edit, so save() and login() always see the current
            // text.
            account = etLoginAccount.getText().toString();

            if (AppHelper.isPhoneLogin()) {
                // The next button is enabled only while the text passes the check for the current
                // mode.
                changeLoginButton(Helper.isPhoneNumber(account));
            } else {
                changeLoginButton(!Helper.isEmpty(account));
            }
        }
    };

    private void changeLoginButton(boolean enable) {
        tvNext.setEnabled(enable);
    }

    private void save() {
        // For YnsT, the same text is stored as both the phone account and the user account in
        // either mode. Otherwise only the store for the current mode is written.
        if (AccountManager.getInstance().isYnsT()) {
            if (AppHelper.isPhoneLogin()) {
                AppHelper.setPhoneAccount(account);
                AppHelper.setUserAccount(account);
            } else {
                AppHelper.setPhoneAccount(account);
                AppHelper.setUserAccount(account);
            }
        } else {
            if (AppHelper.isPhoneLogin()) {
                AppHelper.setPhoneAccount(account);
            } else {
                AppHelper.setUserAccount(account);
            }
        }
    }

    /**
     * Saving first matters because PasswordActivity reads the account from AppHelper.userAccount()
     * instead of receiving it in the intent.
     */
    private void login() {
        save();
        if (AppHelper.isPhoneLogin()) {
            KeyboardHelper.hideKeyboard(etLoginAccount);
            startLoading();
            // Loading stays on until one of the SEND_SMS observers calls loadedSuccess().
            viewModel.sendPhoneWithSms(account);
        } else {
            KeyboardHelper.hideKeyboard(etLoginAccount);
            startActivity(PasswordActivity.newIntent(LoginActivity.this));
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the activity finishes, on every path that calls finish().
        KeyboardHelper.hideKeyboard(etLoginAccount);
        super.finish();
    }
}

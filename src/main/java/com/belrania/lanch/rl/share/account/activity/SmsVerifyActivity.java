/*
 * Collects a four-digit SMS code for a phone number and submits it either as a phone login or as a
 * registration check, depending on the type carried by the launching intent. Digits are typed into
 * one edit field, and a text watcher mirrors them into four display boxes; once four are present
 * it calls toVerify, which asks the view model to log in or to validate. Results come back through
 * tag-keyed success and error observers. After a login, login() picks the next screen from the
 * number of valid roles; after a registration check, register() acts on the response status. A
 * one-minute countdown disables the resend button when the views are first bound and again after
 * each successful resend.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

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
import com.belrania.lanch.rl.share.repository.RlResponse;

public class SmsVerifyActivity extends BaseLifecycleNavigationActivity<AccountViewMode> implements TextView.OnEditorActionListener {
    /**
     * Intent extra keys. The type extra is 0 for login, where the phone comes from AppHelper, or 1
     * for registration, where the phone is passed in under KEY_PHONE.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_PHONE = "KEY_PHONE";
    /**
     * Request tag shared by registerValidCode and by both observers for the registration result;
     * the other two flows use the fixed tags "SEND_SMS" and "LOGIN_PHONE".
     */
    private static final String TAG_REGISTER = "TAG_REGISTER";
    private String mPhone;

    AppCompatEditText etSmsNumber;
    /**
     * One box per code digit; the array length of 4 is also the code length that triggers
     * verification.
     */
    TextView[] tvCodes = new TextView[4];
    TextView tvSendSms;
    /**
     * Set in beginTimer and set back to null in onFinish, so onDestroy cancels it only while it is
     * non-null.
     */
    CountDownTimer mTimer;
    private String codeStr = "";
    /**
     * Stays 0 unless the intent carries KEY_TYPE; any other value makes onCreate read the phone
     * from the intent.
     */
    private int mType = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, SmsVerifyActivity.class);
    }


    /**
     * Opens the screen in registration mode (type 1) for the given number; plain newIntent leaves
     * the type at its default 0, which is login mode.
     */
    public static void startRegister(Context context, String tel) {
        Intent intent = newIntent(context);
        intent.putExtra(KEY_TYPE, 1);
        intent.putExtra(KEY_PHONE, tel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        setTitle("");
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        if (mType == 0) {
            mPhone = AppHelper.phoneAccount();
        } else {
            mPhone = getIntent().getStringExtra(KEY_PHONE);
        }
        // Fields assigned in initView stay null until this runs 150 ms later, and beginTimer needs
        // tvSendSms, so initView must run first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
                beginTimer();
            }
        }, 150);
    }


    @Override
    protected void requestBusiness() {

    }

    @Override
    protected void observerSuccessData() {

        // A successful resend restarts the countdown and brings the keyboard back up on the code
        // field.
        registerSuccess("SEND_SMS", String.class).observe(this, data -> {
            loadedSuccess();
            beginTimer();
            KeyboardHelper.showKeyboard(etSmsNumber, false);
        });

        // After a successful phone login, login() chooses the next screen from the number of valid
        // roles.
        registerSuccess("LOGIN_PHONE", String.class).observe(this, data -> {
            loadedSuccess();
            login();
        });
        // The success payload is the whole RlResponse so register() can branch on its status. The
        // error side receives only a String message.
        registerSuccess(TAG_REGISTER, RlResponse.class).observe(this, data -> {
            loadedSuccess();
            register(data);
        });
    }

    @Override
    protected void observerErrorData() {
        // Each error observer ends the loading state before showing the message, so the user can
        // retype the code or resend.
        registerError("SEND_SMS", String.class).observe(this, data -> {
            loadedSuccess();
            ToastHelper.showToast(SmsVerifyActivity.this, data);
        });
        registerError("LOGIN_PHONE", String.class).observe(this, data -> {
            loadedSuccess();
            ToastHelper.showToast(SmsVerifyActivity.this, data);
        });
        registerError(TAG_REGISTER, String.class).observe(this, data -> {
            loadedSuccess();
            ToastHelper.showToast(SmsVerifyActivity.this, data);
        });
    }


    private void initView() {
        etSmsNumber = findViewById(R.id.et_sms_number);

        tvCodes[0] = findViewById(R.id.tv_number_one);
        tvCodes[1] = findViewById(R.id.tv_number_two);
        tvCodes[2] = findViewById(R.id.tv_number_thr);
        tvCodes[3] = findViewById(R.id.tv_number_four);

        tvSendSms = findViewById(R.id.tv_send_message);


        // The boxes only display digits while input goes to etSmsNumber, so a tap on any box opens
        // the keyboard for that field.
        findViewById(R.id.lay_container_one).setOnClickListener(onNumber);
        findViewById(R.id.lay_container_thr).setOnClickListener(onNumber);
        findViewById(R.id.lay_container_two).setOnClickListener(onNumber);
        findViewById(R.id.lay_container_four).setOnClickListener(onNumber);
        findViewById(R.id.lay_root).setOnClickListener(onRoot);
        tvSendSms.setOnClickListener(onSendSms);
        etSmsNumber.addTextChangedListener(numberWatcher);
        // The keyboard opens a further 100 ms after the views are bound, which is 250 ms after
        // onCreate in total.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showKeyboard(etSmsNumber, false);
            }
        }, 100);
    }

    View.OnClickListener onRoot = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (KeyboardHelper.isKeyboardVisible(SmsVerifyActivity.this)) {
                KeyboardHelper.hideKeyboard(etSmsNumber);
            }
        }
    };

    View.OnClickListener onNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!KeyboardHelper.isKeyboardVisible(SmsVerifyActivity.this)) {
                KeyboardHelper.showKeyboard(etSmsNumber, false);
            }
        }
    };

    View.OnClickListener onSendSms = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (KeyboardHelper.isKeyboardVisible(SmsVerifyActivity.this)) {
                KeyboardHelper.hideKeyboard(etSmsNumber);
            }
            // Loading stays on until the SEND_SMS success or error observer calls loadedSuccess.
            startLoading();
            viewModel.sendPhoneWithSms(mPhone);
        }
    };

    TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = etSmsNumber.getText().toString();
            int len = content.length();
            // Caps the filled boxes at four. For example, the text "12" fills and selects boxes 0
            // and 1, and the second loop then clears and deselects boxes 2 and 3.
            int fLen = len > tvCodes.length ? tvCodes.length : len;
            int i = 0;
            for (; i < fLen; i++) {
                tvCodes[i].setText(content.substring(i, i + 1));
                tvCodes[i].setSelected(true);
            }
            for (; i < tvCodes.length; i++) {
                tvCodes[i].setText("");
                tvCodes[i].setSelected(false);
            }
            // Submits only at exactly four characters. Deleting the last digit and typing it again
            // submits again.
            if (content.length() == tvCodes.length) {
                toVerify(content);
            }
        }
    };

    private void toVerify(String content) {
        if (KeyboardHelper.isKeyboardVisible(SmsVerifyActivity.this)) {
            KeyboardHelper.hideKeyboard(etSmsNumber);
        }
        // Keeps the submitted code so that the same value is sent to whichever request follows.
        codeStr = content;
        startLoading();
        // Type 0 logs in with phone and code; type 1 validates the code for registration, and its
        // result arrives under TAG_REGISTER.
        if (mType == 0) {
            viewModel.loginWithPhone(mPhone, codeStr);
        } else if (mType == 1) {
            viewModel.registerValidCode(TAG_REGISTER, mPhone, codeStr);
        }

    }

    private void beginTimer() {
        tvSendSms.setEnabled(false);
        // Counts down 60 s and ticks every second. Integer division truncates the remaining time,
        // so 59800 ms shows as "59s". onFinish restores the prompt text and re-enables the button.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerShow(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                tvSendSms.setText("获取验证码");
                tvSendSms.setEnabled(true);
                mTimer = null;
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, so it no longer holds or updates it.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void timerShow(long time) {
        tvSendSms.setText(time + "s");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Routes by the count of valid roles. More than one goes to role selection; exactly one
     * switches to the default role and opens the main screen; zero shows a permission-denied error
     * toast.
     */
    private void login() {
        int validTotal = Share.getAccountManager().validRoleTotal();
        if (validTotal > 1) {
            UserRoleActivity.newIntent(this, false);
        } else if (validTotal == 1) {
            Share.getAccountManager().changeToDefaultRole();
            RlApplication.getInstance().toMain();
        } else {
            ToastHelper.showErrorToast(SmsVerifyActivity.this,
                    ResourceHelper.stringFrom(this, R.string.string_rl_share_permission_denied));
        }
    }

    private void register(RlResponse<?> data) {
        // Status 0 continues as a login. -403 shows a dialog whose OK button closes this screen.
        // -404 passes the phone to RegisterInfoActivity. Any other status shows the server message
        // in a long toast.
        switch (data.getStatus()) {
            case 0://注册成功
                login();
                break;
            case -403://正在审核中..
                new LhAlertDialog.Builder(this)
                        .setMessage("正在审核中")
                        .setPositiveButton(R.string.dialog_ok, (dialog, which) -> finish())
                        .show();
                break;
            case -404:
                RegisterInfoActivity.start(this, mPhone);
                break;
            default:
                ToastHelper.showLongToast(this, data.getMsg());
                break;
        }
    }

}

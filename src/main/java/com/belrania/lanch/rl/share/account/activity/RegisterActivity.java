/*
 * Handles the first registration step: it takes a phone number and sends an SMS code for it
 * through the view model. When the SEND_SMS success event arrives, it opens SmsVerifyActivity in
 * register mode with the same number. The next button is enabled only while the text is a valid
 * phone number. The button and the Enter key both call getSmsCode(), which checks the number again
 * before sending.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.KeyboardHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

public class RegisterActivity extends BaseLifecycleNavigationActivity<AccountViewMode> {

    private EditText etPhone;
    private View tvNext;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start() be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override protected void requestBusiness() {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        etPhone = findViewById(R.id.et_phone);
        tvNext = findViewById(R.id.tv_next);
        etPhone.requestFocus();
        KeyboardHelper.showKeyboard(etPhone, 300);
        tvNext.setOnClickListener(view -> getSmsCode());
        etPhone.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Acts on the release of Enter and consumes it. Other actions, and calls with a null
            // event, return false and are left to the default handling.
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                getSmsCode();
                return true;
            }
            return false;
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void afterTextChanged(Editable editable) {
                tvNext.setEnabled(Helper.isPhoneNumber(editable.toString()));
            }
        });
    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the keyboard for whichever view holds focus when the screen pauses.
        KeyboardHelper.hideKeyboard(getCurrentFocus());
    }

    private void getSmsCode() {
        String phone = etPhone.getText().toString();
        // Re-checks the number, since the Enter key path bypasses the disabled button.
        if (Helper.isPhoneNumber(phone)) {
            startLoading();
            viewModel.sendPhoneWithSms(phone);
        } else {
            ToastHelper.showLongToast(this, "请输入手机号码");
        }
    }

    @Override protected void observerSuccessData() {
        registerSuccess("SEND_SMS", String.class).observe(this, s -> {
            loadedSuccess();
            // The number passed on is read from the field again at the moment success arrives.
            SmsVerifyActivity.startRegister(this, etPhone.getText().toString());
        });
    }

    @Override protected void observerErrorData() {
        registerError("SEND_SMS", String.class).observe(this, s -> {
            loadedSuccess();
            // The error payload is ignored and a fixed message is shown.
            ToastHelper.showLongToast(this, "发送验证码失败");
        });
    }

}

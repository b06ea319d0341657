/*
 * Takes a topic's text, app type, device type and topic type from the intent extras, shows the
 * text as the question, then calls startLoading, which runs requestBusiness. The request calls
 * HelperApi.answer on the account's api host. It renders the returned HTML into the answer view
 * and switches to content, or shows the failure message, and a reload from the failure state sends
 * it again. The subscription is kept so that onDestroy can dispose it.
 */
package com.belrania.lanch.rl.share.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.text.HtmlCompat;
import android.widget.TextView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.helper.HelperApi;
import com.belrania.lanch.rl.share.repository.RlDisposable;

import io.reactivex.disposables.Disposable;

/**
 * One help topic: its question and the server's answer for this app type and device type.
 */
public class QuestionActivity extends BaseNavigationActivity {
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_APP_TYPE = "KEY_APP_TYPE";
    private static final String KEY_DEVICE = "KEY_DEVICE";
    private static final String KEY_TYPE = "KEY_TYPE";
    private TextView tvAnswer;
    private Disposable disposable;

    public static void startQuestion(Context context, String content, int applicationType, String deviceType, int type) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_APP_TYPE, applicationType);
        intent.putExtra(KEY_DEVICE, deviceType);
        intent.putExtra(KEY_TYPE, type);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_question);
        setTitle("帮助");
        ((TextView) findViewById(R.id.tv_question)).setText(getIntent().getStringExtra(KEY_CONTENT));
        tvAnswer = findViewById(R.id.tv_answer);
        // Called after setContentView so that the controller exists to show the loading state.
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        Intent intent = getIntent();
        // Each call replaces the stored disposable, and a missing int extra reads as 0.
        disposable = HttpRetrofit.create(Share.getAccountManager().getApiHost(), HelperApi.class)
                .answer(intent.getIntExtra(KEY_APP_TYPE, 0), intent.getStringExtra(KEY_DEVICE), intent.getIntExtra(KEY_TYPE, 0))
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<String>() {
                    @Override
                    public void onResponse(String answer) {
                        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
                        tvAnswer.setText(HtmlCompat.fromHtml(answer, HtmlCompat.FROM_HTML_MODE_COMPACT));
                        loadedSuccess();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The server's code is dropped, and only the message reaches the failure
                        // state.
                        loadedFailure(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending answer from touching the views after the screen is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}

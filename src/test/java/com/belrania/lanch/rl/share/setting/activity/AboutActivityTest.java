/*
 * Checks the agreement links on the login and about screens and the about screen's hotline. Each
 * link must start the browser screen with the expected title extra, and its URL must serve the
 * matching page, which page() fetches with a blocking OkHttp call. Login pages are checked by
 * their title tag and about pages by words in their body. The hotline tap must start a dial
 * intent.
 */
package com.belrania.lanch.rl.share.setting.activity;

import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.next;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.activity.LoginActivity;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Taps the link and reads the page the browser screen is opened on. */
    private static String page(Activity activity, int link, String title) throws Exception {
        activity.findViewById(link).performClick();
        // next returns the intent the click started; the component check fails the test if that is
        // not the browser screen.
        Intent intent = next(activity);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        // execute() blocks until the response arrives; body().string() reads the whole body into
        // memory.
        Request request = new Request.Builder().url(intent.getStringExtra("url")).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void agreementsOpenFromLoginAndAboutAndTheHotlineDials() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        assertTrue(page(login, R.id.tv_xy_user, "用户服务协议").contains("<title>用户服务协议</title>"));
        assertTrue(page(login, R.id.tv_xy_sec, "隐私政策").contains("<title>隐私政策</title>"));

        AboutActivity about = start(AboutActivity.class, null);
        assertTrue(page(about, R.id.tv_user, "用户服务协议").contains("本协议"));
        assertTrue(page(about, R.id.tv_privet, "隐私政策").contains("位置"));

        // CALL_PHONE is granted before the tap. The intent asserted is still ACTION_DIAL, with the
        // number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.tv_phone).performClick();
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());
    }
}

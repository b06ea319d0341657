/*
 * Robolectric tests for the account and phone-code login flows, plus the shared helpers that the
 * settings tests reuse. password() walks the account screen to the password screen and submits it.
 * start builds an activity from an intent, next waits for and consumes the next started intent,
 * idle advances the main looper's clock, and toast waits for a given latest toast. Every test
 * checks its outcome against AccountManager's logged-in state and role, or against
 * StandIn.mainStarted.
 */
package com.belrania.lanch.rl.share.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Builds and sets up the activity directly from the given intent, which may be null, as it is
     * for the first login screen.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Advances the main looper's clock by the given time, so delayed tasks such as countdowns run
     * without real waiting.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the screen to open the next one and returns that intent. */
    public static Intent next(Activity activity) {
        // Peeking first keeps the wait from consuming the intent. getNextStartedActivity then
        // removes it, so each started intent can be taken only once.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast matches the text. Toasts shown earlier do not count once a
     * newer one has replaced them.
     */
    public static void toast(String text) {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Login screen (account mode) → password screen with that password → tap 登录. */
    public static PasswordActivity password(String account, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_account, account);
        login.findViewById(R.id.tv_login).performClick();
        PasswordActivity screen = start(PasswordActivity.class, next(login));
        type(screen, R.id.et_login_password, password);
        screen.findViewById(R.id.tv_login).performClick();
        // After the tap, 500 ms of looper time passes so the login request can finish before
        // callers check for toasts or started screens.
        idle(500);
        return screen;
    }

    @Test
    public void oneRoleLogsInAndStartsMain() {
        password("zhangsan", "Zs@123456");
        StandIn.await(StandIn::mainStarted);
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("u1001", AccountManager.getInstance().getGpsId());
    }

    @Test
    public void severalRolesAskWhichOne() {
        PasswordActivity screen = password("lisi", "Ls@123456");
        UserRoleActivity roles = start(UserRoleActivity.class, next(screen));
        ListView list = roles.findViewById(R.id.lv_roles);
        // This account has two roles, so main must not start until one is picked from the list.
        assertEquals(2, list.getCount());
        assertFalse(StandIn.mainStarted());
        shadowOf(list).performItemClick(1);
        assertEquals("r1003", AccountManager.getInstance().getRoleId());
        assertEquals("ROLE_XCY", AccountManager.getInstance().getRoleCode());
        assertTrue(StandIn.mainStarted());
    }

    @Test
    public void noRoleWrongPasswordAndEmptyFieldsAreRefused() {
        password("wangwu", "Ww@123456");
        toast("该账号没有使用本应用的权限");
        password("zhangsan", "wrong");
        toast("用户名或密码错误");
        assertFalse(StandIn.mainStarted());

        LoginActivity login = start(LoginActivity.class, null);
        // With an empty account the login button is disabled, and even a forced click starts
        // nothing.
        type(login, R.id.et_login_account, "");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneCodeLogsInAfterAWrongCodeAndAResend() {
        String phone = "13800000001";
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_change).performClick();
        // A seven-digit partial number keeps the button disabled in phone mode. Only the full
        // eleven-digit number enables it.
        type(login, R.id.et_login_account, "1380000");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.et_login_account, phone);
        login.findViewById(R.id.tv_login).performClick();
        SmsVerifyActivity verify = start(SmsVerifyActivity.class, next(login));
        idle(150);
        TextView send = verify.findViewById(R.id.tv_send_message);
        // Right after the code is sent, the resend control stays disabled while its countdown
        // runs.
        assertFalse(send.isEnabled());

        // Chooses a wrong code that is sure to differ from the one the backend issued: "1111" if
        // the real code is "0000", otherwise "0000".
        String wrong = "0000".equals(standIn.backend.smsCode(phone)) ? "1111" : "0000";
        type(verify, R.id.et_sms_number, wrong);
        toast("验证码错误");

        // Advancing the clock by 60 seconds ends the resend countdown and re-enables the control.
        // Resending then disables it again.
        idle(60000);
        assertTrue(send.isEnabled());
        send.performClick();
        StandIn.await(() -> !send.isEnabled());
        // Typing the right code logs in with no submit tap, so entering the code alone completes
        // verification.
        type(verify, R.id.et_sms_number, standIn.backend.smsCode(phone));
        StandIn.await(StandIn::mainStarted);
        assertEquals("u1001", AccountManager.getInstance().getGpsId());
    }

    @Test
    public void switchingTheMethodKeepsEachAccount() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText field = login.findViewById(R.id.et_login_account);
        TextView title = login.findViewById(R.id.tv_login_name);
        type(login, R.id.et_login_account, "zhangsan");
        login.findViewById(R.id.tv_login_change).performClick();
        assertEquals("手机号码登录", title.getText().toString());
        // Each login mode keeps its own input: switching to phone mode empties the field, and
        // switching back restores the account.
        assertEquals("", field.getText().toString());
        type(login, R.id.et_login_account, "13800000001");
        login.findViewById(R.id.tv_login_change).performClick();
        assertEquals("账号登录", title.getText().toString());
        assertEquals("zhangsan", field.getText().toString());

        // The screen is left in phone mode. A new login screen opens in that mode with the phone
        // number filled in, so both the mode and its input are persisted.
        login.findViewById(R.id.tv_login_change).performClick();
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
    }

    @Test
    public void toLoginLogsOutAndOpensTheLoginScreen() {
        password("zhangsan", "Zs@123456");
        StandIn.await(StandIn::mainStarted);
        // toLogin must log the user out and start the login screen from the application itself,
        // which is why the started intent is read from the application's shadow.
        RlApplication.getInstance().toLogin();
        assertFalse(AccountManager.getInstance().isLogin());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}

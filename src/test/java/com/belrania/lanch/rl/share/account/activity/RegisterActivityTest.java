/*
 * Robolectric tests of self-registration under application type 8, and of the forced change of a
 * default password. The verify helper walks login, then register, then SMS verification. Each
 * screen is started from the intent the previous one launched, and the code the backend issued for
 * the phone is typed in. Tests then go on from that screen. They edit the backend's JSON data to
 * set up cases and read it back to check what the screens sent. The start, next, type, idle, toast
 * and password helpers are shared from LoginActivityTest.
 */
package com.belrania.lanch.rl.share.account.activity;

import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.idle;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.next;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.start;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.toast;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrania.lanch.common.util.MD5Utils;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.ad.ui.AdRegionSelectorActivity;
import com.google.gson.JsonObject;
import com.lh.rm.StandIn;
import com.belrania.rl.guard.qujing.app.GuardApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registration is offered by the SanMing applications (type 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RegisterActivityTest.SanMingApp.class)
public class RegisterActivityTest {
    /**
     * The rule supplies the backend the screens talk to, reached as standIn.backend.
     */
    @Rule
    public StandIn standIn = new StandIn();

    public static class SanMingApp extends GuardApplication {
        @Override
        public int applicationType() {
            return 8;
        }
    }

    /**
     * Reads the standard message view of the most recently created dialog; fails with a
     * NullPointerException if no dialog was recorded or it has no such view.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Ends on the SMS screen with the code already typed but not submitted, so the caller decides
     * what follows. The idle before smsCode gives the screen's code request time to reach the
     * backend before the code is looked up.
     */
    private SmsVerifyActivity verify(String phone) {
        LoginActivity login = start(LoginActivity.class, null);
        View register = login.findViewById(R.id.tv_register);
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        RegisterActivity registerActivity = start(RegisterActivity.class, next(login));
        type(registerActivity, R.id.et_phone, phone);
        registerActivity.findViewById(R.id.tv_next).performClick();
        SmsVerifyActivity verify = start(SmsVerifyActivity.class, next(registerActivity));
        idle(150);
        type(verify, R.id.et_sms_number, standIn.backend.smsCode(phone));
        return verify;
    }

    /**
     * StandIn.await retries the lambda until it returns true, so this waits for the level's list
     * to load and then clicks the first item equal to name. Items are compared with String.equals,
     * so the adapter must yield plain strings.
     */
    private static void pick(AdRegionSelectorActivity selector, String name) {
        ListView list = selector.findViewById(R.id.lv_regions);
        StandIn.await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    shadowOf(list).performItemClick(i);
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void newPhoneRegistersWithARegionAndIsThenUnderReview() {
        String phone = "13900000009";
        RegisterInfoActivity info = start(RegisterInfoActivity.class, next(verify(phone)));
        // Submitting before anything is typed must raise the expected toast.
        info.findViewById(R.id.tv_register).performClick();
        toast("用户名不能为空");

        info.findViewById(R.id.tv_city).performClick();
        AdRegionSelectorActivity selector = start(AdRegionSelectorActivity.class, next(info));
        // Each pick loads the next level into the same list, which is why pick waits again each
        // time. After the third pick the selector finishes and the last name is copied into the
        // city field.
        pick(selector, "云南省");
        pick(selector, "曲靖市");
        pick(selector, "麒麟区");
        assertTrue(selector.isFinishing());
        assertEquals("麒麟区", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());

        type(info, R.id.et_username, "赵六");
        type(info, R.id.et_password, "Zl@12345");
        type(info, R.id.et_password_ver, "Zl@12345");
        info.findViewById(R.id.tv_register).performClick();
        // The first stored registration must carry the phone, the code of the last picked region
        // and the MD5 of the password, not the typed text.
        StandIn.await(() -> standIn.backend.data().has("registrations"));
        JsonObject stored = standIn.backend.data().getAsJsonArray("registrations").get(0).getAsJsonObject();
        assertEquals(phone, stored.get("ownerphon").getAsString());
        assertEquals("530302000000000", stored.get("adcd").getAsString());
        assertEquals(MD5Utils.getStringMD5("Zl@12345"), stored.get("passwords").getAsString());
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正在审核中", dialogMessage());

        // Clearing the recorded dialogs keeps the next await from passing on the dialog already
        // shown.
        ShadowDialog.reset();
        // Verifying the same phone again must show the review message again, must not start the
        // main screen and must start no other activity.
        SmsVerifyActivity again = verify(phone);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("正在审核中", dialogMessage());
        assertFalse(StandIn.mainStarted());
        assertTrue(shadowOf(again).peekNextStartedActivity() == null);
    }

    @Test
    public void defaultPasswordMustBeChangedFirst() {
        // This is the backend's live account object, so setting its password here changes what the
        // login is checked against.
        JsonObject zhangsan = standIn.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        zhangsan.addProperty("password", "<default-password>");
        PasswordActivity screen = LoginActivityTest.password("zhangsan", "<default-password>");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请按要求修改密码后再登录！", dialogMessage());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        PasswordChangeActivity change = start(PasswordChangeActivity.class, next(screen));
        assertEquals("<default-password>", ((TextView) change.findViewById(R.id.et_old_password)).getText().toString());
        type(change, R.id.et_new_password, "Zs@654321");
        type(change, R.id.et_new_password_ver, "Zs@654321");
        change.findViewById(R.id.tv_submit).performClick();
        // The backend account is checked only after the change screen has finished, and the main
        // screen must still not have been started.
        StandIn.await(change::isFinishing);
        assertEquals("Zs@654321", zhangsan.get("password").getAsString());
        assertFalse(StandIn.mainStarted());
    }
}

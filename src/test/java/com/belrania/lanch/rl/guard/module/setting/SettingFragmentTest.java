/*
 * Robolectric tests for the settings list and the screens its rows open. Most tests log in with
 * AccountViewMode through login(), host a SettingFragment in a bare AppCompatActivity, and read
 * the row texts from the RecyclerView with rows(). A row is tapped with tap(), which returns the
 * intent it starts; the target activity is then built from that intent with
 * LoginActivityTest.start. Backend state is read and changed through standIn.backend.data(), which
 * returns JSON, both before a screen loads and after an action to check what was stored.
 */
package com.belrania.lanch.rl.guard.module.setting;

import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.idle;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.next;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.start;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.toast;
import static com.belrania.lanch.rl.share.account.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.helper.HelperActivity;
import com.belrania.lanch.rl.share.helper.activity.QuestionActivity;
import com.belrania.lanch.rl.share.scan.zxing.ScanActivity;
import com.belrania.lanch.rl.share.setting.activity.SettingActivity;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.activity.PasswordChangeActivity;
import com.belrania.lanch.rl.share.account.activity.UserRoleActivity;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.setting.activity.AboutActivity;
import com.belrania.lanch.rl.share.setting.activity.UserInfoActivity;
import com.belrania.lanch.rl.share.setting.activity.VersionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Host activity and list are both set by open, or directly by startSetting's test. rows and
     * tap use them, so every test must fill them before calling either helper.
     */
    private AppCompatActivity host;
    private RecyclerView list;

    /**
     * Waits until at least one valid role exists before switching to the default role. Calling
     * changeToDefaultRole earlier would find no roles to pick from.
     */
    static void login(String name, String password) {
        AccountViewMode viewMode = new AccountViewMode(RuntimeEnvironment.getApplication());
        viewMode.loginWithAccount(name, password);
        StandIn.await(() -> AccountManager.getInstance().validRoleTotal() > 0);
        AccountManager.getInstance().changeToDefaultRole();
    }

    /** The settings tab of the logged-in user, its list read. */
    private void open(String name, String password) {
        // Logging in has to finish first, so the fragment builds its list for an account that is
        // already logged in.
        login(name, password);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously. idle(100) then advances the main looper
        // so that posted work, such as binding the list, has run before rec_list is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        idle(100);
        list = host.findViewById(R.id.rec_list);
    }

    /**
     * Reads the TextView with the given id from every adapter row, in adapter order. RecyclerView
     * only creates view holders for rows on screen, so each position is scrolled to and the looper
     * idled before its holder is read.
     */
    private List<String> rows(int view) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(0);
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(view)).getText().toString());
        }
        return rows;
    }

    /** Taps the row with that title and returns the screen it opens. */
    private Intent tap(String title) {
        // The title must be present. indexOf returns -1 for a missing title, and then no view
        // holder is found for the click.
        int position = rows(R.id.tv_title).indexOf(title);
        list.scrollToPosition(position);
        idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(host);
    }

    @Test
    public void theListHoldsScanShareAndTheApplicationsSettings() {
        open("zhangsan", "Zs@123456");
        // Nine rows in this fixed order. The About row also confirms that tap returns the intent
        // of the activity it starts.
        assertEquals(List.of("扫码登录", "分享此应用", "修改密码", "切换角色", "个人信息", "关于我们", "版本信息", "清除缓存", "帮助"), rows(R.id.tv_title));
        assertEquals(AboutActivity.class.getName(), tap("关于我们").getComponent().getClassName());
    }

    @Test
    public void passwordChangeChecksTheOldPassword() {
        open("zhangsan", "Zs@123456");
        // The first submit with empty fields must be refused with the prompt for the old password.
        // A wrong old password is then refused even when the two new passwords match. Only the
        // correct old password lets the screen finish.
        PasswordChangeActivity change = start(PasswordChangeActivity.class, tap("修改密码"));
        change.findViewById(R.id.tv_submit).performClick();
        toast("请输入原密码");
        type(change, R.id.et_old_password, "wrong");
        type(change, R.id.et_new_password, "Zs@654321");
        type(change, R.id.et_new_password_ver, "Zs@654321");
        change.findViewById(R.id.tv_submit).performClick();
        toast("原密码错误");
        type(change, R.id.et_old_password, "Zs@123456");
        change.findViewById(R.id.tv_submit).performClick();
        StandIn.await(change::isFinishing);
        toast("操作成功");
        // The change is checked in the backend's stored data: the first entry of the "accounts"
        // array must now hold the new password.
        assertEquals("Zs@654321", standIn.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void roleChangeMakesTheChosenRoleCurrent() {
        open("lisi", "Ls@123456");
        // This account has two roles. The default is the first, and the role list shows it checked
        // at position 0. Choosing position 1 switches to the other role and starts main.
        assertEquals("r1002", AccountManager.getInstance().getRoleId());
        UserRoleActivity roles = start(UserRoleActivity.class, tap("切换角色"));
        ListView roleList = roles.findViewById(R.id.lv_roles);
        assertEquals(0, roleList.getCheckedItemPosition());
        shadowOf(roleList).performItemClick(1);
        assertEquals("r1003", AccountManager.getInstance().getRoleId());
        assertTrue(StandIn.mainStarted());
    }

    @Test
    public void userInfoShowsTheCurrentUser() {
        open("zhangsan", "Zs@123456");
        UserInfoActivity info = start(UserInfoActivity.class, tap("个人信息"));
        assertEquals("张三", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("曲靖市河长制办公室", ((TextView) info.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals("河长", ((TextView) info.findViewById(R.id.tv_role)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void versionShowsThisAndTheServersLatest() {
        // The latest version on the server is raised before the screen opens, so the screen shows
        // both the current and the newer version, and its update control becomes visible.
        standIn.backend.data().getAsJsonObject("version").getAsJsonObject("versionInfo").addProperty("version", "3.2.0");
        open("zhangsan", "Zs@123456");
        VersionActivity version = start(VersionActivity.class, tap("版本信息"));
        assertEquals("当前版本 v3.1.4", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
        TextView latest = version.findViewById(R.id.tv_latest);
        StandIn.await(() -> latest.getText().toString().equals("最新版本 v3.2.0"));
        assertTrue(version.findViewById(R.id.tv_update).isShown());
    }

    @Test
    public void clearCacheEmptiesTheCachesAndShowsTheNewSize() throws Exception {
        // A 4096-byte file is written into a subfolder of the cache directory before the fragment
        // opens. The cache row's subtitle then starts with a non-zero size, and clearing it must
        // delete the file and show a size starting with "0".
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/1a2b");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[4096]);
        open("zhangsan", "Zs@123456");
        int position = rows(R.id.tv_title).indexOf("清除缓存");
        assertFalse(rows(R.id.tv_sub_title).get(position).startsWith("0"));
        // The list is not scrolled before this click. The earlier rows() call has already scrolled
        // through every position.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertFalse(image.exists());
        assertTrue(rows(R.id.tv_sub_title).get(position).startsWith("0"));
    }

    @Test
    public void logoutReturnsToMainLoggedOut() {
        open("zhangsan", "Zs@123456");
        // The logout control sits outside the RecyclerView, so it is found on the host activity
        // rather than through tap.
        host.findViewById(R.id.tv_logout).performClick();
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(StandIn.mainStarted());
    }

    @Test
    public void helpListsTheTopicsOfThisAppAndATopicShowsItsAnswer() {
        open("zhangsan", "Zs@123456");
        HelperActivity help = start(HelperActivity.class, tap("帮助"));
        RecyclerView topics = help.findViewById(R.id.rec_list);
        // The topics load asynchronously. The third one (position 2) opens a question screen,
        // whose answer text also arrives later.
        StandIn.await(() -> topics.getAdapter().getItemCount() == 3);
        idle(0);
        topics.findViewHolderForAdapterPosition(2).itemView.performClick();
        QuestionActivity question = start(QuestionActivity.class, next(help));
        assertEquals("如何上报问题？", ((TextView) question.findViewById(R.id.tv_question)).getText().toString());
        TextView answer = question.findViewById(R.id.tv_answer);
        StandIn.await(() -> answer.getText().toString().contains("问题上报"));
    }

    @Test
    public void scanLoginReadsTheCodeTheCameraSeesAndLogsThatPageIn() throws Exception {
        open("zhangsan", "Zs@123456");
        // Camera permission is granted before the scan screen starts, so it can open the camera
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = start(ScanActivity.class, tap("扫码登录"));
        SurfaceView preview = scan.findViewById(R.id.sv_preview);
        // Reporting a 480×640 surface change fires the activity's surface callback before its
        // camera field is read below.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
        // Reads the activity's field named camera by reflection. getDeclaredField throws
        // NoSuchFieldException if ScanActivity has no field with that name.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A YUV 4:2:0 preview frame holds a full luma plane plus chroma at a quarter of its size.
        // For a 640×480 preview, for example, that is 307200 plus 153600 = 460800 bytes.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        // 128 in every byte gives flat grey luma and neutral chroma, so the first frame holds no
        // code. Only the second frame should produce a login.
        Arrays.fill(blank, (byte) 128);
        shadowOf(camera).invokePreviewCallback(blank);
        BitMatrix code = new QRCodeWriter().encode("qr-web-0001", BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = blank.clone();
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Draws the code into the top-left 200×200 pixels, reading the matrix as column x,
                // row y. Every luma pixel outside a black module becomes 255, so the rest of the
                // frame is white.
                boolean black = x < 200 && y < 200 && code.get(x, y);
                // Only the luma plane, the first width×height bytes, is written. The chroma bytes
                // cloned from the blank frame stay neutral.
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        toast("操作成功");
        // The web login key is stored in the backend's "qrKeys" object under the scanned text,
        // mapped to the logged-in user's id.
        assertEquals("u1001", standIn.backend.data().getAsJsonObject("qrKeys").get("qr-web-0001").getAsString());
        assertTrue(scan.isFinishing());
    }

    /**
     * Unwraps a share chooser: it checks the chooser action, then returns the text extra of the
     * intent the chooser wraps.
     */
    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTheDownloadAddress() {
        open("zhangsan", "Zs@123456");
        assertEquals("河湖长制应用网址\nhttp://api.platform.example/wap/download.html?projectid=hzzzhxxglxt&appid=RLM_HZ_PUB_530300000000000",
                shared(tap("分享此应用")));
    }

    @Test
    public void startSettingShowsTheSharedCopyOfTheList() {
        // Logs in without hosting the fragment. Share.startSetting starts the settings activity
        // from the application, and the test builds that activity from the intent the application
        // recorded.
        login("zhangsan", "Zs@123456");
        Share.startSetting(RuntimeEnvironment.getApplication());
        host = start(SettingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(100);
        list = host.findViewById(R.id.rec_list);
        // This list also has nine rows, but its share text ends with a different download query
        // than the fragment's own list.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(shared(tap("分享此应用")).endsWith("/wap/download.html?projectid=RLM_HZ_PUB_BASE"));
    }
}

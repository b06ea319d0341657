package com.lh.rm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import standin.server.Backend;

/**
 * Starts the app as the device's launcher would, with the backend stand-in answering: Robolectric
 * creates the Application the manifest names, the MAIN/LAUNCHER activity starts, and every activity
 * the app starts after it is followed. Each screen is drawn to target/launch/NN-Activity.png and
 * printed with its visible texts. The app is started launch.starts times (default 2: the first
 * start and the next one). Not matched by surefire's default includes.
 *
 *   mvn -B -q test -Dtest=LaunchApp [-Dlaunch.older=true] [-Dlaunch.user=zhangsan -Dlaunch.password=Zs@123456]
 *
 * launch.older starts the older variant's Application; launch.user logs that seed user in through
 * the login screens first; launch.tap (default 立即体验) names the buttons the user taps, in turn,
 * when a screen waits for the user (the guide of the first start), swiping its pages to find them.
 */
@RunWith(LaunchApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private Application app;
    private int screens;
    private final Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("launch.tap", "立即体验").split(",")));

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> type) throws InitializationError {
            super(type);
        }

        /** Runs launch, or older when launch.older is set. */
        @Override
        protected List<FrameworkMethod> getChildren() {
            List<FrameworkMethod> methods = new ArrayList<>(super.getChildren());
            methods.removeIf(method -> method.getName().equals("older") != Boolean.getBoolean("launch.older"));
            return methods;
        }
    }

    @Test
    @Config(application = com.belrania.lanch.rl.guard.app.GuardApplication.class)
    public void older() throws Exception {
        launch();
    }

    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start(0);
        File[] old = new File("target/launch").listFiles();
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + ", backend stand-in on 127.0.0.1:" + backend.port());
        String user = System.getProperty("launch.user");
        if (user != null) {
            login(user, System.getProperty("launch.password", ""));
        }
        for (int start = 1; start <= Integer.getInteger("launch.starts", 2); start++) {
            System.out.println("Start " + start);
            Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            while (true) {
                Intent next = waitForNext();
                if (next != null) {
                    screen = open(next);
                } else if (!tap(screen)) {
                    break;
                }
            }
        }
        backend.stop();
    }

    /** The login screen, then the password screen; a user of several roles takes the first. */
    private void login(String user, String password) throws Exception {
        Activity login = open(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_account)).setText(user);
        login.findViewById(R.id.tv_login).performClick();
        Activity screen = open(waitForNext());
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
        Intent next = waitForNext();
        if (next != null && next.getComponent().getClassName().endsWith("UserRoleActivity")) {
            ListView roles = open(next).findViewById(R.id.lv_roles);
            shadowOf(roles).performItemClick(0);
        }
        if (!AccountManager.getInstance().isLogin()) {
            throw new AssertionError("the login of " + user + " failed");
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen the login opened: the launcher starts the app anew
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity.isFinishing()) {
            System.out.println(type.getName() + " finished at once");
        } else {
            show(activity);
        }
        return activity;
    }

    /** Runs the app for up to 5 s of its clock; the next activity it started, if any. */
    private Intent waitForNext() throws Exception {
        for (int i = 0; i < 50; i++) {
            step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            } else if (next != null) {
                System.out.println("  (the app asked for " + next + ")");
            }
        }
        return null;
    }

    private void step() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the next named button; swipes the screen's pages until it shows. */
    private boolean tap(Activity activity) throws Exception {
        if (taps.isEmpty() || taps.peek().isEmpty()) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        View button = find(root, View.class, taps.peek());
        if (button != null) {
            System.out.println("Tap " + taps.poll());
            button.performClick();
            return true;
        }
        ViewPager pager = find(root, ViewPager.class, null);
        if (pager == null || pager.getCurrentItem() + 1 >= pager.getAdapter().getCount()) {
            return false;
        }
        System.out.println("Swipe to page " + (pager.getCurrentItem() + 2));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        show(activity);
        return true;
    }

    /** Settles the screen, then prints it and writes its PNG (and that of a dialog over it). */
    private void show(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StandIn.settle();
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("Screen " + screens + ": " + activity.getClass().getName());
        System.out.println("  " + String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>())));
        write(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void write(View view, String name) throws Exception {
        File png = new File("target/launch/" + name + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + png.getAbsolutePath());
    }

    /** The texts of the text views on screen, in order. */
    private static List<String> texts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The first view on screen of the type (showing the text, when one is given). */
    private static <V extends View> V find(View view, Class<V> type, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (type.isInstance(view) && (text == null || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.lh.rm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.rl.guard.qujing.module.main.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import standin.server.Backend;

/**
 * Each test gets the backend stand-in over a fresh copy of the seed data, on a free port that the
 * JVM's proxy settings point at, and an account state built for its own application.
 */
public class StandIn extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(0);
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountManager.init(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /**
     * Runs the main looper until no request of the app has been running for a while (300 ms and
     * more), so that answers that may come in any order have all come. Wait for a request's own
     * result first where there is one: a request not yet started looks like no request.
     */
    public static void settle() {
        OkHttpClient client;
        try {
            Field field = HttpRetrofit.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            client = (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int[] quiet = {0};
        await(() -> {
            quiet[0] = client.dispatcher().runningCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 30;
        });
    }

    /**
     * Whether the screen the app started last is its main screen.
     */
    public static boolean mainStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && MainActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /**
     * Runs the main looper until the condition holds (the answers come on other threads).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

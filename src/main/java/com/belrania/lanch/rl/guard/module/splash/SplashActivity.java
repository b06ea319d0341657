/*
 * Entry activity that shows the splash layout. On a fresh start it either finishes at once, when
 * RlApplication.checkFirst returns true, or puts a SplashFragment over the whole content view. The
 * lookup for the "splash" tag stops a recreated activity from adding a second fragment over the
 * restored one.
 */
package com.belrania.lanch.rl.guard.module.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getSupportFragmentManager().findFragmentByTag("splash") == null) {
            if(RlApplication.getInstance().checkFirst(this)){
                finish();
            } else {
                startFragment(new SplashFragment());
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that later getIntent calls, such as those made by
        // SplashFragment, see it.
        setIntent(intent);
    }

    private void startFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "splash").commitAllowingStateLoss();
    }

    @Override
    protected void requestBusiness() {

    }
}

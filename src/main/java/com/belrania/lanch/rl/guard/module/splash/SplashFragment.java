/*
 * Draws the splash logo and version text. It then either hands an incoming IM intent on and
 * closes, or waits three seconds and opens the main screen. The logo and version are set up only
 * when the activity is the task root. onResume checks the same condition to choose between parsing
 * the IM intent right away and finishing, or calling toLogin, which subclasses may override.
 * toLogin posts the delayed jump on mHandler. onResume clears mHandler first, so repeated resumes
 * leave at most one pending jump, and onDetach clears and drops it, so no jump runs after detach.
 */
package com.belrania.lanch.rl.guard.module.splash;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.lanch.message.ImHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.AccountLogo;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseFragment;
import com.belrania.lanch.rl.share.glide.GlideCacheLoader;
import com.belrania.lanch.rl.share.glide.GlideLoader;

public class SplashFragment extends BaseFragment {
    private ImageView imageView;
    private Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected int contentResId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        imageView = findViewById(R.id.img_logo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (requireActivity().isTaskRoot()) {
            // With storage permission the logo goes through GlideCacheLoader from the AccountLogo
            // object; without it the URL is built as baseUrl + "/" + logoName (base "h" and name
            // "a.png" give "h/a.png"), or is empty when no logo exists.
            if (EasyPermission.isPermissionGrant(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                GlideCacheLoader.loadOriginal(imageView, AppHelper.splash(), R.mipmap.bg_rl_share_banner);
            } else {
                AccountLogo logo = AppHelper.splash();
                String url = "";
                if (logo != null) {
                    url = logo.getBaseUrl() + "/" + logo.getLogoName();
                }

                GlideLoader.loadOriginal(imageView, url, R.mipmap.bg_rl_share_banner);
            }
            TextView version = findViewById(R.id.tv_version);
            // The version name is shown with a "v" in front, so 1.2 is displayed as "v1.2".
            version.setText(String.format("v%s", Helper.appVersionName(requireContext())));
        }
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping pending callbacks first means a resume that repeats toLogin does not stack a
        // second delayed jump.
        mHandler.removeCallbacksAndMessages(null);
        if (!requireActivity().isTaskRoot()) {
            ImHelper.parseImIntent(requireContext(), requireActivity().getIntent());
            requireActivity().finish();
        } else {
            toLogin();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected void toLogin() {
        mHandler.postDelayed(() -> {
            // Both branches open the main screen, hand the intent to ImHelper and finish, so the
            // login state does not change the outcome here.
            if (Share.getAccountManager().isLogin()) {
                RlApplication.getInstance().toMain();
                ImHelper.parseImIntent(requireContext(), requireActivity().getIntent());
                requireActivity().finish();
            } else {
                RlApplication.getInstance().toMain();
                ImHelper.parseImIntent(requireContext(), requireActivity().getIntent());
                requireActivity().finish();
            }
        }, 3000);
    }
}

/*
 * Splash variant that logs in by phone instead of running the parent's delayed navigation when the
 * launching intent carries a "phone" extra. onCreate reads the phone from the activity intent.
 * toLogin, called from the parent's onResume, either falls back to SplashFragment.toLogin or
 * drives a child LoginFragment that has no view and is found or added under the "login" tag.
 * LoginFragment asks AccountViewMode to log in with the phone. On the "LOGIN_PHONE" result it
 * routes by the number of valid roles: more than one opens the role picker, exactly one switches
 * to the default role and opens the main screen, and none shows an error toast and finishes.
 */
package com.belrania.lanch.rl.guard.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.activity.UserRoleActivity;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;

public class SplashChenZhouFragment extends SplashFragment {
    private static final String KEY_PHONE = "phone";

    private static final String FRAGMENT_TAG = "login";

    private String mPhone;
    private LoginFragment mLoginFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        mPhone = intent.getStringExtra(KEY_PHONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLoginFragment = null;
    }

    @Override
    protected void toLogin() {
        if (TextUtils.isEmpty(mPhone)) {
            super.toLogin();
        } else {
            FragmentManager fm = getChildFragmentManager();
            // Looking the fragment up by tag first reuses one that was restored with the activity,
            // so repeated resumes never add duplicates.
            mLoginFragment = (LoginFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (mLoginFragment == null) {
                mLoginFragment = new LoginFragment();
                mLoginFragment.setPhone(mPhone);
                // Added with no container, so the fragment has no view; its own onActivityCreated
                // sends the first login request.
                fm.beginTransaction().add(mLoginFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            } else {
                // A login fragment restored with the activity has lost its phone.
                mLoginFragment.setPhone(mPhone);
                // On later resumes this retries the login, but the isLogin guard makes it a no-op
                // once a request has been sent.
                mLoginFragment.login();
            }
        }
    }

    public static class LoginFragment extends BaseLifecycleFragment<AccountViewMode> {
        private String mPhone;
        /**
         * Set when a request is sent and reset only in onCreate, so each fragment instance sends
         * at most one phone login.
         */
        private boolean isLogin;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            isLogin = false;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            login();
        }

        @Override
        protected void observerSuccessData() {
            registerSuccess("LOGIN_PHONE", String.class).observe(this, phone -> {
                int total = Share.getAccountManager().validRoleTotal();
                // For example, a total of 3 opens the role picker, 1 switches to the default role
                // and goes to the main screen, and 0 shows the permission-denied toast and closes
                // the activity.
                if (total > 1) {
                    UserRoleActivity.newIntent(requireActivity(), false);
                } else if (total == 1) {
                    Share.getAccountManager().changeToDefaultRole();
                    RlApplication.getInstance().toMain();
                } else {
                    ToastHelper.showErrorToast(requireContext(), ResourceHelper.stringFrom(requireContext(), R.string.string_rl_share_permission_denied));
                    requireActivity().finish();
                }
            });
        }

        @Override
        protected void observerErrorData() {
            // Any login error shows its message and then finishes the activity, so there is no
            // retry from this screen.
            registerError("LOGIN_PHONE", String.class).observe(this, e -> {
                ToastHelper.showToast(requireContext(), e);

                requireActivity().finish();
            });
        }

        @Override
        protected int fragmentLayoutId() {
            return R.layout.activity_splash;
        }

        @Override
        protected int contentResId() {
            return 0;
        }

        @Override
        protected void initContentLayout(Bundle savedInstanceState) {

        }

        @Override
        protected void requestBusiness() {
        }

        private void setPhone(String phone) {
            mPhone = phone;
        }
        private void login() {
            // Skips when detached, when a request was already sent, or when no phone is set;
            // setPhone runs before the add commits, so the phone is already set when
            // onActivityCreated first calls this.
            if (getActivity() == null || isLogin || TextUtils.isEmpty(mPhone)) {
                return;
            }
            isLogin = true;
            viewModel.loginWithPhone(mPhone, "RANDOM_KEY");
        }
    }
}

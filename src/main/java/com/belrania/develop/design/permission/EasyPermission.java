/*
 * Requests runtime permissions in two steps. Builder collects permission names, and request
 * answers at once with every one granted when the app already holds them all. Otherwise it finds
 * or adds a view-less RequestFragment under a fixed tag and asks the system through it. The
 * fragment keeps the listener until onRequestPermissionsResult, then gives the per-permission map
 * to onGrant or calls onCancel.
 */
package com.belrania.develop.design.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runtime permissions: what is granted already is answered at once, the rest is asked for through
 * a fragment without a view that gets the system's answer.
 */
public class EasyPermission {
    /**
     * Lets a later request find and reuse the fragment already added to the activity.
     */
    private static final String TAG = "easy_permission";

    /**
     * The activity must be a FragmentActivity, or the cast throws.
     */
    public static Builder with(Activity activity) {
        return new Builder((FragmentActivity) activity);
    }

    /**
     * True for an empty list, because there is nothing to fail.
     */
    public static boolean isPermissionGrant(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final FragmentActivity activity;
        /**
         * LinkedHashSet keeps the order of adding and drops duplicates, e.g. LOCATION added twice
         * asks for two permissions, not four.
         */
        private final Set<String> permissions = new LinkedHashSet<>();

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder addPermission(String permission) {
            permissions.add(permission);
            return this;
        }

        public Builder addPermissions(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        /**
         * Takes several Permission.Group arrays at once.
         */
        public Builder addPermissions(String[]... groups) {
            for (String[] group : groups) {
                addPermissions(group);
            }
            return this;
        }

        public void request(PermissionRequestListener listener) {
            // Answers synchronously and adds no fragment when nothing is missing.
            if (isPermissionGrant(activity, permissions.toArray(new String[0]))) {
                Map<String, GrantResult> results = new LinkedHashMap<>();
                for (String permission : permissions) {
                    results.put(permission, GrantResult.GRANT);
                }
                listener.onGrant(results);
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                // Committed now so the fragment is attached before request is called on it.
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            // Asks for the whole set, including permissions already held, so the result map covers
            // every name.
            fragment.request(permissions.toArray(new String[0]), listener);
        }
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x3e;
        /**
         * Holds one pending listener; a second request before the answer replaces it.
         */
        private PermissionRequestListener listener;

        void request(String[] permissions, PermissionRequestListener listener) {
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PermissionRequestListener current = listener;
            // Cleared before the checks so each listener is called at most once.
            listener = null;
            // Results for other request codes, or with no pending listener, are dropped.
            if (requestCode != REQUEST_CODE || current == null) {
                return;
            }
            // An empty result array is taken as a cancelled request, with no permission named.
            if (permissions.length == 0) {
                current.onCancel(null);
                return;
            }
            Map<String, GrantResult> results = new LinkedHashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                // Pairs names and results by index; any result other than PERMISSION_GRANTED
                // counts as DENIED.
                results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? GrantResult.GRANT : GrantResult.DENIED);
            }
            current.onGrant(results);
        }
    }
}

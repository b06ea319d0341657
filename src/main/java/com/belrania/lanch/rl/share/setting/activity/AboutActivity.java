/*
 * Shows the about screen with links to the user service policy and privacy agreement, plus a phone
 * entry that opens the dialer. startAbout is the entry point; onCreate binds the layout and wires
 * the three click handlers, and the phone handler checks CALL_PHONE before dialing or requesting
 * it.
 */
package com.belrania.lanch.rl.share.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.util.Utils;

import java.util.Map;

/**
 * 功能描述: 关于我们界面
 */

public class AboutActivity extends BaseNavigationActivity {

    /**
     * Launches the screen from the given context with a plain explicit intent and no extras, so
     * onCreate needs no input.
     */
    public static void startAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_about);
        setTitle("关于我们");
        findViewById(R.id.tv_user).setOnClickListener(v -> Utils.startUserServicePolicy(this));
        findViewById(R.id.tv_privet).setOnClickListener(v -> Utils.startPrivacyAgreement(this));
        findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paths build the same dial intent: this one when the permission is already
                // held, and the one in onGrant after a request; a change to the number or intent
                // must be made in both.
                if (EasyPermission.isPermissionGrant(AboutActivity.this, Manifest.permission.CALL_PHONE)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:400-0000000"));
                    startActivity(intent);
                } else {
                    EasyPermission.with(AboutActivity.this).addPermission(Manifest.permission.CALL_PHONE).request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, GrantResult> permissionResults) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:400-0000000"));
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel(String permission) {

                        }
                    });
                }
            }


        });
    }

    @Override
    protected void requestBusiness() {

    }
}

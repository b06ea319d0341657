package com.belrania.develop.design.permission;

import java.util.Map;

public interface PermissionRequestListener {
    /**
     * The result of every permission asked for.
     */
    void onGrant(Map<String, GrantResult> permissionResults);

    /**
     * The request was broken off before the user answered.
     */
    void onCancel(String permission);
}

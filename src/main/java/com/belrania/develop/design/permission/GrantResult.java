/*
 * The outcome for each permission name in the map given to onGrant.
 */
package com.belrania.develop.design.permission;

public enum GrantResult {
    GRANT,
    DENIED
}

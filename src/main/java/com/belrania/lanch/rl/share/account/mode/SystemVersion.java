/*
 * Server reply describing the newest release: an update id and an optional nested VersionInfo
 * whose version string SystemUpdateController prefixes with "v".
 */
package com.belrania.lanch.rl.share.account.mode;

/**
 * The newest release the server offers.
 */
public class SystemVersion {
    private String currentUpdateId;
    private VersionInfo versionInfo;

    public String getCurrentUpdateId() {
        return currentUpdateId;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static class VersionInfo {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}

package com.belrania.rl.info.lifecycle;

import com.belrania.lanch.rl.share.Share;
import com.belrania.rl.info.InfoConstants;

/**
 * Addresses of the info pages.
 */
public class UrlConstant {
    /**
     * The file host's OSS address; an OSS id appended to it gives the file.
     */
    public static String OSS_PATH = Share.getAccountManager().getFileHost() + InfoConstants.OSS_URI;
}

package com.belrania.rl.info.lifecycle;

import com.belrania.lanch.rl.share.Share;
import com.belrania.rl.info.InfoConstants;

/**
 * Addresses of the info module.
 */
public class UrlConstant {

    /**
     * The file host's OSS path: an OSS id appended to it gives the file's address.
     */
    public static final String OSS_PATH = Share.getAccountManager().getFileHost() + InfoConstants.OSS_URI;
}

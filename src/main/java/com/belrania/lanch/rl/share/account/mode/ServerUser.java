package com.belrania.lanch.rl.share.account.mode;

import java.util.List;

/**
 * The account as the server sends it at login and with the user info.
 */
public class ServerUser {
    String token;
    String projectName;
    String adcd;
    String installHost;
    String powerHost;
    String businessHost;
    String weatherHost;
    String backUpHost;
    String fileHost;
    String messageAppId;
    String msgAccount;
    String waitAccount;
    String noticeAccount;
    String receivingAccount;
    String messageSecret;
    List<AccountUser> users;
}

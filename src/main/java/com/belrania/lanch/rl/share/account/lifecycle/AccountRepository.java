/*
 * Wraps the account endpoints of the inherited apiApi and a separate SysConfigApi client in RxJava
 * requests for login, SMS codes, account refresh, river-lake lookups, password changes, version
 * checks, scan login, guest tokens and registration. Each public method builds one request and
 * registers its subscription with addDisposable, and most turn the reply into a sendSuccess or
 * sendFailure call keyed by a tag constant or a caller-supplied tag. Callers therefore watch for
 * results rather than receiving return values. Successful logins and account refreshes write the
 * user into AccountManager before the result is reported, and river-lake replies are cached there.
 * checkUpdateVersion can report to a passed-in callback instead of a tag.
 */
package com.belrania.lanch.rl.share.account.lifecycle;

import android.text.TextUtils;
import android.util.Log;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.common.util.MD5Utils;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.account.mode.ServerUser;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlRepository;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.lanch.rl.share.util.RLLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The generic parameter fixes the type of the inherited apiApi, which every method uses except
 * register.
 */
public class AccountRepository extends RlRepository<AccountApi> {

    /**
     * Tag keys passed to sendSuccess and sendFailure so a listener can tell which request a result
     * belongs to. LOGIN_SMS carries the value SEND_SMS, so listeners must compare against that
     * string and not the constant's name.
     */
    public final static String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public final static String LOGIN_PHONE = "LOGIN_PHONE";
    public final static String ACCOUNT_UPDATE = "ACCOUNT_UPDATE";
    public final static String LOGIN_SMS = "SEND_SMS";
    public final static String RIVER_LAKE = "RIVER_LAKE";
    public final static String VERSION_UPDATE = "VERSION_UPDATE";
    public final static String CHANGE_PWD = "CHANGE_PWD";
    public final static String LOGIN_SCAN = "LOGIN_SCAN";
    public final static String VALID_PWD = "VALID_PWD";

    /**
     * Second Retrofit client, bound to the host from getSysConfigHost rather than the one behind
     * apiApi. Only register uses it.
     */
    private final SysConfigApi mSysConfigApi;

    public AccountRepository() {
        super();
        // The host string is read once here, when the repository is constructed.
        mSysConfigApi = HttpRetrofit.create(Share.getAccountManager().getSysConfigHost(), SysConfigApi.class);
    }

    /**
     * Logs in with a user name and password. isYnsT decides whether name fills the third argument
     * of loginForAccount or the fifth, and the other slots get empty strings. On status 0 the
     * name, password and returned user are stored as the current account before LOGIN_ACCOUNT
     * succeeds. A non-zero status or a null reply goes through onFailure with code -6, so every
     * failure ends in a single sendFailure.
     */
    public void loginWithAccount(String project, String appid, String name, final String password) {
        if (AccountManager.getInstance().isYnsT()) {
            addDisposable(apiApi.loginForAccount(project, appid, name, "", "", password).compose(RxSchedulers.mainForFlow()).subscribeWith(new RxDisposable<RlResponse<ServerUser>>() {
                @Override
                public void onSuccess(RlResponse<ServerUser> serverUserRlResponse) {
                    if (serverUserRlResponse != null && 0 == serverUserRlResponse.getStatus()) {
                        AccountManager.getInstance().setCurrentAccount(name, password, 0, serverUserRlResponse.getData());
                        sendSuccess(LOGIN_ACCOUNT, AccountApi.SUCCESS_ACCOUNT);
                    } else if (serverUserRlResponse != null) {
                        // Routing through onFailure lets an empty server message be swapped for
                        // the fixed fallback text there. For example, status 3 with an empty msg
                        // reports the fallback under LOGIN_ACCOUNT.
                        onFailure(serverUserRlResponse.getMsg(), -6);
                    } else {
                        onFailure("服务器异常", -6);
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    // Both server-side and transport failures arrive here, so the empty check
                    // covers a null or blank msg from either source.
                    msg = Helper.isEmpty(msg) ? "服务器异常" : msg;
                    sendFailure(LOGIN_ACCOUNT, msg);
                }
            }));
        } else {
            // Same handling as the branch above; only the argument position of name differs.
            addDisposable(apiApi.loginForAccount(project, appid, "", "", name, password).compose(RxSchedulers.mainForFlow()).subscribeWith(new RxDisposable<RlResponse<ServerUser>>() {
                @Override
                public void onSuccess(RlResponse<ServerUser> serverUserRlResponse) {
                    if (serverUserRlResponse != null && 0 == serverUserRlResponse.getStatus()) {
                        AccountManager.getInstance().setCurrentAccount(name, password, 0, serverUserRlResponse.getData());
                        sendSuccess(LOGIN_ACCOUNT, AccountApi.SUCCESS_ACCOUNT);
                    } else if (serverUserRlResponse != null) {
                        onFailure(serverUserRlResponse.getMsg(), -6);
                    } else {
                        onFailure("服务器异常", -6);
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    msg = Helper.isEmpty(msg) ? "服务器异常" : msg;
                    sendFailure(LOGIN_ACCOUNT, msg);
                }
            }));
        }

    }

    /**
     * Logs in with a phone number and SMS code, sent in the third and fourth slots of
     * loginForAccount. On success the phone number becomes the account name and an empty string is
     * stored as the password.
     */
    public void loginWithPhone(String project, String appid, String phoneNumber, String sms) {
        Log.d("KKKKK", appid + phoneNumber);
        addDisposable(apiApi.loginForAccount(project, appid, phoneNumber, sms, "", "").compose(RxSchedulers.mainForFlow()).subscribeWith(new RxDisposable<RlResponse<ServerUser>>() {
            @Override
            public void onSuccess(RlResponse<ServerUser> serverUserRlResponse) {
                if (serverUserRlResponse != null && 0 == serverUserRlResponse.getStatus()) {
                    AccountManager.getInstance().setCurrentAccount(phoneNumber, "", 0, serverUserRlResponse.getData());
                    sendSuccess(LOGIN_PHONE, AccountApi.SUCCESS_ACCOUNT);
                } else if (serverUserRlResponse != null) {
                    onFailure(serverUserRlResponse.getMsg(), -6);
                } else {
                    onFailure("服务器异常", -6);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                msg = Helper.isEmpty(msg) ? "服务器异常" : msg;
                sendFailure(LOGIN_PHONE, msg);
            }
        }));
    }

    /**
     * Refreshes the logged-in user. On status 0 only the returned user data goes to updateAccount,
     * with no name or password. Failures follow the same fallback-message rule as login.
     */
    public void accountInfo() {
        addDisposable(apiApi.accountInfo().compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<RlResponse<ServerUser>>() {
                    @Override
                    public void onSuccess(RlResponse<ServerUser> serverUserRlResponse) {
                        if (serverUserRlResponse != null && 0 == serverUserRlResponse.getStatus()) {
                            AccountManager.getInstance().updateAccount(serverUserRlResponse.getData());
                            sendSuccess(ACCOUNT_UPDATE, AccountApi.SUCCESS_ACCOUNT);
                        } else if (serverUserRlResponse != null) {
                            onFailure(serverUserRlResponse.getMsg(), -6);
                        } else {
                            onFailure("服务器异常", -6);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        msg = Helper.isEmpty(msg) ? "服务器异常" : msg;
                        sendFailure(ACCOUNT_UPDATE, msg);
                    }
                }));
    }

    /**
     * Asks the server to send an SMS code. sendPhone takes project first, the reverse of this
     * method's parameter order. Success is reported only for a non-null body; a null body sends
     * neither result.
     */
    public void sendPhoneWithSms(String phoneNumber, String project) {
        addDisposable(apiApi.sendPhone(project, phoneNumber)
                .compose(RxSchedulers.mainForFlow()).subscribeWith(new RlDisposable<String>() {

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(LOGIN_SMS, msg);
                    }

                    @Override
                    public void onResponse(String s) {
                        if (s != null) {
                            sendSuccess(LOGIN_SMS, AccountApi.SUCCESS_SMS);
                        }
                    }
                }));

    }

    public void validToken() {
        addDisposable(apiApi.validToken()
                .compose(RxSchedulers.mainForFlow()).subscribeWith(new RlDisposable<String>() {

                    @Override
                    public void onFailure(String msg, int code) {
                    }

                    @Override
                    public void onResponse(String s) {

                    }
                }));

    }

    /**
     * Loads river and lake data for the gps id and area code, with a fixed third argument of 1.
     */
    public void getRiverLakes(String gpsId, String adCode) {
        addDisposable(apiApi.riverLakeInfo(gpsId, adCode, 1)
                .compose(RxSchedulers.mainForFlow()).subscribeWith(new RlDisposable<RiverInformation>() {

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed request still reports a previously cached RiverInformation as a
                        // success. RIVER_LAKE fails only when no cache exists.
                        RiverInformation riverInformation = Share.getAccountManager().getRiverInformation();
                        if (riverInformation == null)
                            sendFailure(RIVER_LAKE, msg);
                        else
                            sendSuccess(RIVER_LAKE, riverInformation);
                    }

                    @Override
                    public void onResponse(RiverInformation response) {
                        // Caching each successful reply gives the failure branch above something
                        // to fall back on.
                        Share.getAccountManager().setRiverInformation(response);
                        sendSuccess(RIVER_LAKE, response);
                    }
                }));

    }

    /**
     * Queries the next river level. adcd is always sent. A non-empty key searches by key alone;
     * otherwise gpsid and unitCode are added, giving {adcd, key} or {adcd, gpsid, unitCode}. At
     * most three entries fit the initial capacity of 4.
     */
    public void getNextRiverLakes(String gpsId, String deptCode, String unitCode, String key) {
        Map<String, Object> regions = new HashMap<>(4);
        regions.put("adcd", deptCode);
        if (!TextUtils.isEmpty(key)) {
            regions.put("key", key);
        } else {
            regions.put("gpsid", gpsId);
            regions.put("unitCode", unitCode);
        }
        addDisposable(apiApi.getNextRivers(regions)
                .compose(RxSchedulers.mainForFlow()).subscribeWith(new RlDisposable<RiverInformation>() {

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(RIVER_LAKE, msg);
                    }

                    @Override
                    public void onResponse(RiverInformation response) {
                        // For key searches the area code list is cleared before reporting, so the
                        // listener receives no adcds list.
                        if (!TextUtils.isEmpty(key))
                            response.setAdcds(null);
                        sendSuccess(RIVER_LAKE, response);
                    }
                }));

    }


    /**
     * Checks the old password by calling the change-password endpoint with a null new password,
     * and reports under VALID_PWD instead of CHANGE_PWD. The server's msg is the payload for both
     * outcomes.
     */
    public void validToOldPassword(String gpsId, String password) {
        addDisposable(apiApi.changePassword(gpsId, password, null)
                .compose(RxSchedulers.mainForFlow()).subscribeWith(new RxDisposable<RlResponse<String>>() {

                    @Override
                    public void onSuccess(RlResponse<String> s) {
                        if (0 == s.getStatus()) {
                            sendSuccess(VALID_PWD, s.getMsg());
                        } else sendFailure(VALID_PWD, s.getMsg());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(VALID_PWD, msg);
                    }
                }));
    }

    /**
     * Status 0 reports the server's msg as a success under CHANGE_PWD; any other status reports it
     * as a failure.
     */
    public void changePassword(String gpsId, String oriPwd, String pwd) {
        addDisposable(apiApi.changePassword(gpsId, oriPwd, pwd)
                .compose(RxSchedulers.mainForFlow()).subscribeWith(new RxDisposable<RlResponse<String>>() {

                    @Override
                    public void onSuccess(RlResponse<String> s) {
                        if (0 == s.getStatus()) {
                            sendSuccess(CHANGE_PWD, s.getMsg());
                        } else sendFailure(CHANGE_PWD, s.getMsg());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(CHANGE_PWD, msg);
                    }
                }));
    }

    /**
     * With a non-null aDisposable every outcome goes to it; otherwise it goes to sendSuccess or
     * sendFailure under VERSION_UPDATE. Two cases return before any request: an account login
     * whose user account is hzzapp, and the dalizhouwai application dimension. Both report no
     * update with code -1.
     */
    public void checkUpdateVersion(RlDisposable<SystemVersion> aDisposable) {
        if (!AppHelper.isPhoneLogin() && AppHelper.userAccount().contentEquals("hzzapp")) {
            if (aDisposable != null) aDisposable.onFailure("无更新", -1);
            else sendFailure(VERSION_UPDATE, "无更新");
            return;
        }

        if (TextUtils.equals(RlApplication.getInstance().applicationDimension(), "dalizhouwai")) {
            if (aDisposable != null) aDisposable.onFailure("无更新", -1);
            else sendFailure(VERSION_UPDATE, "无更新");
            return;
        }

        // Application types 1, 3, 4, 5, 8 and 9 use versionUpdateId plus BASE instead of the
        // stored app flag, so id X gives XBASE. onResponse recomputes the flag the same way to
        // compare it with the server's value.
        String flag = Share.getAccountManager().getAppFlag();
        int type = RlApplication.getInstance().applicationType();
        if (type == 1 || type == 3 || type == 4 || type == 5 || type == 8 || type == 9) {
            flag = RlApplication.getInstance().versionUpdateId() + "BASE";
        }

        // fillFlag joins versionUpdateId with the current area code. The area code is also sent on
        // its own as a separate argument.
        String fillFlag = RlApplication.getInstance().versionUpdateId() + Share.getAccountManager().getAdCode();
        String oversion = Helper.appVersionName(RlApplication.getInstance());

        Log.d("NNNNNN", "old " + oversion);
        // Base builds send the version built from the version code by lowVersion instead of their
        // version name.
        if (RlApplication.getInstance().isBaseVersion())
            oversion = lowVersion();

        RLLog.debug("updateId:" + fillFlag + "version" + oversion);

        addDisposable(apiApi.checkUpdateVersion(flag, fillFlag, Share.getAccountManager().getAdCode(), oversion)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<SystemVersion>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        if (aDisposable == null)
                            sendFailure(VERSION_UPDATE, msg);
                        else aDisposable.onFailure(msg, code);
                    }

                    @Override
                    public void onResponse(SystemVersion systemVersion) {
                        String flag = Share.getAccountManager().getAppFlag();
                        int type = RlApplication.getInstance().applicationType();
                        if (type == 1 || type == 3 || type == 4 || type == 5 || type == 8 || type == 9) {
                            flag = RlApplication.getInstance().versionUpdateId() + "BASE";
                        }
                        // An update is offered when the server names a current update id that
                        // differs from this app's flag. Otherwise checkUpdate compares the server
                        // version with the installed version name, not with the lowVersion string
                        // sent for base builds.
                        if (!Helper.isEmpty(systemVersion.getCurrentUpdateId())
                                && !flag.contentEquals(systemVersion.getCurrentUpdateId())) {
                            //不相同就更新
                            if (aDisposable == null) sendSuccess(VERSION_UPDATE, systemVersion);
                            else aDisposable.onResponse(systemVersion);
                        } else if (checkUpdate(systemVersion.getVersionInfo().getVersion())) {
                            if (aDisposable == null) sendSuccess(VERSION_UPDATE, systemVersion);
                            else aDisposable.onResponse(systemVersion);
                        } else {
                            // A callback receives code -2 for no update, which sets it apart from
                            // the -1 early exits.
                            if (aDisposable == null) sendFailure(VERSION_UPDATE, "无更新");
                            else aDisposable.onFailure("无更新", -2);
                        }
                    }
                }));
    }

    /**
     * Confirms a scan login for the gps id and scanned code. The request runs on the io scheduler
     * and the result is delivered on the Android main thread. Status 0 reports the server msg as a
     * success under LOGIN_SCAN.
     */
    public void loginScan(String gpsId, String code) {
        addDisposable(apiApi.loginForScan(gpsId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<RlResponse<String>>() {
                    @Override
                    public void onSuccess(RlResponse<String> s) {
                        if (0 == s.getStatus()) {
                            sendSuccess(LOGIN_SCAN, s.getMsg());
                        } else sendFailure(LOGIN_SCAN, s.getMsg());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(LOGIN_SCAN, msg);
                    }
                }));
    }

    /**
     * Fetches a guest token and stores it with AppHelper.setToken when the status is 0. No tag is
     * reported.
     */
    public void getGuestToken() {
        addDisposable(apiApi.getGuestToken()
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<RlResponse<String>>() {
                    @Override
                    public void onSuccess(RlResponse<String> response) {
                        if (response.getStatus() == 0)
                            AppHelper.setToken(response.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                    }
                }));
    }

    /**
     * Returns true only when updateVersion is newer than the installed version name. An empty
     * updateVersion returns false.
     */
    private boolean checkUpdate(String updateVersion) {
        if (Helper.isEmpty(updateVersion)) {
            return false;
        }

        String currentVersion = Helper.appVersionName(RlApplication.getInstance());
        // The versions are compared part by part, a longer number being the larger, so 3.1.10 is
        // newer than 3.1.4.
        String[] update = updateVersion.split("\\.");
        String[] current = currentVersion.split("\\.");
        for (int i = 0; i < update.length; i++) {
            String part = i < current.length ? current[i] : "";
            // Parts of equal length fall back to string comparison, which for digit strings
            // matches numeric order. For 3.2 against 3.1, '2'.compareTo('1') gives 1.
            int diff = update[i].length() != part.length() ? update[i].length() - part.length() : update[i].compareTo(part);
            if (diff != 0) {
                return diff > 0;
            }
        }

        // All compared parts being equal counts as no update, as does a server version with fewer
        // parts. For example, 3.1 against 3.1.4 returns false.
        return false;
    }

    /**
     * Builds a three-part version from the version code by subtracting 20001, then taking hundreds
     * as major, tens as minor and units as micro. Code 20312 gives 311, which becomes 3.1.1. For
     * codes from 20001 up, minor and micro are single digits.
     */
    private String lowVersion() {
        long version = Helper.appVersionCode(RlApplication.getInstance());
        int v = (int) version;
        v = v - 20000 - 1;
        int major = v / 100;
        int minor = (v % 100) / 10;
        int micro = v % 10;

        return String.format("%d.%d.%d", major, minor, micro);
    }

    /**
     * Verifies an SMS code sent with the phone, code, app flag and project id. On status 0 the map
     * step, on the io scheduler, stores the phone number as the current account before the result
     * reaches the main thread. The whole response is reported as a success under the caller's tag
     * whatever its status, so listeners must check the status themselves.
     */
    public void registerValidCode(final String tag, final String phone, String code) {
        AccountManager accountManager = Share.getAccountManager();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("appid", accountManager.getAppFlag());
        map.put("projectid", accountManager.getProjectId());
        addDisposable(apiApi
                .registerValidCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (response != null && 0 == response.getStatus()) {//验证通过后登录
                        AccountManager.getInstance().setCurrentAccount(phone, "", 0, response.getData());
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<RlResponse<ServerUser>>() {
                    @Override
                    public void onSuccess(RlResponse<ServerUser> objectRlResponse) {
                        if (objectRlResponse == null) {
                            sendFailure(tag, "验证码校验失败");
                        } else sendSuccess(tag, objectRlResponse);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }

    /**
     * Registers a user through mSysConfigApi, sending the password as its MD5 digest. unitnm and
     * unitids are added only when non-empty. The field keys are the server's names and must stay
     * as spelled.
     */
    public void register(final String tag, String name, String phone, String pwd, int sex, String adcd, String org, String unitCodeJH) {
        Map<String, Object> map = new HashMap<>();
        map.put("usename", name);
        map.put("ownerphon", phone);
        map.put("passwords", MD5Utils.getStringMD5(pwd));
        map.put("sex", sex);
        map.put("adcd", adcd);
        if (!TextUtils.isEmpty(org))
            map.put("unitnm", org);
        if (!TextUtils.isEmpty(unitCodeJH))
            map.put("unitids", unitCodeJH);
        addDisposable(
                mSysConfigApi
                        .register(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RxDisposable<RlResponse<Object>>() {
                            @Override
                            public void onSuccess(RlResponse<Object> objectRlResponse) {
                                // This endpoint signals success with status 1, unlike the status 0
                                // used by the apiApi calls. A null response fails with the
                                // fallback message.
                                if (objectRlResponse == null || objectRlResponse.getStatus() != 1)
                                    sendFailure(tag, objectRlResponse == null ? "服务器异常" : objectRlResponse.getMsg());
                                else sendSuccess(tag, "注册成功");
                            }

                            @Override
                            public void onFailure(String msg, int code) {
                                sendFailure(tag, msg);
                            }
                        })
        );
    }

}

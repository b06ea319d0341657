/*
 * Thin view-model layer over AccountRepository. Most methods fill in the project id, app flag or
 * gps id from AccountManager and forward to mRepository, whose tagged sendSuccess and sendFailure
 * calls carry the results. getUpdateVersion is the exception and returns its own LiveData.
 */
package com.belrania.lanch.rl.share.account.lifecycle;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.belrania.lanch.rl.share.repository.RlDisposable;

public class AccountViewMode extends LonHViewMode<AccountRepository> {

    public AccountViewMode(Application application) {
        super(application);
    }

    /**
     * The project id and app flag are read at call time, so a change in AccountManager applies to
     * the next login.
     */
    public void loginWithAccount(String name, String password) {
        String project = Share.getAccountManager().getProjectId();
        String appid = Share.getAccountManager().getAppFlag();
        mRepository.loginWithAccount(project, appid, name, password);
    }

    public void loginWithPhone(String phoneNumber, String sms) {
        String project = Share.getAccountManager().getProjectId();
        String appid = Share.getAccountManager().getAppFlag();
        mRepository.loginWithPhone(project, appid, phoneNumber, sms);
    }

    public void accountInfo() {
        mRepository.accountInfo();
    }

    public void sendPhoneWithSms(String phone) {
        String project = Share.getAccountManager().getProjectId();
        mRepository.sendPhoneWithSms(phone, project);
    }

    public void validToken() {
        mRepository.validToken();
    }

    public void getRiverLakes(String gpsId, String adCode) {
        mRepository.getRiverLakes(gpsId, adCode);
    }

    public void getNextRiverLakes(String gpsId, String deptCode, String unitCode, String key) {
        mRepository.getNextRiverLakes(gpsId, deptCode, unitCode, key);
    }

    public void validOldPassword(String gpsId, String password) {
        mRepository.validToOldPassword(gpsId, password);
    }

    public void changePassword(String gpsId, String oriPwd, String pwd) {
        mRepository.changePassword(gpsId, oriPwd, pwd);
    }

    /**
     * Passing null makes the repository report under VERSION_UPDATE instead of to a callback.
     */
    public void checkUpdateVersion() {
        mRepository.checkUpdateVersion(null);
    }

    public void loginForScan(String qrKey) {
        mRepository.loginScan(Share.getAccountManager().getGpsId(), qrKey);
    }

    /**
     * Each call starts a fresh check and returns a new LiveData; postValue allows the value to be
     * set from any thread. Only a non-null update is posted, so no update or a failure leaves the
     * LiveData without a value.
     */
    public MutableLiveData<SystemVersion> getUpdateVersion() {
        MutableLiveData<SystemVersion> liveData = new MutableLiveData<>();
        mRepository.checkUpdateVersion(new RlDisposable<SystemVersion>() {
            @Override
            public void onResponse(SystemVersion s) {
                if (s != null)
                    liveData.postValue(s);
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
        return liveData;
    }

    public void getGuestToken() {
        mRepository.getGuestToken();
    }

    public void registerValidCode(String tag, String phone, String code) {
        mRepository.registerValidCode(tag, phone, code);
    }

    /**
     * unitname and unitCode become the repository's org and unitCodeJH, which are sent only when
     * non-empty.
     */
    public void register(String tag, String name, String phone, String pwd, int sex, String adcd, String unitname, String unitCode) {
        mRepository.register(tag, name, phone, pwd, sex, adcd, unitname, unitCode);
    }
}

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

    public void loginWithAccount(String name, String password) {
        String project = Share.getAccountManager().getProjectId();
        String appid = Share.getAccountManager().getAppFlag();
        mRepository.loginWithAccount(project, appid, name, password);
    }

    public void loginWithPhone(String phomeNumber, String sms) {
        String project = Share.getAccountManager().getProjectId();
        String appid = Share.getAccountManager().getAppFlag();
        mRepository.loginWithPhone(project, appid, phomeNumber, sms);
    }

    public void accountInfo() {
        mRepository.accountInfo();
    }

    public void sendPhoneWithSms(String userId) {
        String project = Share.getAccountManager().getProjectId();
        mRepository.sendPhoneWithSms(userId, project);
    }

    public void validToken() {
        mRepository.validToken();
    }

    public void getRiverLakes(String accountName, String appid) {
        mRepository.getRiverLakes(accountName, appid);
    }

    public void getNextRiverLakes(String gpsId, String deptCode, String unitCode, String key) {
        mRepository.getNextRiverLakes(gpsId, deptCode, unitCode, key);
    }

    public void validOldPassword(String name, String password) {
        mRepository.validToOldPassword(name, password);
    }

    public void changePassword(String name, String oriPwd, String pwd) {
        mRepository.changePassword(name, oriPwd, pwd);
    }

    public void checkUpdateVersion() {
        mRepository.checkUpdateVersion(null);
    }

    public void loginForScan(String qrKey) {
        mRepository.loginScan(Share.getAccountManager().getGpsId(), qrKey);
    }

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

    public void register(String tag, String name, String phone, String pwd, int sex, String adcd, String unitname, String unitCode) {
        mRepository.register(tag, name, phone, pwd, sex, adcd, unitname, unitCode);
    }
}

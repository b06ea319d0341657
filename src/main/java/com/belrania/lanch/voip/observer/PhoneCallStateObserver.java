package com.belrania.lanch.voip.observer;

/**
 * Plain stand-in for the VoIP kit's watch of the phone's own calls: the device here has no phone
 * calls, so it is always idle.
 */
public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver instance = new PhoneCallStateObserver();

    public enum PhoneCallStateEnum {
        IDLE
    }

    public static PhoneCallStateObserver getInstance() {
        return instance;
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return PhoneCallStateEnum.IDLE;
    }
}

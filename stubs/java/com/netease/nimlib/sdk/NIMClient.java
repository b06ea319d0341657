/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** The SDK's service of that type (AuthService, MsgService, MsgServiceObserve, TeamService, UserService). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }
}

package com.belrania.lanch.im.observer;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the total unread count to its observers each time the sessions change; it watches the
 * sessions while it has observers.
 */
public class TotalUnreadCountObservable {
    private final List<TotalUnreadCountObserver> observers = new ArrayList<>();
    private final Observer<List<RecentContact>> contactObserver = contacts -> {
        int total = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        for (TotalUnreadCountObserver observer : new ArrayList<>(observers)) {
            observer.onTotalUnreadCountChange(total);
        }
    };

    public void registerObserver(TotalUnreadCountObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactObserver, !observers.isEmpty());
    }
}

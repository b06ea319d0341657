package com.belrania.lanch.im.observer;

/**
 * Told the total of unread chat messages whenever it may have changed.
 */
public interface TotalUnreadCountObserver {
    void onTotalUnreadCountChange(int unreadCount);
}

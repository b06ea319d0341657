package com.belrania.lanch.rl.share.widget.navigation;

/**
 * One item of a {@link BottomNavigationView}: its icon, the icon while it is current, its title,
 * a tag the host keys its page by and an optional badge.
 */
public class NavigationItem {

    final int icon;
    int hoverIcon;
    final String title;
    private final Object tag;
    NavigationBadge badge;

    public NavigationItem(int icon, String title) {
        this(icon, title, null);
    }

    public NavigationItem(int icon, String title, String tag) {
        this.icon = icon;
        this.hoverIcon = icon;
        this.title = title;
        this.tag = tag;
    }

    public NavigationItem setHoverIcon(int hoverIcon) {
        this.hoverIcon = hoverIcon;
        return this;
    }

    public NavigationItem setBadge(NavigationBadge badge) {
        this.badge = badge;
        return this;
    }

    public Object getTag() {
        return tag;
    }
}

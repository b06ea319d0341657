package com.belrania.lanch.rl.share.widget.navigation;

import android.view.View;
import android.widget.TextView;

/**
 * The count shown on a navigation item; zero or less hides it, above 99 shows "99+".
 */
public class NavigationBadge {

    private int badge;
    private TextView view;

    public NavigationBadge() {
    }

    public void setBadge(int badge) {
        this.badge = badge;
        show();
    }

    void attach(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        view.setText(badge > 99 ? "99+" : String.valueOf(badge));
        view.setVisibility(badge > 0 ? View.VISIBLE : View.GONE);
    }
}

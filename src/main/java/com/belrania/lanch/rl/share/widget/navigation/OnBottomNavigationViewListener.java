package com.belrania.lanch.rl.share.widget.navigation;

/**
 * Told when the user picks an item of a {@link BottomNavigationView}.
 */
public interface OnBottomNavigationViewListener {

    /**
     * The item at this position is now the current one.
     */
    void onHoverNavigationItem(int position, NavigationItem item);

    /**
     * Asked before the item at this position becomes current; true keeps the current item.
     */
    default boolean onPreHoverNavigationItem(int position) {
        return false;
    }
}

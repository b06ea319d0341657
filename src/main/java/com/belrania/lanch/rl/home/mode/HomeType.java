package com.belrania.lanch.rl.home.mode;

/**
 * A card of the home dashboard; homeType() picks the card's view.
 */
public abstract class HomeType {
    public abstract int homeType();
}

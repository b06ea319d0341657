package com.belrania.lanch.rl.guard.module.home.mode;

/**
 * An entry of the home menu: its name, icon and tag (0 scan, 1 share, 2 settings).
 */
public class HomeFunction {
    private final String name;
    private final int icon;
    private final int tag;

    public HomeFunction(String name, int icon, int tag) {
        this.name = name;
        this.icon = icon;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getTag() {
        return tag;
    }
}

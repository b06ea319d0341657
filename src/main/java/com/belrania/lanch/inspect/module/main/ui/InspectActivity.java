package com.belrania.lanch.inspect.module.main.ui;

/**
 * The patrol screen: the map page and the track page of the patrol navigation.
 */
public class InspectActivity extends InspectMainActivity {

    @Override
    public int getNavigationId() {
        return com.belrania.lanch.inspect.R.xml.inspect_navigation;
    }
}

package com.belrania.lanch.inspect.module.main.ui;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.rl.share.Share;

/**
 * The patrol screen: the map page and the track page of the patrol navigation (in the Sanming
 * project the track page has the check-in).
 */
public class InspectActivity extends InspectMainActivity {

    @Override
    public int getNavigationId() {
        return Share.getAccountManager().isSanMing() ? R.xml.inspect_sanming_navigation : R.xml.inspect_navigation;
    }
}

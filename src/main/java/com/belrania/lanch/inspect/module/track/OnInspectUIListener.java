package com.belrania.lanch.inspect.module.track;

import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.module.main.ui.MapFragment;
import com.belrania.lanch.inspect.module.track.service.OnInspectControl;

/**
 * What the patrol screen's host offers its pages: the recording service, the map, and the switch
 * between the map page and the track page.
 */
public interface OnInspectUIListener {
    OnInspectControl getInspectService();

    MapFragment getMapView();

    void showMainUI();

    void showInspectUI(InspectRecord inspectRecord, boolean showCountdown);
}

package com.belrania.lanch.inspect.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixes of a patrol between a start or resume and the next pause or finish.
 */
public class LocationPart {
    private List<InspectLocation> locations = new ArrayList<>();

    public List<InspectLocation> getLocations() {
        return locations;
    }
}

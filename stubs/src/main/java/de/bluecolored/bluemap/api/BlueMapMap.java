// Stand-in for the BlueMap API (stubs/): a map and its marker sets by id.
package de.bluecolored.bluemap.api;

import de.bluecolored.bluemap.api.markers.MarkerSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BlueMapMap {
    private final String id;
    private final Map<String, MarkerSet> markerSets = new ConcurrentHashMap<>();

    public BlueMapMap(String id) { this.id = id; }

    public String getId() { return id; }

    public Map<String, MarkerSet> getMarkerSets() { return markerSets; }
}

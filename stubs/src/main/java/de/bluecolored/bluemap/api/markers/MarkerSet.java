// Stand-in for the BlueMap API (stubs/): a labelled set of markers by id.
package de.bluecolored.bluemap.api.markers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerSet {
    private final String label;
    private final boolean defaultHidden;
    private final Map<String, Marker> markers = new ConcurrentHashMap<>();

    public MarkerSet(String label, boolean defaultHidden) {
        this.label = label;
        this.defaultHidden = defaultHidden;
    }

    public String getLabel() { return label; }
    public Map<String, Marker> getMarkers() { return markers; }
    public void put(String id, Marker marker) { markers.put(id, marker); }
    public Marker remove(String id) { return markers.remove(id); }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private String label;
        private boolean defaultHidden;

        public Builder label(String label) { this.label = label; return this; }
        public Builder defaultHidden(boolean defaultHidden) { this.defaultHidden = defaultHidden; return this; }
        public MarkerSet build() { return new MarkerSet(label, defaultHidden); }
    }
}

// Stand-in for the BlueMap API (stubs/): a point marker with a label and a position.
package de.bluecolored.bluemap.api.markers;

import com.flowpowered.math.vector.Vector3d;

public class POIMarker extends Marker {
    private final Vector3d position;

    public POIMarker(String label, Vector3d position) {
        super(label);
        this.position = position;
    }

    public Vector3d getPosition() { return position; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private String label;
        private Vector3d position;

        public Builder label(String label) { this.label = label; return this; }
        public Builder position(Vector3d position) { this.position = position; return this; }
        public POIMarker build() { return new POIMarker(label, position); }
    }
}

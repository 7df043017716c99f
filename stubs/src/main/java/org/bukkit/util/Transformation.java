// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.util;

import org.joml.Vector3f;

public class Transformation {
    private final Vector3f translation;
    private final Vector3f scale;

    public Transformation(Vector3f translation, Vector3f scale) {
        this.translation = new Vector3f(translation);
        this.scale = new Vector3f(scale);
    }

    public Vector3f getTranslation() {
        return new Vector3f(translation);
    }

    public Vector3f getScale() {
        return new Vector3f(scale);
    }
}

// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

import org.bukkit.util.Transformation;
import org.joml.Vector3f;

public abstract class Display extends Entity {
    private Transformation transformation = new Transformation(new Vector3f(), new Vector3f(1, 1, 1));
    private Billboard billboard = Billboard.FIXED;

    public Transformation getTransformation() {
        return transformation;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    public enum Billboard {
        FIXED, CENTER
    }
}

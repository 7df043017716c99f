// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

public class Interaction extends Entity {
    private float width = 1;
    private float height = 1;

    public float getInteractionWidth() {
        return width;
    }

    public void setInteractionWidth(float width) {
        this.width = width;
    }

    public void setInteractionHeight(float height) {
        this.height = height;
    }
}

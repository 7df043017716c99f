// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

public class TextDisplay extends Display {
    private String text;
    private boolean shadowed;
    private boolean seeThrough;
    private boolean defaultBackground = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public void setSeeThrough(boolean seeThrough) {
        this.seeThrough = seeThrough;
    }

    public void setDefaultBackground(boolean defaultBackground) {
        this.defaultBackground = defaultBackground;
    }
}

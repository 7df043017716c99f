// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit;

public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException("Color out of range: " + red + " " + green + " " + blue);
        }
        return new Color(red, green, blue);
    }
}

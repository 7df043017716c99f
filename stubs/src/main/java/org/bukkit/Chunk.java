// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    boolean loaded;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}

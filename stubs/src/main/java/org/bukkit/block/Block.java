// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getBlockData(x, y, z).getMaterial();
    }

    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    /**
     * The applyPhysics flag is ignored here; Paper runs neighbour physics updates when it is true.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) {
        world.setBlockData(x, y, z, data);
    }

    public Biome getBiome() {
        return world.getBiome(x, y, z);
    }
}

// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, BEDROCK, STONE, DIRT, GRASS_BLOCK, WATER, LAVA, CHEST, BARREL,
    RED_STAINED_GLASS_PANE, GOLD_INGOT, DIAMOND, EMERALD;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}

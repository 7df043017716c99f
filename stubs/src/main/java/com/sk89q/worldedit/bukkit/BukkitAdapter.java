// Stand-in for the WorldEdit API (stubs/): only the members MagicAirdrops calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import org.bukkit.Location;

public class BukkitAdapter {
    public static World adapt(org.bukkit.World world) {
        return world == null ? null : new World(world);
    }

    public static BlockVector3 asBlockVector(Location location) {
        return BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}

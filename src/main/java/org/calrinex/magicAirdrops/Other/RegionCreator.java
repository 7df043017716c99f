package org.calrinex.magicAirdrops.Other;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Creates and removes the WorldGuard regions that protect airdrop events.
 */
public class RegionCreator {
    /**
     * Makes a cuboid region over the same cube that Airdrop.isCubeFree checks, with the listed
     * flags ("pvp:deny", "build:allow"; unknown names and bad entries are skipped). Returns the id,
     * or null when the world has no region manager.
     */
    public static String createRegion(Location center, int size, String id, List<String> flags) {
        RegionManager manager = getManager(center.getWorld());
        if (manager == null) return null;

        // Both corners are inclusive, so each side is 2 * size + 1 blocks: size 7 at x 40 covers x
        // 33 to 47.
        ProtectedCuboidRegion region = new ProtectedCuboidRegion(id,
                BlockVector3.at(center.getBlockX() - size, center.getBlockY() - size, center.getBlockZ() - size),
                BlockVector3.at(center.getBlockX() + size, center.getBlockY() + size, center.getBlockZ() + size));

        for (String entry : flags) {
            // An entry with no colon or more than one colon gives a length other than 2 and is
            // skipped.
            String[] parts = entry.split(":");
            if (parts.length != 2) continue;
            Flag<?> flag = WorldGuard.getInstance().getFlagRegistry().get(parts[0].trim());
            String value = parts[1].trim();
            // An unknown name gives null here, and null or non-state flags fail this check and are
            // skipped.
            if (!(flag instanceof StateFlag stateFlag)) continue;
            // Values other than allow or deny, in any case, leave the flag unset.
            if (value.equalsIgnoreCase("allow")) region.setFlag(stateFlag, StateFlag.State.ALLOW);
            else if (value.equalsIgnoreCase("deny")) region.setFlag(stateFlag, StateFlag.State.DENY);
        }

        manager.addRegion(region);
        return id;
    }

    public static void removeRegion(World world, String id) {
        RegionManager manager = getManager(world);
        // Without a region manager nothing is removed and no error is raised.
        if (manager != null) manager.removeRegion(id);
    }

    /**
     * Null when WorldGuard has no region container for this world; both callers check for it.
     */
    private static RegionManager getManager(World world) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
    }
}

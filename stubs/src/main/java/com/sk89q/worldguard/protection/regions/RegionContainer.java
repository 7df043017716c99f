// Stand-in for the WorldGuard API (stubs/): one in-memory region manager per world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionContainer {
    private final Map<World, RegionManager> managers = new ConcurrentHashMap<>();

    public RegionManager get(World world) {
        return world == null ? null : managers.computeIfAbsent(world, w -> new RegionManager());
    }
}

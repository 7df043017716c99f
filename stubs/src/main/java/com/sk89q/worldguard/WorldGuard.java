// Stand-in for the WorldGuard API (stubs/): only the members MagicAirdrops calls.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {
    private static WorldGuard instance = new WorldGuard();
    private final Platform platform = new Platform();
    private final FlagRegistry flagRegistry = new FlagRegistry();

    public static WorldGuard getInstance() { return instance; }

    // Host side: a fresh instance (no regions) for a new stand-in server.
    public static void reset() { instance = new WorldGuard(); }

    public Platform getPlatform() { return platform; }
    public FlagRegistry getFlagRegistry() { return flagRegistry; }

    public static class Platform {
        private final RegionContainer regionContainer = new RegionContainer();

        public RegionContainer getRegionContainer() { return regionContainer; }
    }
}

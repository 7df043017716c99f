/*
 * Tests where the plugin lands an airdrop. Block and biome white and black lists, Y bounds and the
 * clear-air check accept or refuse a column, and airdrops keep their distance from each other.
 * With WorldGuard present, a landing must avoid existing regions, gets its own region, and that
 * region is removed with the airdrop. Each config edit narrows the search box so the outcome can
 * be asserted.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LandingTest {
    @TempDir
    Path dir;

    /**
     * Sets the X and Z search box for one kind; equal min and max pin a single coordinate.
     */
    private static void box(YamlConfiguration config, String id, int minX, int maxX, int minZ, int maxZ) {
        config.set(id + ".minX", minX);
        config.set(id + ".maxX", maxX);
        config.set(id + ".minZ", minZ);
        config.set(id + ".maxZ", maxZ);
    }

    /** Lands "common" on the single column x 20, z 20 after the given change; returns where, or null. */
    private Location landOnce(String name, Consumer<YamlConfiguration> change) throws Exception {
        // Each call uses its own subfolder, so several servers in one test do not share files.
        Path folder = dir.resolve(name);
        TestServer.editAirdrops(folder, config -> {
            box(config, "common", 20, 20, 20, 20);
            change.accept(config);
        });
        TestServer test = TestServer.start(folder, "WorldGuard");
        test.console("magicairdrops summon common");
        List<Location> landed = test.landed();
        // A failure must be logged exactly when nothing landed.
        assertEquals(landed.isEmpty(), test.logged("Common airdrop found no place to land"));
        return landed.isEmpty() ? null : landed.get(0);
    }

    @Test
    void blockAndBiomeListsYBoundsAndClearAirDecideTheSpot() throws Exception {
        // On the shipped config it stands on the grass at 65. Whitelisting only STONE lands it one
        // lower, at 64, and so does blacklisting GRASS_BLOCK with an empty whitelist.
        assertEquals(65, landOnce("shipped", config -> { }).getY());
        assertEquals(64, landOnce("stone", config -> config.set("common.whiteListBlocks", List.of("STONE"))).getY());
        assertEquals(64, landOnce("grassBlack", config -> {
            config.set("common.whiteListBlocks", List.of());
            config.set("common.blackListBlocks", List.of("GRASS_BLOCK"));
        }).getY());
        // A desert whitelist or a PLAINS blacklist leaves the column unusable, and so does a maxY
        // of 60 or a minY of 70.
        assertNull(landOnce("desert", config -> config.set("common.whiteListBiome", List.of("minecraft:desert"))));
        assertNull(landOnce("plainsBlack", config -> config.set("common.blackListBiome", List.of("PLAINS"))));
        assertNull(landOnce("low", config -> config.set("common.maxY", 60)));
        assertNull(landOnce("high", config -> config.set("common.minY", 70)));
        // With the whitelist cleared, the clear-air check still accepts 65.
        assertEquals(65, landOnce("clearAir", config -> {
            config.set("common.whiteListBlocks", List.of());
            config.set("common.checkClearAir", true);
        }).getY());
    }

    @Test
    void anAirdropKeepsItsDistanceFromOthers() throws Exception {
        TestServer.editAirdrops(dir, config -> {
            // Common searches x 0 to 30 along z 0, while rare is pinned to 0, 0.
            box(config, "common", 0, 30, 0, 0);
            box(config, "rare", 0, 0, 0, 0);
        });
        TestServer test = TestServer.start(dir, "WorldGuard");
        test.console("magicairdrops summon rare");
        for (int i = 0; i < 5; i++) {
            // Five tries, and some may find no room; at least two landings in total are required.
            test.console("magicairdrops summon common");
        }
        List<Location> landed = test.landed();
        assertTrue(landed.size() >= 2);
        for (Location spot : landed.subList(1, landed.size())) {
            // Every common spot is more than 12 blocks from the rare at x 0.
            assertTrue(spot.getX() > 12, "common keeps 5 + 7 blocks from rare: " + spot);
        }
        test.console("magicairdrops summon rare");
        // A second rare at 0, 0 is refused because the first one is there.
        assertEquals(landed.size(), test.landed().size());
    }

    @Test
    void withWorldGuardALandingNeedsARegionFreeCubeAndGetsItsOwnRegion() throws Exception {
        TestServer.editAirdrops(dir, config -> {
            box(config, "common", 0, 0, 0, 0);
            box(config, "rare", 40, 40, 0, 0);
        });
        TestServer test = TestServer.start(dir);
        RegionManager regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(test.world()));
        // The spawn region covers x and z from -20 to 4, so the common column at 0, 0 lies inside
        // it and is refused.
        regions.addRegion(new ProtectedCuboidRegion("spawn", BlockVector3.at(-20, 0, -20), BlockVector3.at(4, 100, 4)));
        test.console("magicairdrops summon common");
        assertTrue(test.landed().isEmpty());

        test.console("magicairdrops summon rare");
        assertEquals(1, test.landed().size());
        // The new region is the one whose id is not spawn.
        ProtectedRegion region = regions.getRegions().values().stream().filter(r -> !r.getId().equals("spawn")).findFirst().orElse(null);
        assertNotNull(region);
        assertTrue(region.getId().startsWith("magicairdrops_"));
        assertEquals(3, region.getFlags().size());
        // The cube at x 40, y 65 reaches 47, 72, 7 but not x 48. Going by createRegion's center
        // plus or minus size, that fits a size of 7: 40 + 7 = 47.
        assertTrue(regions.getApplicableRegions(BlockVector3.at(47, 72, 7)).size() > 0);
        assertEquals(0, regions.getApplicableRegions(BlockVector3.at(48, 65, 0)).size());

        test.console("magicairdrops remove 0");
        // Removing the airdrop deletes its region.
        assertNull(regions.getRegion(region.getId()));
    }
}

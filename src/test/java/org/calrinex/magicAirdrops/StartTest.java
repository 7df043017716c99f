/*
 * Checks what enabling does to the plugin's data folder: the default files are written, the
 * command is registered and completes airdrop kinds, absent optional plugins are only logged, and
 * an old or partial config.yml and language.yml are upgraded while owner values are kept. Files
 * written by a test go under plugins/MagicAirdrops before the first start, and two ticks run so
 * that work scheduled after enabling has happened before the files are read.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void enablingWritesTheDefaultsAndRegistersTheCommand() throws Exception {
        TestServer test = TestServer.start(dir);
        for (String path : List.of("config.yml", "airdrops.yml", "language.yml", "lang/ru.yml", "data/cash.yml", "data/loot.yml", "data/listData.yml")) {
            assertTrue(test.file(path).isFile(), path);
        }
        assertTrue(test.plugin.isEnabled());
        // Completion after 'summon ' lists the airdrop kinds of the shipped airdrops.yml in this
        // order.
        assertEquals(List.of("common", "rare"), test.plugin.getCommand("magicairdrops").tabComplete(test.server.getConsoleSender(), "magicairdrops", new String[]{"summon", ""}));
        // With every optional plugin present, neither message about a missing plugin appears.
        assertFalse(test.logged("noFound"));
        assertFalse(test.logged("not found"));
    }

    @Test
    void withoutTheOptionalPluginsItLogsTheirAbsenceAndStillSummons() throws Exception {
        // These plugins are left out; their absence must be logged with language.yml text while
        // summoning and removing still work.
        TestServer test = TestServer.start(dir, "WorldGuard", "BlueMap", "PlaceholderAPI", "MythicDungeons");
        YamlConfiguration language = test.yaml("language.yml");
        assertTrue(test.logged(language.getString("noFoundPlaceholderAPI")));
        assertTrue(test.logged(language.getString("noFoundWorldGuard")));
        test.console("magicairdrops summon common");
        assertEquals(1, test.landed().size());
        test.console("magicairdrops remove 0");
        assertEquals(0, test.landed().size());
    }

    @Test
    void anOldConfigVersionIsRewrittenAndMissingKeysAreFilled() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("plugins/MagicAirdrops"));
        // Version 1.2 is rewritten to 1.5, allowedWorlds is replaced with the full world list, and
        // minTimer 5 is kept.
        Files.writeString(folder.resolve("config.yml"), "configVersion: \"1.2\"\nminTimer: 5\nmaxTimer: 9\nallowedWorlds: [world]\n");
        // A language file holding only reload keeps that value and gains the missing keys with
        // their defaults.
        Files.writeString(folder.resolve("language.yml"), "reload: done\n");
        TestServer test = TestServer.start(dir);
        test.server.tick(2);
        YamlConfiguration config = test.yaml("config.yml");
        assertEquals("1.5", config.getString("configVersion"));
        assertEquals(List.of("world", "world_the_end", "world_nether"), config.getStringList("allowedWorlds"));
        assertEquals(5, config.getInt("minTimer"));
        YamlConfiguration language = test.yaml("language.yml");
        assertEquals("done", language.getString("reload"));
        assertEquals("Events", language.getString("blueMapMarkerNameGroup"));
        assertEquals("s.", language.getString("blueMapSeconds"));
    }

    @Test
    void anEmptyWorldListIsFilledWhenTheVersionIsCurrent() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("plugins/MagicAirdrops"));
        // At the current version only the empty world list is filled; the expected order here puts
        // the nether before the end, unlike the upgrade case.
        Files.writeString(folder.resolve("config.yml"), "configVersion: \"1.5\"\nminTimer: 5\nmaxTimer: 9\nallowedWorlds: []\n");
        TestServer test = TestServer.start(dir);
        test.server.tick(2);
        assertEquals(List.of("world", "world_nether", "world_the_end"), test.yaml("config.yml").getStringList("allowedWorlds"));
    }
}

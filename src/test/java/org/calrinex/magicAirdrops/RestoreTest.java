/*
 * Checks that airdrops active at shutdown are written to data/listData.yml and come back on the
 * next start with their landing spots, timers, per-player use counts and command executor state.
 * Each test edits the shipped airdrops.yml if it needs to, summons from the console, moves time on
 * with server ticks and restarts, reading the saved YAML between restarts. Hitboxes are the
 * Interaction entities within 5 blocks of a landing spot, ordered by Z so a test can address the
 * first or second, and click returns the last plain message the player got, or an empty string
 * when there is none.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestoreTest {
    @TempDir
    Path dir;

    private static List<Interaction> hitboxes(TestServer test, Location spot) {
        // Location.distance throws for locations in different worlds; sorting by Z keeps indexes 0
        // and 1 fixed, since the edited model puts interaction_2 three blocks further along Z.
        return test.entities(Interaction.class).stream().filter(i -> i.getLocation().distance(spot) < 5)
                .sorted(Comparator.comparingDouble(i -> i.getLocation().getZ())).toList();
    }

    private static String click(TestServer test, Player player, Interaction hitbox) {
        test.call(new PlayerInteractEntityEvent(player, hitbox));
        // The tick lets anything scheduled by the click run before the messages are read.
        test.server.tick(1);
        List<String> messages = TestServer.plain(player.getMessages());
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    @Test
    void stopSavesTheActiveAirdropsAndTheNextStartBringsThemBack() throws Exception {
        // activateTime 0 makes the common airdrop usable at once, while the rare one keeps the
        // shipped value, whose saved remainder is later checked to be under 60.
        TestServer.editAirdrops(dir, config -> config.set("common.activateTime", 0));
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        test.console("magicairdrops summon rare");
        List<Location> spots = test.landed();
        Player steve = test.join("Steve", false, spots.get(1));
        test.server.tick(60);
        steve.teleport(spots.get(0));
        test.server.tick(60);
        // An empty reply means the use was accepted, which the saved activationCount of 1 and
        // Steve's count under his UUID confirm.
        assertEquals("", click(test, steve, hitboxes(test, spots.get(0)).get(0)));
        test.restart();

        YamlConfiguration data = test.yaml("data/listData.yml");
        // Keys are list positions as strings, in summon order: 0 is common and 1 is rare.
        assertEquals(List.of("0", "1"), List.copyOf(data.getKeys(false)));
        assertEquals("common", data.getString("0.configID"));
        assertEquals(spots.get(0).getBlockX(), data.getInt("0.location.x"));
        assertEquals(spots.get(0).getBlockZ(), data.getInt("0.location.z"));
        // Timers are saved as they stand after ticking, so only an upper bound is checked, not an
        // exact value.
        assertTrue(data.getInt("0.timers.lifeTime") < 600);
        assertEquals(1, data.getInt("0.interactions.0.activationCount"));
        assertEquals(1, data.getInt("0.interactions.0.maxActivationHash." + steve.getUniqueId()));
        assertTrue(data.getInt("1.timers.activateTime") < 60);
        assertEquals("command_executor_1", data.getString("1.commandExecutor.0.configID"));
        assertTrue(data.getInt("1.commandExecutor.0.timers.startDelay") < 20);
        // data/cash.yml holds the next random summon timer, expected within 600 to 1200 with the
        // default config.
        int timer = test.yaml("data/cash.yml").getInt("timer");
        assertTrue(timer >= 600 && timer <= 1200, "rolled timer " + timer);

        test.restart();
        // The second restart must bring back the same spots in the same order.
        assertEquals(spots.toString(), test.landed().toString());
        Location spot = test.landed().get(0);
        steve = test.join("Steve", false, spot);
        test.server.tick(60);
        // Steve's use survived two restarts, so his second click is refused with the common
        // interaction's error message.
        assertEquals("Common airdrop has nothing more for you", click(test, steve, hitboxes(test, spot).get(0)));
    }

    @Test
    void eachRestoredInteractionAndExecutorTakesOnlyItsOwnSavedState() throws Exception {
        TestServer.editAirdrops(dir, config -> {
            String part = ",{id:\"minecraft:block_display\",block_state:{Name:\"minecraft:air\"},transformation:{left_rotation:[0f,0f,0f,1f],"
                    + "right_rotation:[0f,0f,0f,1f],translation:[0f,0f,%s],scale:[1f,1f,1f]},Tags:[\"%s\"]}";
            String model = config.getStringList("common.commands").get(0);
            // The shipped model command ends in ']}': those two characters are cut, an air
            // block_display tagged interaction_2 and shifted 3 along Z and one tagged
            // command_executor_2 are appended, and the list is closed again.
            model = model.substring(0, model.length() - 2) + part.formatted("3f", "interaction_2") + part.formatted("0f", "command_executor_2") + "]}";
            config.set("common.commands", List.of(model));
            config.set("common.activateTime", 4);
            config.set("common.interactions.interaction_2", Map.of("commands", List.of("say second"), "maxActivate", 5,
                    "maxActivationForOnePlayer", 1, "lootName", "", "activationErrorMessage", "second refused"));
            config.set("common.commandExecutors.command_executor_2", Map.of("timeDelay", 5, "startDelay", 3, "repeatCount", 2, "commands", List.of("say tick")));
        });
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        Location spot = test.landed().get(0);
        Player steve = test.join("Steve", false, spot);
        test.server.tick(100);
        assertEquals(2, hitboxes(test, spot).size());
        // Index 1 is interaction_2, which allows one use per player; Steve uses it here.
        assertEquals("", click(test, steve, hitboxes(test, spot).get(1)));
        test.restart();
        YamlConfiguration saved = test.yaml("data/listData.yml");
        // After 100 ticks the second executor has used up its repeats, saved as repeatCount 0
        // under index 1.
        assertEquals(0, saved.getInt("0.commandExecutor.1.repeatCount"));

        spot = test.landed().get(0);
        steve = test.join("Steve", false, spot);
        test.server.tick(60);
        assertEquals("", click(test, steve, hitboxes(test, spot).get(0)));
        // After the restart the first interaction still accepts Steve and the second refuses him,
        // so each restored interaction took its own saved counts and not another's.
        assertEquals("second refused", click(test, steve, hitboxes(test, spot).get(1)));
        test.restart();
        YamlConfiguration again = test.yaml("data/listData.yml");
        assertEquals(1, again.getInt("0.interactions.0.activationCount"));
        assertEquals(1, again.getInt("0.interactions.1.activationCount"));
        // Executor timers and repeat counts must match across one more restart; the key doubles as
        // the assertion message.
        for (String key : List.of("0.timers.timer", "0.timers.startDelay", "0.repeatCount", "1.timers.timer", "1.timers.startDelay", "1.repeatCount")) {
            assertEquals(saved.getInt("0.commandExecutor." + key), again.getInt("0.commandExecutor." + key), key);
        }
    }

    @Test
    void theSavedListHoldsExactlyTheActiveAirdropsOfKnownKinds() throws Exception {
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        test.console("magicairdrops summon rare");
        String rare = test.landed().get(1).toString();
        test.restart();
        // Removing index 0 after a restart leaves only the rare airdrop, which becomes index 0 in
        // the saved list.
        test.console("magicairdrops remove 0");
        test.restart();
        assertEquals("[" + rare + "]", test.landed().toString());
        YamlConfiguration data = test.yaml("data/listData.yml");
        assertEquals(List.of("0"), List.copyOf(data.getKeys(false)));
        assertEquals("rare", data.getString("0.configID"));

        YamlConfiguration airdrops = test.yaml("airdrops.yml");
        // Dropping the rare kind from airdrops.yml makes its saved entry unknown: it is not
        // restored, and the following save leaves the list empty.
        airdrops.set("rare", null);
        airdrops.save(test.file("airdrops.yml"));
        test.restart();
        assertTrue(test.landed().isEmpty());
        test.restart();
        assertTrue(test.yaml("data/listData.yml").getKeys(false).isEmpty());
    }

    private static String hex(String rgb) {
        // Builds the legacy chat form of a hex colour: §x followed by § and each digit, so FFD700
        // becomes §x§F§F§D§7§0§0.
        StringBuilder code = new StringBuilder("\u00a7x");
        rgb.chars().forEach(c -> code.append('\u00a7').append((char) c));
        return code.toString();
    }

    @Test
    void hexColoursReachThePlayersAndCommandsGetTheLandingPlaceholders() throws Exception {
        TestServer test = TestServer.start(dir);
        Player steve = test.join("Steve", false, new Location(test.world(), 0, 65, 0));
        test.console("magicairdrops summon rare");
        Location spot = test.landed().get(0);
        String gold = hex("FFD700"), cream = hex("FFF8DC");
        // Raw messages are compared with colours included; the coordinates are printed as the
        // landing spot's doubles.
        assertEquals(gold + "A rare airdrop landed at " + cream + spot.getX() + " " + spot.getY() + " " + spot.getZ() + " " + gold + "in " + cream + "world", steve.getMessages().get(0));
        assertEquals(gold + "Rare airdrop!\n" + cream + "Hurry before it is gone", steve.getTitles().get(0));
        steve.teleport(spot);
        test.server.tick(130);
        // Command placeholders get the block centre: x and z plus 0.5 and y plus 1.
        assertTrue(test.logged("[vanilla] say A rare airdrop is calling at " + (spot.getX() + 0.5) + " " + (spot.getY() + 1) + " " + (spot.getZ() + 0.5) + " in world"));
    }
}

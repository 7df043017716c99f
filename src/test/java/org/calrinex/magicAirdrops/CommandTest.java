/*
 * Runs /magicairdrops through the test server. Summon announces the landing in the log, chat, a
 * title and a sound; list and remove work by numeric id; reload rereads airdrops.yml and
 * data/loot.yml and reports parse errors to the sender. Tab completion follows the argument
 * position, and a player without permission is refused every subcommand but list.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path dir;

    @Test
    void summonAnnouncesTheLandingToOnlinePlayers() throws Exception {
        TestServer test = TestServer.start(dir);
        // Joined with the flag set, this player may use admin subcommands, which the permission
        // test shows players joined with false cannot.
        Player admin = test.join("Admin", true, new Location(test.world(), 0, 65, 0));
        test.server.dispatchCommand(admin, "magicairdrops summon common");
        Location spot = test.landed().get(0);
        // The console line and the chat line differ in wording and in the trailing period.
        assertTrue(test.logged("Airdrop Common airdrop landed at " + spot.getX() + " " + spot.getY() + " " + spot.getZ() + " in world."));
        assertEquals(List.of("A common airdrop landed at " + spot.getX() + " " + spot.getY() + " " + spot.getZ() + " in world"), TestServer.plain(admin.getMessages()));
        assertEquals(List.of("Airdrop!\nA common airdrop has landed"), TestServer.plain(admin.getTitles()));
        assertEquals("minecraft:entity.player.levelup", admin.getSounds().get(0).toString());
    }

    @Test
    void listShowsEachActiveAirdropAndRemoveTakesItAway() throws Exception {
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        Location spot = test.landed().get(0);
        test.console("magicairdrops summon rare");
        // The log size is noted so only the lines added by list are checked.
        int from = test.server.getLog().size();
        test.console("magicairdrops list");
        List<String> lines = test.server.getLog().subList(from, test.server.getLog().size());
        // Four lines, with the two airdrop rows at indexes 1 and 2 between two other lines.
        assertEquals(4, lines.size());
        assertEquals(" ID: 0 - Common airdrop World: world X: " + spot.getX() + " Y: 65.0 Z: " + spot.getZ(), lines.get(1));
        assertTrue(lines.get(2).startsWith(" ID: 1 - Rare airdrop World: world X: "));

        Player player = test.join("Steve", false, spot);
        test.server.tick(60);
        // One block east and one below the spot is air while the model stands.
        Location below = spot.clone().add(1, -1, 0);
        assertEquals(Material.AIR, below.getBlock().getType());
        assertFalse(test.world().getEntities().isEmpty());
        // An id past the end and a non-number are both ignored without removing anything.
        test.console("magicairdrops remove 5");
        test.console("magicairdrops remove abc");
        assertEquals(2, test.landed().size());
        test.console("magicairdrops remove 0");
        assertEquals(1, test.landed().size());
        // Removal clears every entity within 10 blocks of the spot and restores the grass, but the
        // nearby player survives.
        assertTrue(test.world().getNearbyEntities(spot, 10, 10, 10).isEmpty());
        assertEquals(Material.GRASS_BLOCK, below.getBlock().getType());
        assertTrue(player.isValid());
    }

    @Test
    void reloadRereadsTheFilesAndReportsTheirErrors() throws Exception {
        TestServer test = TestServer.start(dir);
        Player admin = test.join("Admin", true, new Location(test.world(), 0, 65, 0));
        String airdrops = Files.readString(test.file("airdrops.yml").toPath());
        // Renames the rare kind to epic on disk before reloading.
        Files.writeString(test.file("airdrops.yml").toPath(), airdrops.replace("rare:", "epic:"));
        test.server.dispatchCommand(admin, "magicairdrops reload");
        assertEquals(List.of("MagicAirdrops: configs reloaded."), TestServer.plain(admin.getMessages()));
        PluginCommand command = test.plugin.getCommand("magicairdrops");
        // The summon completion lists the kinds now in the file, so the reload replaced rare with
        // epic.
        assertEquals(List.of("common", "epic"), command.tabComplete(admin, "magicairdrops", new String[]{"summon", ""}));

        // The chance key first is not a slot number. The reload sends the resulting
        // NumberFormatException message to the sender as the second chat line.
        Files.writeString(test.file("data/loot.yml").toPath(), "broken:\n  name: x\n  chance:\n    first: 5\n");
        test.server.dispatchCommand(admin, "magicairdrops reload");
        assertEquals("For input string: \"first\"", TestServer.plain(admin.getMessages()).get(1));
    }

    @Test
    void tabCompletionFollowsTheArguments() throws Exception {
        TestServer test = TestServer.start(dir);
        Player admin = test.join("Admin", true, new Location(test.world(), 0, 65, 0));
        PluginCommand command = test.plugin.getCommand("magicairdrops");
        // Subcommands are offered in this fixed order.
        assertEquals(List.of("summon", "create", "open", "reload", "remove", "list"), command.tabComplete(admin, "magicairdrops", new String[]{""}));
        assertEquals(List.of("loot"), command.tabComplete(admin, "magicairdrops", new String[]{"open", ""}));
        test.console("magicairdrops summon common");
        // remove completes with the ids of active airdrops; one airdrop gives just 0.
        assertEquals(List.of("0"), command.tabComplete(admin, "magicairdrops", new String[]{"remove", ""}));
        // After create loot, the next arguments are prompted with the placeholders id and then
        // name.
        assertEquals(List.of("id"), command.tabComplete(admin, "magicairdrops", new String[]{"create", "loot", ""}));
        assertEquals(List.of("name"), command.tabComplete(admin, "magicairdrops", new String[]{"create", "loot", "box", ""}));
        // The last open argument completes with online player names.
        assertEquals(List.of("Admin"), command.tabComplete(admin, "magicairdrops", new String[]{"open", "loot", "box", ""}));
        assertEquals(List.of(), command.tabComplete(admin, "magicairdrops", new String[]{"list", ""}));
        // A player without permission gets no completions at all.
        assertEquals(List.of(), command.tabComplete(test.join("Steve", false, new Location(test.world(), 0, 65, 0)), "magicairdrops", new String[]{""}));
    }

    @Test
    void withoutPermissionEverySubcommandButListIsRefused() throws Exception {
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        Player player = test.join("Steve", false, new Location(test.world(), 0, 65, 0));
        for (String command : List.of("summon", "summon rare", "reload", "remove 0", "create loot box", "open loot box")) {
            test.server.dispatchCommand(player, "magicairdrops " + command);
        }
        assertEquals(6, player.getMessages().size());
        assertTrue(TestServer.plain(player.getMessages()).stream().allMatch("You do not have permission to do that."::equals));
        test.server.dispatchCommand(player, "magicairdrops list");
        // list is allowed and sends three lines for one airdrop, taking the count from 6 to 9.
        assertEquals(9, player.getMessages().size());
        assertEquals(1, test.landed().size());
        // Neither refused create nor refused open left an inventory open.
        assertTrue(player.getOpenInventory() == null);
    }
}

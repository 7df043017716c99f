/*
 * Tests what happens when a player uses an airdrop's Interaction hitbox. Before activation it
 * shows the time left; after activation it runs commands and opens a loot inventory rolled from a
 * saved table. Further tests cover the total and per-player activation limits, with -1 meaning
 * unlimited, and the dungeon checks made through MythicDungeons parties and instances. The click
 * helper finds the hitbox near a landing and fires the interact event the plugin listens to.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.playavalon.mythicdungeons.api.MythicDungeonsService;
import net.playavalon.mythicdungeons.api.parents.dungeons.AbstractDungeon;
import standin.OptionalPlugins;

class InteractionTest {
    @TempDir
    Path dir;

    @Test
    void beforeActivationItTellsTheTimeAfterItRunsCommandsAndOpensARolledLoot() throws Exception {
        TestServer.editAirdrops(dir, c -> {
            // Activation after two seconds, with the rare interaction pointed at the loot table
            // gems.
            c.set("rare.activateTime", 2);
            c.set("rare.interactions.interaction_1.lootName", "gems");
        });
        TestServer test = TestServer.start(dir);
        Player admin = test.join("Admin", true, new Location(test.world(), 0, 65, 0));
        // create opens an editor inventory. Each item placed in it is reported with a click event,
        // and after closing, the table is read back from data/loot.yml and edited.
        test.server.dispatchCommand(admin, "magicairdrops create loot gems");
        Inventory editor = admin.getOpenInventory();
        ItemStack[] items = {new ItemStack(Material.DIAMOND), new ItemStack(Material.DIRT)};
        for (int slot = 0; slot < 2; slot++) {
            editor.setItem(slot, items[slot]);
            test.call(new InventoryClickEvent(admin, editor, slot, InventoryAction.PLACE_ALL, items[slot]));
        }
        admin.closeInventory();
        YamlConfiguration loot = test.yaml("data/loot.yml");
        // Slot 0 rolls between 2 and 5 items. A chance of -1 for slot 1 means the dirt is never
        // rolled, as the null check below confirms.
        loot.set("gems.minAmounts.0", 2);
        loot.set("gems.maxAmounts.0", 5);
        loot.set("gems.chance.1", -1);
        loot.save(test.file("data/loot.yml"));
        // Restarting makes the plugin load the edited loot file.
        test.restart();

        test.console("magicairdrops summon rare");
        Location at = test.landed().get(0);
        // At 20 blocks the hitbox is found, yet after 60 ticks the message still shows 2 seconds,
        // so the countdown has not run with the player this far off.
        Player player = test.join("Steve", true, at.clone().add(20, 0, 0));
        test.server.tick(60);
        click(test, player, at);
        // The time message ends with a space.
        assertEquals(List.of("Rare airdrop opens in 0 h 0 m 2 s "), TestServer.plain(player.getMessages()));
        assertNull(player.getOpenInventory());

        player.teleport(at);
        test.server.tick(60);
        click(test, player, at);
        test.server.tick(1);
        // Both interaction commands run with the clicking player's name filled in.
        assertTrue(test.logged("[vanilla] give Steve diamond 1"));
        assertTrue(test.logged("[vanilla] say Steve opened the rare airdrop"));
        Inventory rolled = player.getOpenInventory();
        int amount = rolled.getItem(0).getAmount();
        assertTrue(amount >= 2 && amount <= 5, "amount " + amount);
        assertNull(rolled.getItem(1));
        // open loot shows the saved table itself, unrolled, so the dirt is still in slot 1.
        test.server.dispatchCommand(player, "magicairdrops open loot gems");
        assertEquals(Material.DIRT, player.getOpenInventory().getItem(1).getType());
    }

    @Test
    void totalAndPerPlayerLimitsRefuseWithTheErrorMessageAndMinusOneIsUnlimited() throws Exception {
        TestServer.editAirdrops(dir, c -> {
            c.set("common.activateTime", 1);
            // Common allows two activations in total; rare allows unlimited activations, both in
            // total and per player.
            c.set("common.interactions.interaction_1.maxActivate", 2);
            c.set("rare.activateTime", 1);
            c.set("rare.interactions.interaction_1.maxActivate", -1);
            c.set("rare.interactions.interaction_1.maxActivationForOnePlayer", -1);
        });
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        test.console("magicairdrops summon rare");
        List<Location> landed = test.landed();
        Player steve = test.join("Steve", false, landed.get(0));
        Player alex = test.join("Alex", false, landed.get(1));
        Player bob = test.join("Bob", false, landed.get(1));
        test.server.tick(60);
        // The first common click counts. The second is refused by the per-player limit, which must
        // default to one here. Alex takes the second of the two total, and Bob is refused because
        // the total is used up. Both refusals show the same message.
        for (Player p : List.of(steve, steve, alex, bob)) {
            click(test, p, landed.get(0));
        }
        // Each of the three rare clicks runs its give command, as the count of 3 below checks.
        for (int i = 0; i < 3; i++) {
            click(test, steve, landed.get(1));
        }
        test.server.tick(1);
        String error = "Common airdrop has nothing more for you";
        assertEquals(List.of(error), TestServer.plain(steve.getMessages()));
        assertEquals(List.of(), alex.getMessages());
        assertEquals(List.of(error), TestServer.plain(bob.getMessages()));
        assertTrue(test.logged("[vanilla] say Alex opened the airdrop"));
        assertFalse(test.logged("[vanilla] say Bob opened the airdrop"));
        assertEquals(3, test.server.getLog().stream().filter(l -> l.equals("[vanilla] give Steve diamond 1")).count());
    }

    @Test
    void dungeonChecksRefuseMembersBigPartiesAndFullDungeonsAndLetALeaderPlay() throws Exception {
        TestServer.editAirdrops(dir, c -> {
            c.set("common.activateTime", 1);
            // Common sends the leader into the crypt dungeon, allowing at most two players. Rare
            // uses the same dungeon with the default player cap.
            c.set("common.interactions.interaction_1.isDungeon", true);
            c.set("common.interactions.interaction_1.maxPlayersDungeon", 2);
            c.set("common.interactions.interaction_1.commands", List.of("md play crypt {player_name}"));
            c.set("rare.activateTime", 1);
            c.set("rare.interactions.interaction_1.isDungeon", true);
            c.set("rare.interactions.interaction_1.commands", List.of("md play crypt"));
        });
        TestServer test = TestServer.start(dir);
        MythicDungeonsService md = ((OptionalPlugins.MythicDungeonsPlugin) test.server.getPluginManager().getPlugin("MythicDungeons")).getService();
        AbstractDungeon crypt = md.createDungeon("crypt");
        test.console("magicairdrops summon common");
        test.console("magicairdrops summon rare");
        Location at = test.landed().get(0), rareAt = test.landed().get(1);
        // A player at the rare spot keeps that hitbox available for the solo player's last click.
        test.join("Near", false, rareAt);
        Player leader = test.join("Leader", false, at), member = test.join("Member", false, at);
        Player big = test.join("Big", false, at), solo = test.join("Solo", false, at);
        // A two-player party fits the cap of two; the three-player party below does not.
        md.createParty(leader, member);
        md.createParty(big, test.join("B2", false, at), test.join("B3", false, at));
        test.server.tick(60);
        // The order tests a non-leader, then an oversized party, then the valid leader, who takes
        // the instance.
        for (Player p : List.of(member, big, leader)) {
            click(test, p, at);
        }
        test.server.tick(1);
        click(test, solo, at);
        assertEquals(List.of("Only the party leader can open Common airdrop"), TestServer.plain(member.getMessages()));
        assertEquals(List.of("Your party is too big for Common airdrop"), TestServer.plain(big.getMessages()));
        assertEquals(List.of(), leader.getMessages());
        assertEquals(1, crypt.getInstances().size());
        // The instance holds the leader and the party member.
        assertEquals(List.of(leader, member), crypt.getInstances().get(0).players());
        click(test, solo, rareAt);
        // With the crypt instance taken, both airdrops refuse the solo player as full.
        assertEquals(List.of("Common airdrop: that dungeon is full, try later", "Rare airdrop: that dungeon is full, try later"), TestServer.plain(solo.getMessages()));
    }

    /**
     * Picks the first hitbox within two blocks of the spot. orElseThrow fails the test if none has
     * been built.
     */
    private static void click(TestServer test, Player player, Location at) {
        Interaction hitbox = test.entities(Interaction.class).stream().filter(e -> e.getLocation().distance(at) < 2).findFirst().orElseThrow();
        test.call(new PlayerInteractEntityEvent(player, hitbox));
    }
}

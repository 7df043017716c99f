/*
 * Exercises loot chests end to end on a fresh server in a temporary folder: creating and opening a
 * named chest, the per-slot editor for minimum amount, chance and maximum amount, and saving to
 * data/loot.yml and loading it again. Small helpers turn each player action into the event the
 * server would fire and read back lore and language lines, so expected text comes from
 * language.yml rather than being written out. The editor tests follow a fixed order: place an
 * item, shift-click it to open the editor, click a field, type in chat, then tick once before
 * checking that the editor is back.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootTest {
    /**
     * JUnit gives each test method a new empty folder, so every test starts with no config and no
     * saved data.
     */
    @TempDir
    Path dir;

    private static String lang(TestServer test, String key) {
        // Drops six-digit hex colour tags such as #FFD700 from the raw language text, so it can be
        // compared with messages whose colours TestServer.plain has stripped; a key missing from
        // language.yml makes getString return null and fails with a NullPointerException.
        return test.yaml("language.yml").getString(key).replaceAll("#[0-9A-Fa-f]{6}", "");
    }

    private static Player admin(TestServer test) {
        // Joins as an operator at 0,65,0 in the main world; every command in these tests comes
        // from this player or the console.
        return test.join("Admin", true, new Location(test.world(), 0, 65, 0));
    }

    /** A click as the server sends it; the server then drops the cursor into the slot unless cancelled. */
    private static InventoryClickEvent click(TestServer test, Player player, Inventory inventory, int slot, InventoryAction action, ItemStack cursor) {
        InventoryClickEvent event = test.call(new InventoryClickEvent(player, inventory, slot, action, cursor));
        // MOVE_TO_OTHER_INVENTORY and PICKUP_ALL clicks only fire the event; only an uncancelled
        // PLACE_ALL also writes into the slot, so a cancelled place leaves the slot as it was.
        if (action == InventoryAction.PLACE_ALL && !event.isCancelled()) {
            // The cursor object itself goes into the slot, so a change to it is seen through both
            // the slot and the caller's reference.
            inventory.setItem(slot, cursor);
        }
        return event;
    }

    private static boolean chat(TestServer test, Player player, String text) {
        // True when a listener cancelled the message, which these tests read as the plugin having
        // taken the text as input instead of letting it reach chat.
        return test.call(new AsyncPlayerChatEvent(player, text)).isCancelled();
    }

    private static List<String> lore(Player player, int slot) {
        // Fails with a NullPointerException when nothing is open or the slot is empty.
        return player.getOpenInventory().getItem(slot).getItemMeta().getLore();
    }

    @Test
    void createLootOpensAnEmptyChestWhoseContentIsSavedAndLoadedOnTheNextStart() throws Exception {
        TestServer test = TestServer.start(dir);
        Player admin = admin(test);
        // The bare create sends the admin no message at all, and 'create loot' without an id sends
        // only commandLootError, as the assertion on the whole message list shows.
        test.server.dispatchCommand(admin, "magicairdrops create");
        test.server.dispatchCommand(admin, "magicairdrops create loot");
        assertEquals(List.of(lang(test, "commandLootError")), TestServer.plain(admin.getMessages()));
        // The console names a chest but has no inventory to show it in, so it gets
        // commandSenderError in the log and the admin's view stays closed.
        test.console("magicairdrops create loot box");
        assertTrue(test.logged(lang(test, "commandSenderError")));
        assertNull(admin.getOpenInventory());

        // The words after the id make up the display name; it is compared after trim, so
        // surrounding spaces in the saved name are tolerated.
        test.server.dispatchCommand(admin, "magicairdrops create loot box Big Box");
        Inventory chest = admin.getOpenInventory();
        assertEquals(54, chest.getSize());
        for (int slot = 0; slot < 54; slot++) {
            assertNull(chest.getItem(slot));
        }
        click(test, admin, chest, 3, InventoryAction.PLACE_ALL, new ItemStack(Material.DIAMOND));
        admin.closeInventory();
        YamlConfiguration saved = test.yaml("data/loot.yml");
        assertEquals("Big Box", saved.getString("box.name").trim());
        assertFalse(saved.getString("box.inventory").isEmpty());
        // The diamond in slot 3 was never edited, so its chance is the default 100, stored under
        // the slot index.
        assertEquals(100, saved.getInt("box.chance.3"));

        // After the restart the chest can only come from the file, so the diamond in slot 3 and
        // the empty slot 4 show the inventory string is read back correctly.
        test.restart();
        admin = admin(test);
        test.server.dispatchCommand(admin, "magicairdrops open loot box");
        assertEquals(Material.DIAMOND, admin.getOpenInventory().getItem(3).getType());
        assertNull(admin.getOpenInventory().getItem(4));
    }

    @Test
    void openLootOpensForTheSenderOrForTheNamedPlayer() throws Exception {
        TestServer test = TestServer.start(dir);
        Player admin = admin(test);
        Player steve = test.join("Steve", false, new Location(test.world(), 5, 65, 5));
        test.server.dispatchCommand(admin, "magicairdrops create loot box");
        Inventory chest = admin.getOpenInventory();
        admin.closeInventory();
        test.server.dispatchCommand(admin, "magicairdrops open");
        // Without the loot keyword or without an id nothing opens.
        test.server.dispatchCommand(admin, "magicairdrops open loot");
        assertNull(admin.getOpenInventory());

        test.server.dispatchCommand(admin, "magicairdrops open loot box");
        // The same Inventory object as at creation is opened, not a copy.
        assertSame(chest, admin.getOpenInventory());
        // The console can open a chest for a named online player; without a name there is no one
        // to open it for, and it gets commandSenderError.
        test.console("magicairdrops open loot box Steve");
        assertSame(chest, steve.getOpenInventory());
        test.console("magicairdrops open loot box");
        assertTrue(test.logged(lang(test, "commandSenderError")));
    }

    @Test
    void theEditorSetsDefaultsAndStoresTypedValuesThenChatIsFreeAgain() throws Exception {
        TestServer test = TestServer.start(dir);
        Player admin = admin(test);
        test.server.dispatchCommand(admin, "magicairdrops create loot box");
        Inventory chest = admin.getOpenInventory();
        ItemStack cursor = new ItemStack(Material.EMERALD, 16);
        click(test, admin, chest, 5, InventoryAction.PLACE_ALL, cursor);
        // The shared cursor object reads 1 after the click, so the stack placed in slot 5 holds a
        // single emerald.
        assertEquals(1, cursor.getAmount());

        // Shift-clicking a filled slot is cancelled and opens a 27-slot editor for that slot,
        // whose slots 12, 13 and 14 show minimum amount 1, chance 100 and maximum amount 1 as
        // lore.
        assertTrue(click(test, admin, chest, 5, InventoryAction.MOVE_TO_OTHER_INVENTORY, null).isCancelled());
        Inventory editor = admin.getOpenInventory();
        assertEquals(27, editor.getSize());
        assertEquals(List.of("1"), lore(admin, 12));
        assertEquals(List.of("100"), lore(admin, 13));
        assertEquals(List.of("1"), lore(admin, 14));

        // Field i sits in slot 12 + i: 12 asks for the minimum amount, 13 the chance, 14 the
        // maximum amount.
        List<String> asks = List.of("editLootMinAmounts", "editLootChance", "editLootMaxAmounts");
        List<String> typed = List.of("2", "40", "6");
        for (int i = 0; i < 3; i++) {
            // Clicking a field closes the editor and sends its prompt; the typed number is kept
            // out of chat, and only after one tick is the same editor object open again with the
            // new value as lore.
            assertTrue(click(test, admin, editor, 12 + i, InventoryAction.PICKUP_ALL, null).isCancelled());
            assertNull(admin.getOpenInventory());
            assertEquals(lang(test, asks.get(i)), TestServer.plain(admin.getMessages()).get(admin.getMessages().size() - 1));
            assertTrue(chat(test, admin, typed.get(i)));
            test.server.tick(1);
            assertSame(editor, admin.getOpenInventory());
            assertEquals(List.of(typed.get(i)), lore(admin, 12 + i));
        }
        // With no field waiting, chat passes through and slot 14 keeps 6.
        assertFalse(chat(test, admin, "7"));
        test.server.tick(1);
        assertEquals(List.of("6"), lore(admin, 14));

        admin.closeInventory();
        YamlConfiguration saved = test.yaml("data/loot.yml");
        // Each value is stored under the slot index, for example box.minAmounts.5 for the emerald
        // in slot 5.
        assertEquals(2, saved.getInt("box.minAmounts.5"));
        assertEquals(40, saved.getInt("box.chance.5"));
        assertEquals(6, saved.getInt("box.maxAmounts.5"));
    }

    @Test
    void cancelAndTextThatIsNoNumberLeaveTheValueAlone() throws Exception {
        TestServer test = TestServer.start(dir);
        Player admin = admin(test);
        test.server.dispatchCommand(admin, "magicairdrops create loot box");
        Inventory chest = admin.getOpenInventory();
        click(test, admin, chest, 0, InventoryAction.PLACE_ALL, new ItemStack(Material.DIAMOND));
        click(test, admin, chest, 0, InventoryAction.MOVE_TO_OTHER_INVENTORY, null);
        Inventory editor = admin.getOpenInventory();
        click(test, admin, editor, 13, InventoryAction.PICKUP_ALL, null);

        // Text that is not a number is still kept out of chat but answered with editLootError, and
        // the editor stays closed after a tick, so the prompt is still waiting.
        assertTrue(chat(test, admin, "lots"));
        assertEquals(lang(test, "editLootError"), TestServer.plain(admin.getMessages()).get(admin.getMessages().size() - 1));
        test.server.tick(1);
        assertNull(admin.getOpenInventory());
        // 'cancel' ends the prompt and reopens the editor with the chance still 100, after which
        // '55' is ordinary chat.
        assertTrue(chat(test, admin, "cancel"));
        test.server.tick(1);
        assertSame(editor, admin.getOpenInventory());
        assertEquals(List.of("100"), lore(admin, 13));
        assertFalse(chat(test, admin, "55"));

        admin.closeInventory();
        // Neither the rejected nor the cancelled input reached the file: slot 0 keeps the default
        // 100.
        assertEquals(100, test.yaml("data/loot.yml").getInt("box.chance.0"));
    }
}

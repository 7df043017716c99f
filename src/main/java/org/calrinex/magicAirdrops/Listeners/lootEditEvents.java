/*
 * Provides the in-game loot editor. A loot inventory in editor mode lets an admin place items and
 * shift-click a slot to open a settings menu. That menu's buttons for min amount, chance and max
 * amount each ask for a number in chat. Each Loot keeps its own pending chat actions per player,
 * and one shared redaction slot that says which item slot is being edited. Chat input writes the
 * number into the matching per-slot map and that button's lore, then reopens the menu. Closing any
 * editor-mode inventory held by a Loot writes its items, as Base64, with all three maps and the
 * name to the inventory config and saves it.
 */
package org.calrinex.magicAirdrops.Listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Objects.Loot;
import org.calrinex.magicAirdrops.Other.HEX;
import org.calrinex.magicAirdrops.Other.InventorySerializer;

public class lootEditEvents implements Listener {
    @EventHandler
    private void inventoryEditorClose(InventoryCloseEvent e) {
        Inventory inventory = e.getInventory();
        // Both the loot inventory and its settings menu have the Loot as holder. So the config is
        // written whenever either one closes in editor mode, including when a settings button
        // closes the menu for chat input.
        if (inventory.getHolder() instanceof Loot loot) {
            if (!loot.isEditor()) return;

            String base64 = InventorySerializer.inventoryToBase64(loot.getInventory());
            HashMap<Integer, Integer> chance = loot.getChance();
            HashMap<Integer, Integer> minAmounts = loot.getMinAmounts();
            HashMap<Integer, Integer> maxAmounts = loot.getMaxAmounts();


            FileConfiguration config = MagicAirdrops.getInventoryConfig();
            // Every value sits under the loot's id. The three maps are keyed by item slot, so slot
            // 5 with chance 40 is stored as 5 -> 40 under "<id>.chance".
            config.set(loot.getId() + ".chance", chance);
            config.set(loot.getId() + ".minAmounts", minAmounts);
            config.set(loot.getId() + ".maxAmounts", maxAmounts);
            config.set(loot.getId() + ".inventory", base64);
            config.set(loot.getId() + ".name", loot.getName());
            MagicAirdrops.saveInventoryConfig();
        }
    }


    @EventHandler
    private void onClickEvent(InventoryClickEvent e)
    {//  0 = minAmounts 1 = maxAmounts 2 = chance
        Inventory inventory = e.getClickedInventory();
        // Clicks outside any inventory, for example in the empty space around the window, give no
        // clicked inventory and are ignored.
        if (e.getClickedInventory() == null) return;

        if (inventory.getHolder() instanceof Loot loot) {
            // Only the item grid itself counts here, not the player's own inventory below it, and
            // only while the loot is in editor mode.
            if (inventory == loot.getInventory() && loot.isEditor())
            {   // Нажатие shift
                // A shift-click selects an item slot for editing instead of moving the item.
                if(e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {

                    // The selected slot is stored on the Loot, not per player, so the chat handler
                    // writes to the slot chosen by the last shift-click.
                    loot.setRedactionSlot(e.getSlot());

                    // The three buttons are refreshed in the order 12 = min amount, 14 = max
                    // amount and 13 = chance. Each shows the selected slot's stored value, or its
                    // default.
                    setLore(loot.getInventoryEditor(),12, loot.getMinAmounts(), loot.getRedactionSlot());
                    setLore(loot.getInventoryEditor(),14, loot.getMaxAmounts(), loot.getRedactionSlot());
                    setLore(loot.getInventoryEditor(),13, loot.getChance(), loot.getRedactionSlot());

                    e.getWhoClicked().openInventory(loot.getInventoryEditor());


                    // Cancelling keeps the shift-clicked item in its slot.
                    e.setCancelled(true);
                }
                //Нажатие ПКМ или ЛКМ
                else if (e.getAction() == InventoryAction.PLACE_ALL || e.getAction() == InventoryAction.PLACE_ONE || e.getAction() == InventoryAction.PLACE_SOME)
                {
                    // Placing an item into a slot resets that slot to defaults: min and max of 1
                    // and a chance of 100. Any earlier settings for the slot are overwritten.
                    loot.getMaxAmounts().put(e.getSlot(), 1);
                    loot.getMinAmounts().put(e.getSlot(), 1);
                    loot.getChance().put(e.getSlot(), 100);
                    e.getCursor().setAmount(1);
                }
            }
            // The menu check stands on its own, so it runs for clicks that the loot-grid branch
            // above did not handle.
            if(loot.isEditor())
                if(e.getClickedInventory() == loot.getInventoryEditor()) {
                    // Slot 4 goes back to the loot grid. Slots 12, 13 and 14 record a pending
                    // action of 0, 2 or 1 for the player and close the menu, so the next chat
                    // message supplies the value.
                    switch (e.getSlot()) {
                        // Назад
                        case 4 -> {
                            e.getWhoClicked().openInventory(loot.getInventory());
                        }
                        case 12 -> {
                            // The clicker is cast to Player because the action map is keyed by
                            // Player objects, and the chat handler matches on that same object.
                            loot.getAction().put((Player) e.getWhoClicked(), 0);
                            e.getWhoClicked().sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("editLootMinAmounts")));
                            e.getWhoClicked().closeInventory();
                        }
                        case 13 -> {
                            loot.getAction().put((Player) e.getWhoClicked(), 2);
                            e.getWhoClicked().sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("editLootChance")));
                            e.getWhoClicked().closeInventory();
                        }
                        case 14 -> {
                            loot.getAction().put((Player) e.getWhoClicked(), 1);
                            e.getWhoClicked().sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("editLootMaxAmounts")));
                            e.getWhoClicked().closeInventory();
                        }
                    }
                    // Every click in the menu is cancelled, including on slots with no action, so
                    // its button items cannot be taken out.
                    e.setCancelled(true);
                }
        }
    }


    /**
     * Puts one lore line on the button at the given slot, showing the value that the map holds for
     * editSlot. For example, with minAmounts {5=3}, editing slot 5 shows "3". Editing slot 7 shows
     * the default, "1". The button item must exist, because its meta is read without a null check.
     */
    private void setLore(Inventory inventory, int slot, HashMap<Integer, Integer> amountHash, int editSlot)
    {
        ItemMeta meta = inventory.getItem(slot).getItemMeta();
        List<String> lore = new ArrayList<>();

        boolean notInHash = true;
        for(Map.Entry<Integer, Integer> entry : amountHash.entrySet()){
            int slotHash = entry.getKey();

            if(slotHash == editSlot){
                lore.add(""+ entry.getValue());
                notInHash= false;
            }
        }
        // The defaults match what placing an item stores: 100 for the chance button (13) and 1 for
        // the two amount buttons.
        if(notInHash) {
            if(slot != 13)
            {
                lore.add("1");
            }
            else
            {
                lore.add("100");
            }
        }

        meta.setLore(lore);

        inventory.getItem(slot).setItemMeta(meta);
    }

    @EventHandler
    private void onSendMessage(AsyncPlayerChatEvent e)
    {
        // Every loot's pending actions are scanned, so one message can be handled by each loot
        // where the player has a pending action.
        for (Loot loot : MagicAirdrops.getLoots())
        {
            for (Map.Entry<Player, Integer> entry : loot.getAction().entrySet())
            {
                Player player = entry.getKey();

                // Players are matched by object identity against the keys stored at click time.
                if(e.getPlayer() == player)
                {
                    String message = e.getMessage();
                    // "cancel" leaves the value unchanged and ends the pending edit. A numeric
                    // entry ends it too, once the value is stored and the menu reopens.
                    if (message.equals("cancel")) {
                        // The chat event runs off the main thread, so opening the inventory is
                        // scheduled onto it. Removing the entry in the same task also keeps the
                        // map unchanged while this loop iterates it.
                        Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
                        player.openInventory(loot.getInventoryEditor());
                        loot.getAction().remove(player);
                        });
                    } else {
                        try {
                            // A message that does not parse as an int throws here and falls to the
                            // catch, so nothing is stored.
                            int amount = Integer.parseInt(message);
                            // The action codes match the buttons: 0 stores into minAmounts and
                            // button 12, 1 into maxAmounts and button 14, and 2 into chance and
                            // button 13. Each is keyed by the loot's current redaction slot.
                            switch (entry.getValue()) {
                                case 0 -> {
                                    loot.getMinAmounts().put(loot.getRedactionSlot(), amount);
                                    List<String> lore = new ArrayList<>();
                                    lore.add("" + amount);
                                    ItemMeta meta = loot.getInventoryEditor().getItem(12).getItemMeta();
                                    meta.setLore(lore);
                                    loot.getInventoryEditor().getItem(12).setItemMeta(meta);

                                    Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
                                        player.openInventory(loot.getInventoryEditor());
                                    });
                                }
                                case 1 -> {
                                    loot.getMaxAmounts().put(loot.getRedactionSlot(), amount);
                                    List<String> lore = new ArrayList<>();
                                    lore.add("" + amount);
                                    ItemMeta meta = loot.getInventoryEditor().getItem(14).getItemMeta();
                                    meta.setLore(lore);
                                    loot.getInventoryEditor().getItem(14).setItemMeta(meta);

                                    Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
                                        player.openInventory(loot.getInventoryEditor());
                                    });

                                }
                                case 2 -> {
                                    loot.getChance().put(loot.getRedactionSlot(), amount);
                                    List<String> lore = new ArrayList<>();
                                    lore.add("" + amount);
                                    ItemMeta meta = loot.getInventoryEditor().getItem(13).getItemMeta();
                                    meta.setLore(lore);
                                    loot.getInventoryEditor().getItem(13).setItemMeta(meta);

                                    Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
                                        player.openInventory(loot.getInventoryEditor());
                                    });

                                }
                            }
                            // The pending action is removed only after a valid number, in a later
                            // main-thread task. That keeps the map unchanged while it is iterated
                            // here.
                            Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> loot.getAction().remove(player));
                        } catch (Exception exception) {
                            // On bad input the pending action stays, so the player can simply type
                            // another number or "cancel".
                            player.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("editLootError")));
                            e.setCancelled(true);
                        }
                    }
                    // Any message from a player with a pending action is kept out of public chat,
                    // whether it was a number, "cancel" or invalid.
                    e.setCancelled(true);
                }
            }
        }
    }
}

/*
 * Acts as a 54-slot item container and as its own InventoryHolder, plus a 27-slot editor menu,
 * with per-slot chance and min/max amount maps that Interaction reads to roll a copy. Because the
 * object is the holder, getHolder on its inventories leads back to it. isEditor is true for a new
 * instance and is set false on rolled copies. clone copies items and maps, so rolling amounts on a
 * copy leaves the template's items and maps unchanged.
 */
package org.calrinex.magicAirdrops.Objects;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.calrinex.magicAirdrops.Other.HEX;

public class Loot implements InventoryHolder, Cloneable {
    Inventory inventory;
    Inventory inventoryEditor;
    String id;
    boolean isEditor = true;
    int redactionSlot = -1;
    HashMap<Integer, Integer> minAmounts = new HashMap<>();
    HashMap<Integer, Integer> maxAmounts = new HashMap<>();
    HashMap<Integer, Integer> chance = new HashMap<>();
    /**
     * Keyed by Player objects; clone gives each copy an empty map instead of sharing this one.
     */
    HashMap<Player, Integer> action = new HashMap<>();
    String name = "";

    /**
     * A null id or name becomes an empty string, so the inventory title and later lookups never
     * see null.
     */
    public Loot(String id, String name) {
        if(id == null) {
            id = "";
        }
        if(name == null) {
            name = "";
        }
        inventory = Bukkit.createInventory(this, 54, HEX.prefix(name));
        inventoryEditorSerializer();
        this.id = id;
        this.name = name;
    }

    private void inventoryEditorSerializer(){
        // In a 27-slot, three-row menu, slot 4 is the top row's centre and slots 12, 13 and 14 are
        // the middle of the second row.
        inventoryEditor = Bukkit.createInventory(this, 27, HEX.prefix("LOOT EDITOR"));
        ItemStack backButton = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta backMeta = backButton.getItemMeta();
        backMeta.setDisplayName("BACK");
        backButton.setItemMeta(backMeta);
        inventoryEditor.setItem(4, backButton);

        ItemStack minCountButton = new ItemStack(Material.GOLD_INGOT);
        ItemMeta minCountMeta = backButton.getItemMeta();
        minCountMeta.setDisplayName("min amount");
        minCountButton.setItemMeta(minCountMeta);
        inventoryEditor.setItem(12, minCountButton);


        ItemStack maxCountButton = new ItemStack(Material.DIAMOND);
        ItemMeta maxCountMeta = backButton.getItemMeta();
        maxCountMeta.setDisplayName("max amount");
        maxCountButton.setItemMeta(maxCountMeta);
        inventoryEditor.setItem(14, maxCountButton);


        ItemStack chanceButton = new ItemStack(Material.EMERALD);
        ItemMeta chanceMeta = backButton.getItemMeta();
        chanceMeta.setDisplayName("chance");
        chanceButton.setItemMeta(chanceMeta);
        inventoryEditor.setItem(13, chanceButton);
    }
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public int getRedactionSlot() {
        return redactionSlot;
    }

    public void setRedactionSlot(int redactionSlot) {
        this.redactionSlot = redactionSlot;
    }

    public Inventory getInventoryEditor() {
        return inventoryEditor;
    }

    public String getId() {
        return id;
    }

    public void setIsEditor(boolean isEditor) {
        this.isEditor = isEditor;
    }

    public String getName() {
        return name;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public HashMap<Integer, Integer> getChance() {
        return chance;
    }

    public HashMap<Integer, Integer> getMaxAmounts() {
        return maxAmounts;
    }

    public HashMap<Integer, Integer> getMinAmounts() {
        return minAmounts;
    }

    public HashMap<Player, Integer> getAction() {
        return action;
    }

    public void setInventory(Inventory inventory) {
        // Copies slot by slot into the existing inventory, so its holder and title stay the same
        // and slots beyond the source's size keep their old items.
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            this.inventory.setItem(slot, inventory.getItem(slot));
        }
    }

    /**
     * These setters keep the map passed in rather than a copy, so later changes by the caller show
     * up here.
     */
    public void setChance(HashMap<Integer, Integer> chance) {
        this.chance = chance;
    }

    public void setMaxAmounts(HashMap<Integer, Integer> maxAmounts) {
        this.maxAmounts = maxAmounts;
    }

    public void setMinAmounts(HashMap<Integer, Integer> minAmounts) {
        this.minAmounts = minAmounts;
    }

    @Override
    public Loot clone(){
        try{
            // super.clone copies fields shallowly; the inventories and maps are replaced below,
            // while id, name and redactionSlot are shared as they are.
            Loot clone = (Loot) super.clone();
            clone.inventory = Bukkit.createInventory(this, inventory.getSize(), HEX.prefix(name));
            for (int i = 0; i < inventory.getSize(); i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null) {
                    clone.inventory.setItem(i, item.clone());
                }
            }

            clone.inventoryEditor = Bukkit.createInventory(this, inventoryEditor.getSize(), HEX.prefix(name));
            for (int i = 0; i < inventoryEditor.getSize(); i++) {
                ItemStack item = inventoryEditor.getItem(i);
                if (item != null) {
                    clone.inventoryEditor.setItem(i, item.clone());
                }
            }
            clone.minAmounts = new HashMap<>(this.minAmounts);
            clone.maxAmounts = new HashMap<>(this.maxAmounts);
            clone.chance = new HashMap<>(this.chance);
            clone.action = new HashMap<>();
            clone.isEditor = this.isEditor;
            return clone;
        }catch(CloneNotSupportedException e){
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError();
        }
    }
}

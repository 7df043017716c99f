/*
 * Holds a 27-slot inventory (three rows of nine) with a fixed title. It is created in the
 * package-private constructor with this object as its holder, and getInventory returns it.
 */
package org.calrinex.magicAirdrops.GUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class AirdropEditMenu implements InventoryHolder {
    Inventory inventory;
    AirdropEditMenu() {
        inventory = Bukkit.createInventory(this, 27, ChatColor.translateAlternateColorCodes('&',"РЕДАКТИРОВАНИЕ"));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}

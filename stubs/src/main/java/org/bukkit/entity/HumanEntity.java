// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public abstract class HumanEntity extends LivingEntity implements CommandSender {
    private Inventory openInventory;

    /** Replaces whatever inventory is open. */
    public void openInventory(Inventory inventory) {
        // The replaced inventory fires no close event here, unlike Bukkit.
        openInventory = inventory;
    }

    /** Fires InventoryCloseEvent, as a client's close does. */
    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed != null) {
            openInventory = null;
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    /** Host side: the inventory this player has open, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }
}

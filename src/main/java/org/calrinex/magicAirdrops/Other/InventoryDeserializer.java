/*
 * Rebuilds an inventory from Base64 text in the layout InventorySerializer writes. It decodes the
 * bytes, reads the slot count stored first, creates a holderless inventory of that size, then
 * reads one ItemStack per slot in slot order. A null item leaves its slot empty.
 */
package org.calrinex.magicAirdrops.Other;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;

/**
 * Reads back a string made by InventorySerializer into a new holderless inventory of the same
 * size.
 */
public class InventoryDeserializer {
    public static Inventory inventoryFromBase64(String data) {
        // Malformed Base64 makes the decoder throw IllegalArgumentException before any stream is
        // opened.
        byte[] bytes = Base64.getDecoder().decode(data);
        try (BukkitObjectInputStream input = new BukkitObjectInputStream(new ByteArrayInputStream(bytes))) {
            // The size must be read before any item, because that is the order the serializer
            // wrote them in.
            Inventory inventory = Bukkit.createInventory(null, input.readInt());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                inventory.setItem(slot, (ItemStack) input.readObject());
            }
            return inventory;
        } catch (IOException | ClassNotFoundException e) {
            // Read failures are rethrown unchecked, so callers get no empty inventory as a
            // fallback.
            throw new RuntimeException(e);
        }
    }
}

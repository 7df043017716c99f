/*
 * Encodes an inventory as Base64 text. A BukkitObjectOutputStream writes the size as an int, then
 * each slot's item in slot order, with null for empty slots. The buffered bytes are then encoded.
 */
package org.calrinex.magicAirdrops.Other;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.Inventory;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Writes an inventory's size and then every slot (null for an empty one) as one Base64 string.
 */
public class InventorySerializer {
    public static String inventoryToBase64(Inventory inventory) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BukkitObjectOutputStream output = new BukkitObjectOutputStream(bytes)) {
            output.writeInt(inventory.getSize());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                output.writeObject(inventory.getItem(slot));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Runs after try-with-resources has closed the stream, so every buffered object byte is
        // already in the array.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}

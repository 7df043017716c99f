// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PLACE_ALL, PLACE_ONE, PLACE_SOME, MOVE_TO_OTHER_INVENTORY
}

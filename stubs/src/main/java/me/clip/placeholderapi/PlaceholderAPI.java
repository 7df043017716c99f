// Stand-in for the PlaceholderAPI (stubs/): only the member MagicAirdrops calls.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    // Fills %player_name%; other placeholders stay as written.
    public static String setPlaceholders(Player player, String text) {
        return text == null || player == null ? text : text.replace("%player_name%", player.getName());
    }
}

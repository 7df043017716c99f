/*
 * Fills brace placeholders in a message with values from one context object. Each token is
 * replaced only when the object has the matching type; otherwise the token stays as it is. An
 * Airdrop supplies its activation time, name, and airdrop location and world. A BlockDisplay,
 * Entity or Location supplies coordinates and the world, and a Player supplies its name. A
 * BlockDisplay or Player also counts as an Entity.
 */
package org.calrinex.magicAirdrops.Other;

import org.bukkit.Location;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Objects.Airdrop;

public class magicPlaceholders {
    public static String registerPlaceholders(String string, Object object) {
        // Null input returns null without looking at the object.
        if (string == null) return string;

        String newString = string;

        if (newString.contains("{activate_time}")) {
            if (object instanceof Airdrop airdrop) {
                // Activation seconds are split without padding or day wrap. For example, 3725
                // gives 1 h 2 m 5 s, and 90000 gives 25 h 0 m 0 s. The replacement text ends with
                // a trailing space.
                int hours = airdrop.getActivateTime() / 3600;
                int minutes = (airdrop.getActivateTime() % 3600) / 60;
                int seconds = airdrop.getActivateTime() % 60;

                newString = newString.replace("{activate_time}", hours + " " + MagicAirdrops.getLanguageConfig().getString("activate_time_h") + " " + minutes + " " + MagicAirdrops.getLanguageConfig().getString("activate_time_m") + " " + seconds + " " + MagicAirdrops.getLanguageConfig().getString("activate_time_s") + " ");
            }
        }
        if (newString.contains("{airdrop_name}")) {
            if (object instanceof Airdrop airdrop) {
                newString = newString.replace("{airdrop_name}", airdrop.getName());
            }
        }
        if (newString.contains("{airdrop_x}")) {
            if (object instanceof Airdrop airdrop) {
                // Concatenating with "" gives the full double text, such as 12.0 instead of 12.
                newString = newString.replace("{airdrop_x}", airdrop.getAirdropLocation().getX() + "");
            }
        }
        if (newString.contains("{airdrop_y}")) {
            if (object instanceof Airdrop airdrop) {
                newString = newString.replace("{airdrop_y}", airdrop.getAirdropLocation().getY() + "");
            }
        }
        if (newString.contains("{airdrop_z}")) {
            if (object instanceof Airdrop airdrop) {
                newString = newString.replace("{airdrop_z}", airdrop.getAirdropLocation().getZ() + "");
            }
        }
        if (newString.contains("{airdrop_world}")) {
            if (object instanceof Airdrop airdrop) {
                newString = newString.replace("{airdrop_world}", airdrop.getAirdropLocation().getWorld().getName());
            }
        }
        if (newString.contains("{x}")) {
            // BlockDisplay is checked before Entity because it is also an Entity. Its value is the
            // entity location plus the transformation translation plus half the scale on that
            // axis. For example, x 10, translation 0 and scale 2 give 11.0.
            if (object instanceof BlockDisplay blockDisplay) {
                newString = newString.replace("{x}", (blockDisplay.getLocation().getX() + blockDisplay.getTransformation().getTranslation().get(0) + (blockDisplay.getTransformation().getScale().get(0) / 2)) + "");
            } else if (object instanceof Entity entity) {
                newString = newString.replace("{x}", entity.getLocation().getX() + "");
            } else if (object instanceof Location location) {
                newString = newString.replace("{x}", location.getX() + "");
            }
        }
        if (newString.contains("{y}")) {
            if (object instanceof BlockDisplay blockDisplay) {
                newString = newString.replace("{y}", (blockDisplay.getLocation().getY() + blockDisplay.getTransformation().getTranslation().get(1) + (blockDisplay.getTransformation().getScale().get(1) / 2)) + "");
            } else if (object instanceof Entity entity) {
                newString = newString.replace("{y}", entity.getLocation().getY() + "");
            } else if (object instanceof Location location) {
                newString = newString.replace("{y}", location.getY() + "");
            }
        }
        if (newString.contains("{z}")) {
            if (object instanceof BlockDisplay blockDisplay) {
                newString = newString.replace("{z}", (blockDisplay.getLocation().getZ() + blockDisplay.getTransformation().getTranslation().get(2) + (blockDisplay.getTransformation().getScale().get(2) / 2)) + "");
            } else if (object instanceof Entity entity) {
                newString = newString.replace("{z}", entity.getLocation().getZ() + "");
            } else if (object instanceof Location location) {
                newString = newString.replace("{z}", location.getZ() + "");
            }
        }
        if (newString.contains("{world}")) {
            // A BlockDisplay takes the Entity branch here, so the world comes from its own
            // location.
            if (object instanceof Entity entity) {
                newString = newString.replace("{world}", entity.getLocation().getWorld().getName());
            } else if (object instanceof Location location) {
                newString = newString.replace("{world}", location.getWorld().getName());
            }
        }
        if (newString.contains("{player_name}")) {
            // Only a Player supplies a name; any other object leaves the token in place.
            if (object instanceof Player player) {
                newString = newString.replace("{player_name}", player.getName());
            }
        }

        // Tokens with no matching object type remain in the returned text unchanged.
        return newString;
    }
}

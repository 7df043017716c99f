/*
 * Turns colour markup into Minecraft colour codes in two passes: each #RRGGBB is replaced with the
 * Bungee ChatColor for that hex value, then Bukkit translates the remaining & codes.
 */
package org.calrinex.magicAirdrops.Other;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns each #RRGGBB into that colour and each & code into its colour.
 */
public class HEX {
    /**
     * Needs exactly six hex digits after #, so a short form such as #abc is left as plain text.
     */
    private static final Pattern HEX_COLOR = Pattern.compile("#[0-9a-fA-F]{6}");

    public static String prefix(String text) {
        Matcher matcher = HEX_COLOR.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(result, ChatColor.of(matcher.group()).toString());
        }
        matcher.appendTail(result);
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', result.toString());
    }
}

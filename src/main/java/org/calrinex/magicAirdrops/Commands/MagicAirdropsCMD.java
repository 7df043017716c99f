/*
 * Handles the plugin's admin command and its tab completion. onCommand picks a handler from the
 * first argument. The summon, create loot, open loot, reload and remove paths check the
 * "magicairdrops.admin" permission, and they answer with messages from the language config.
 * Airdrops in "list" and "remove" are addressed by their position when iterating
 * MagicAirdrops.getAirdropsActive(), so an ID shown by list points at the same airdrop only while
 * that collection is unchanged. onTabComplete follows the same argument layout, so the suggestions
 * match what onCommand accepts.
 */
package org.calrinex.magicAirdrops.Commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Objects.Airdrop;
import org.calrinex.magicAirdrops.Objects.Loot;
import org.calrinex.magicAirdrops.Other.HEX;

public class MagicAirdropsCMD implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // With no arguments nothing is sent, and true is returned so Bukkit does not print the
        // command's usage text.
        if (args.length == 0) {
            return true;
        }
        // An unknown subcommand, or "create"/"open" without "loot" as the second word, matches
        // nothing and gets no reply.
        switch (args[0]) {
            case "summon" -> summon(commandSender,args);
            case "create" -> {
                if (args.length > 1 && args[1].equals("loot")) {
                    createLoot(commandSender, args);
                }
            }
            case "open" -> {
                if (args.length > 1 && args[1].equals("loot")) {
                    openLoot(commandSender, args);
                }
            }
            case "reload" -> reload(commandSender);
            case "remove" -> {
                // Only the exact form "remove <index>" acts; any other argument count, or an index
                // that is not a number, is ignored without a message.
                if (args.length == 2) {
                    if (commandSender.hasPermission("magicairdrops.admin")) {
                        // The regex allows at most nine digits, so the largest value is 999999999,
                        // which is below Integer.MAX_VALUE and parseInt cannot overflow.
                        if (args[1].matches("\\d{1,9}")) remove(Integer.parseInt(args[1]));
                    } else {
                        commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("hasNotPermission")));
                    }
                }
            }
            case "list" -> list(commandSender);
        }
        // Every path returns true, so the usage message from the command's declaration is never
        // shown.
        return true;
    }
    /**
     * Sends a header bar, then one line per active airdrop, then a footer bar. Each line gives the
     * airdrop's position index, name, world and location. getX/getY/getZ are doubles, so
     * coordinates print with a decimal part, for example "100.5".
     */
    private void list(CommandSender commandSender) {
        List<String> messages = new ArrayList<>();
        messages.add(HEX.prefix("#B50778\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588"));
        // The counter follows iteration order, so the third active airdrop is shown as ID 2, and
        // that is the index "remove 2" acts on.
        int i = 0;
        for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
            messages.add(HEX.prefix(" #B50778ID: #DDA0DD" + i + " #B50778- " + "#DDA0DD" + airdrop.getName() +
                    " #B50778World: #DDA0DD" + airdrop.getWorld().getName() +
                    " #B50778X: #DDA0DD" + airdrop.getAirdropLocation().getX() +
                    " #B50778Y: #DDA0DD" + airdrop.getAirdropLocation().getY() +
                    " #B50778Z: #DDA0DD" + airdrop.getAirdropLocation().getZ()));
            i++;
        }
        messages.add(HEX.prefix("#B50778\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588"));
        for (String message : messages) {
            commandSender.sendMessage(message);
        }
    }
    /**
     * Walks the active airdrops in the same order as list and calls Remove on the one at position
     * idList. An index at or past the end matches nothing and does nothing.
     */
    private void remove(int idList) {
        int i = 0;
        for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
            if (i == idList) {
                airdrop.Remove();
                // Stops at the first match, so no more than one airdrop is removed per call.
                return;
            }
            i++;
        }
    }
    private void reload(CommandSender commandSender) {
            if (commandSender.hasPermission("magicairdrops.admin") ) {
                // The sender is passed along with the reload request instead of receiving a
                // message here.
                MagicAirdrops.getPlugin().reloadConfigs(commandSender);
            } else {
                commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("hasNotPermission")));
            }
    }
    /**
     * With only "summon", a random airdrop is summoned. With "summon <configID>", the first
     * configured airdrop with that ID is used. More arguments, or an ID that matches nothing, do
     * nothing and send no message.
     */
    private void summon(CommandSender commandSender, String[] args) {
            if (commandSender.hasPermission("magicairdrops.admin")) {
                if (args.length == 1) {
                    MagicAirdrops.summonRandomAirdrop();
                }
                else if (args.length == 2) {
                    for (Airdrop airdrop : MagicAirdrops.getAirdrops()) {
                        if (airdrop.getConfigID().equals(args[1])) {
                            // The entry from getAirdrops() acts as a template: Summon is called on
                            // its clone, never on the configured entry itself.
                            Airdrop airdropActive = airdrop.clone();
                            airdropActive.Summon();
                            return;
                        }
                    }
                }
            } else {
                commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("hasNotPermission")));
            }
    }
    private void createLoot(CommandSender commandSender, String[] args) {
            if (commandSender.hasPermission("magicairdrops.admin")) {
                // The form is "create loot <id> [name words...]", so at least three arguments are
                // needed.
                if (args.length < 3) {
                    commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("commandLootError")));
                    return;
                }
                // Once two or more loots exist and getPluginIsEnable() is false, creating another
                // loot is refused. For example, with 2 loots the third attempt only prints the
                // buyLicence lines in red.
                if (MagicAirdrops.getLoots().size() >= 2 && !MagicAirdrops.getPluginIsEnable()) {
                    for (String message : MagicAirdrops.getLanguageConfig().getStringList("buyLicence")) {
                        commandSender.sendMessage(HEX.prefix("#FF0000"+message));
                    }
                    return;
                }
                if (commandSender instanceof Player player) {
                    String name = "";
                    int stringIterations = 0;
                    // The name is every word after the ID, each with a space in front. "create
                    // loot rare Epic Chest" gives ID "rare" and name " Epic Chest", with a leading
                    // space. With no extra words the name is empty.
                    for (String string  : args) {
                        if (stringIterations > 2) {
                            name = name + " " + string;
                        }
                        stringIterations++;
                    }
                    // IDs are not checked for uniqueness. With duplicates, openLoot opens
                    // whichever comes first in getLoots().
                    Loot loot = new Loot(args[2], name);
                    MagicAirdrops.getLoots().add(loot);
                    // The new loot is already in the list when its inventory opens, so the creator
                    // edits that registered loot's inventory directly.
                    player.openInventory(loot.getInventory());
                }
                else {
                    commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("commandSenderError")));
                }

            } else {
                commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("hasNotPermission")));
            }
    }
    /**
     * Opens the loot with ID args[2] for the named player, or for the sender when no player is
     * given; an unknown or missing ID does nothing.
     */
    private void openLoot(CommandSender commandSender, String[] args) {
            if (commandSender.hasPermission("magicairdrops.admin")) {
                for (Loot loot : MagicAirdrops.getLoots()) {
                    // The length check sits inside the loop, so "open loot" without an ID walks
                    // every loot and matches none, and nothing is sent.
                    if (args.length > 2 && loot.getId().equals(args[2])) {
                        // Only exactly four arguments target another player. With five or more
                        // arguments the sender's own branch runs.
                        if (args.length == 4) {
                            Player player = Bukkit.getPlayer(args[3]);
                            // If no online player matches the given name, nothing opens and no
                            // message is sent.
                            if (player != null) {
                                player.openInventory(loot.getInventory());
                            }
                        }
                        else if (commandSender instanceof Player player){
                            player.openInventory(loot.getInventory());
                        }
                        else {
                            commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("commandSenderError")));
                        }
                        // Returns after the first loot whose ID matches.
                        return;
                    }
                }
            } else {
                commandSender.sendMessage(HEX.prefix(MagicAirdrops.getLanguageConfig().getString("hasNotPermission")));
            }
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (commandSender.hasPermission("magicairdrops.admin")) {
            // args.length includes the word being typed, so case 1 offers the first word and case
            // 2 the second.
            switch (args.length) {
                case 1 -> {
                    List<String> list = new ArrayList<>();
                    list.add("summon");
                    list.add("create");
                    list.add("open");
                    list.add("reload");
                    list.add("remove");
                    list.add("list");
                    return list;
                }
                case 2 -> {
                    switch (args[0]) {
                        case "summon" -> {
                            // Suggests every configured airdrop ID, the same IDs summon compares
                            // against.
                            return MagicAirdrops.getAirdrops().stream().map(Airdrop::getConfigID).toList();
                        }
                        case "create", "open" -> {
                            return Collections.singletonList("loot");
                        }
                        case "remove" -> {
                            List<String> airdropID = new ArrayList<>();
                            // Offers the indices 0 to size-1, matching the IDs printed by list.
                            // For example, 3 active airdrops give "0", "1" and "2".
                            for (int i = 0; i < MagicAirdrops.getAirdropsActive().size(); i++ ) {
                                airdropID.add("" + i);
                            }
                            return airdropID;
                        }
                    }
                }
                // For "create loot" the third word is only the placeholder "id". For "open",
                // existing loot IDs are offered whatever the second word is.
                case 3 -> {
                    switch (args[0]) {
                        case "create" -> {
                            switch (args[1]) {
                                case "loot" -> {
                                    return Collections.singletonList("id");
                                }
                            }
                        }
                        case "open" -> {
                            return MagicAirdrops.getLoots().stream().map(Loot::getId).toList();
                        }
                    }
                }
                // For "open loot" the fourth word offers online player names; for "create loot" it
                // offers the placeholder "name". Later words of a multi-word name get no
                // suggestions.
                case 4 -> {
                    switch (args[0]) {
                        case "open" -> {
                            switch (args[1]) {
                                case "loot" -> {
                                    return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
                                }
                            }
                        }
                        case "create" -> {
                            switch (args[1]) {
                                case "loot" -> {
                                    return Collections.singletonList("name");
                                }
                            }
                        }
                    }
                }
            }
        }
        // Senders without the permission, and any word position or subcommand not matched above,
        // get an empty list and therefore no suggestions.
        return Collections.emptyList();
    }
}

/*
 * Writes the state of the given airdrops into a FileConfiguration under the numeric top-level keys
 * "0", "1" and so on, one key per airdrop in list order. Each entry holds the config ID, block
 * location, timer values, a numbered section per interaction and a numbered section per command
 * executor. Interaction loot inventories are stored as Base64 strings through InventorySerializer,
 * together with the loot name. Only values are set here; writing the configuration to a file is
 * left to the caller.
 */
package org.calrinex.magicAirdrops.Data;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.calrinex.magicAirdrops.Objects.Airdrop;
import org.calrinex.magicAirdrops.Objects.CommandExecutor;
import org.calrinex.magicAirdrops.Objects.Interaction;
import org.calrinex.magicAirdrops.Other.InventorySerializer;

public class SaveListData {
    /**
     * Keys that are set are overwritten in place; entries left from an earlier, longer list are
     * removed, so the data holds exactly these airdrops.
     */
    public static void saveAllAirdrops(List<Airdrop> airdrops, FileConfiguration data) {
        int airdropsIterator = 0;
        for (Airdrop airdrop : airdrops) {
            data.set(airdropsIterator + ".configID", airdrop.getConfigID());
            data.set(airdropsIterator + ".location.world", airdrop.getAirdropLocation().getWorld().getName());
            // Block coordinates drop the fractional part by flooring, so x 10.7 is stored as 10
            // and x -0.5 as -1.
            data.set(airdropsIterator + ".location.x", airdrop.getAirdropLocation().getBlockX());
            data.set(airdropsIterator + ".location.y", airdrop.getAirdropLocation().getBlockY());
            data.set(airdropsIterator + ".location.z", airdrop.getAirdropLocation().getBlockZ());
            data.set(airdropsIterator + ".timers.tick", airdrop.getTick());
            data.set(airdropsIterator + ".timers.lifeTime", airdrop.getLifeTime());
            data.set(airdropsIterator + ".timers.activateTime", airdrop.getActivateTime());
            int interactionIterator = 0;
            for (Interaction interaction : airdrop.getInteractions()) {
                data.set(airdropsIterator + ".interactions." + interactionIterator + ".configID", interaction.getConfigID());
                data.set(airdropsIterator + ".interactions." + interactionIterator + ".activationCount", interaction.getActivationCount());
                data.set(airdropsIterator + ".interactions." + interactionIterator + ".maxActivationHash", interaction.getMaxActivationHash());
                // An interaction without loot gets no "loot" or "lootName" keys.
                if (interaction.getLoot() != null) {
                    data.set(airdropsIterator + ".interactions." + interactionIterator + ".loot", InventorySerializer.inventoryToBase64(interaction.getLoot().getInventory()));
                    data.set(airdropsIterator + ".interactions." + interactionIterator + ".lootName", interaction.getLoot().getName());
                }
                interactionIterator++;
            }
            int commandExecutorIterator = 0;
            for (CommandExecutor commandExecutor : airdrop.getCommandExecutors()) {
                data.set(airdropsIterator + ".commandExecutor." + commandExecutorIterator + ".configID", commandExecutor.getConfigID());
                data.set(airdropsIterator + ".commandExecutor." + commandExecutorIterator + ".repeatCount", commandExecutor.getRepeatCount());
                data.set(airdropsIterator + ".commandExecutor." + commandExecutorIterator + ".timers.timer", commandExecutor.getTimer());
                data.set(airdropsIterator + ".commandExecutor." + commandExecutorIterator + ".timers.startDelay", commandExecutor.getStartDelay());

                commandExecutorIterator++;
            }
            airdropsIterator++;
        }
        // Every top-level key must be an integer, or Integer.parseInt throws
        // NumberFormatException. For example, if 5 airdrops were saved before and 3 now, keys "3"
        // and "4" are set to null.
        for (String key : data.getKeys(false)) { if (Integer.parseInt(key) >= airdropsIterator) { data.set(key, null); } }
    }
}

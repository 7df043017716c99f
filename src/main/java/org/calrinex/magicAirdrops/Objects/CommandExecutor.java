/*
 * Runs a list of console commands at a fixed location on a countdown: each call to executeCommands
 * first uses up the start delay, then counts the timer down and fires all commands when it reaches
 * zero. After firing, the timer resets to timeDelay and a positive repeat count drops by one. When
 * the airdrop is rebuilt from saved data, the constructor swaps in the saved timer, start delay
 * and repeat count from the entry whose configID matches.
 */
package org.calrinex.magicAirdrops.Objects;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Other.magicPlaceholders;

public class CommandExecutor {
    private List<String>  commands;
    private final int timeDelay;
    /**
     * Counts calls left before the next batch; it starts at timeDelay, not zero, so the first
     * batch also waits.
     */
    private int timer = 0;
    Location location;
    int startDelay;
    String configID;
    /**
     * -1 means repeat without limit, 0 means never fire again, and a positive value is the number
     * of batches left.
     */
    int repeatCount;
    Airdrop airdrop;

    CommandExecutor(int timeDelay, List<String> commands, double x, double y, double z, String worldName, int startDelay, String configID, int repeatCount, Airdrop airdrop) {
        this.timeDelay = timeDelay;
        timer = timeDelay;
        this.commands = commands;
        this.location = new Location(Bukkit.getWorld(worldName),x,y,z);
        this.startDelay = startDelay;
        this.configID = configID;
        this.repeatCount = repeatCount;
        this.airdrop = airdrop;
        if(airdrop.getIsData()) {
            FileConfiguration dataListConfig = MagicAirdrops.getListDataConfig();
            ConfigurationSection section = dataListConfig.getConfigurationSection(airdrop.getDataID() + ".commandExecutor");
            if (section == null) return;

            for (String id : section.getKeys(false)) {
                ConfigurationSection commandExecutorConfigSection = section.getConfigurationSection(id);
                if (commandExecutorConfigSection == null) continue;

                if (commandExecutorConfigSection.getString(".configID").equals(configID)) {
                    this.timer = commandExecutorConfigSection.getInt(".timers.timer");
                    this.startDelay = commandExecutorConfigSection.getInt(".timers.startDelay");
                    this.repeatCount = commandExecutorConfigSection.getInt(".repeatCount");
                    // Only the matching entry is cleared as it is read, so saved state is applied
                    // only once and other executors keep theirs.
                    dataListConfig.set(airdrop.getDataID() + ".commandExecutor." + id, null);
                }
            }
        }
    }

    public void executeCommands() {
        // A timeDelay of zero or less turns the executor off completely; even the start delay is
        // not counted down.
        if(timeDelay > 0) {
            if(startDelay > 0) {
                startDelay--;
            } else {
                // With startDelay 0 and timeDelay 3, the timer goes 3, 2, 1, 0 over calls one to
                // three, and call four fires and resets it to 3, so batches come every timeDelay +
                // 1 calls.
                if (timer <= 0) {
                    if (repeatCount == -1 || repeatCount > 0) {
                        for (String command : commands) {
                            command = magicPlaceholders.registerPlaceholders(command, location);
                            // The lambda needs an effectively final copy because command is
                            // reassigned above.
                            String finalCommand = command;
                            MagicAirdrops.debug("Использую команду: " + finalCommand);
                            // Dispatch is deferred to the main server thread, so commands run a
                            // tick after this call and in list order.
                            Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCommand);
                            });
                        }
                        timer = timeDelay;
                        // -1 is never decremented, so unlimited executors stay unlimited; with 2
                        // the batches fire twice and later calls do nothing.
                        if(repeatCount > 0) {
                            repeatCount--;
                        }
                    }
                } else {
                    timer--;
                }
            }
        }
    }

    /**
     * These getters return the same live values that the constructor restores from saved data.
     */
    public int getTimer() {
        return timer;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public String getConfigID() {
        return configID;
    }
}

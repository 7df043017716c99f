/*
 * Represents a clickable area of an airdrop, tied to a Bukkit interaction entity, with commands
 * run on use, total and per-player activation limits and an optional loot container. The
 * constructor clones the named loot template and rolls each slot's chance and amount. If the
 * airdrop is restored from data, the matching saved entry then replaces the activation count, the
 * loot and the per-player counts. startCommands runs the commands for a player on the main thread,
 * and remove cancels the update task, if one is set, and removes the entity.
 */
package org.calrinex.magicAirdrops.Objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitTask;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Other.InventoryDeserializer;
import org.calrinex.magicAirdrops.Other.magicPlaceholders;

public class Interaction {
    /**
     * Bounds are stored as passed, with x1 as min and x2 as max; the constructor does not reorder
     * them.
     */
    double minX, minY, minZ, maxX, maxY, maxZ;
    List<String> commands;
    BukkitTask update;
    String world;
    Airdrop airdrop;
    org.bukkit.entity.Interaction interaction;
    String configID;
    int activationCount = 0;
    int maxActivation;
    String lootName = "";
    Inventory inventory;
    /**
     * Holds activation counts per key as read from saved data; the constructor only fills it from
     * that data.
     */
    HashMap<String, Integer> maxActivationHash = new HashMap<>();
    int maxActivationForOnePlayer;
    Loot loot;

    Interaction(double x1, double y1, double z1, double x2, double y2, double z2, List<String> commands, String world, Airdrop airdrop, org.bukkit.entity.Interaction interaction, String configID, int maxActivation, String lootName, int maxActivationForOnePlayer) {
        this.minX = x1;
        this.maxX = x2;
        this.minY = y1;
        this.maxY = y2;
        this.minZ = z1;
        this.maxZ = z2;
        this.commands = commands;
        this.airdrop = airdrop;
        this.world = world;
        this.interaction = interaction;
        this.configID = configID;
        this.maxActivation = maxActivation;
        this.lootName = lootName;

        if(!lootName.isEmpty()) {
            for(Loot loot : MagicAirdrops.getLoots()) {
                if(loot.getId().equals(lootName)) {
                    // A clone is rolled so that changing item amounts never alters the shared
                    // template's items.
                    this.loot = loot.clone();
                    break;
                }
            }
            if(this.loot != null) {
                // The rolled copy is no editor, so closing it saves nothing to loot.yml.
                this.loot.setIsEditor(false);
                HashMap<Integer, Integer> chanceHash = this.loot.getChance();
                HashMap<Integer, Integer> minAmountHash = this.loot.getMinAmounts();
                HashMap<Integer, Integer> maxAmountHash = this.loot.getMaxAmounts();
                for(Map.Entry<Integer, Integer> entry : chanceHash.entrySet()) {
                    int slot = entry.getKey();
                    int chance = entry.getValue();
                    // nextInt(0,101) yields 0 to 100, so a chance of 30 keeps the slot on 31 of
                    // 101 outcomes and a chance of 100 always keeps it.
                    if(ThreadLocalRandom.current().nextInt(0,101) <= chance) {
                        // Missing bounds default to 1; with min 2 and max 5, nextInt(2,6) gives 2
                        // to 5, and min greater than max makes nextInt throw
                        // IllegalArgumentException.
                        int minAmount = minAmountHash.getOrDefault(slot, 1);
                        int maxAmount = maxAmountHash.getOrDefault(slot, 1);
                        this.loot.getInventory().getItem(slot).setAmount(ThreadLocalRandom.current().nextInt(minAmount, maxAmount+1));
                    }else{
                        // A failed roll sets the stack to zero so the slot yields nothing.
                        this.loot.getInventory().getItem(slot).setAmount(0);
                    }
                }
            }
        }

        this.maxActivationForOnePlayer = maxActivationForOnePlayer;
        MagicAirdrops.debug("Создан ивент " + airdrop.getName() + " World:" + world + " X: " + x1 + " .. " + x2+ " Y: " + y1 + " .. " + y2+ " Z: " + z1 + " .. " + z2);
        MagicAirdrops.debug("Команды: " + commands);

        // Restores the saved activation count, the rolled loot and per-player counts from the entry
        // whose configID is this one, then deletes that entry so it is read only once.
        if(airdrop.getIsData()) {
            FileConfiguration dataListConfig = MagicAirdrops.getListDataConfig();
            ConfigurationSection section = dataListConfig.getConfigurationSection(airdrop.getDataID() + ".interactions");
            // This return ends the constructor early, so without saved interactions the freshly
            // rolled loot is kept.
            if (section == null) return;

            for (String id : section.getKeys(false)) {
                ConfigurationSection interactionConfigSection = section.getConfigurationSection(id);
                if (interactionConfigSection == null) continue;

                if(interactionConfigSection.getString(".configID").equals(configID)) {
                    this.activationCount = interactionConfigSection.getInt(".activationCount");
                    // Saved contents replace the rolled loot, so a restored airdrop offers the
                    // same items it had before it was saved.
                    if(interactionConfigSection.getString(".loot") != null) {
                        Loot loot = new Loot(interactionConfigSection.getString("lootName"), interactionConfigSection.getString("lootName"));
                        Inventory inventoryLoot = InventoryDeserializer.inventoryFromBase64(interactionConfigSection.getString(".loot"));
                        loot.setInventory(inventoryLoot);
                        loot.setIsEditor(false);
                        this.loot = loot;
                    }

                    // Per-player counts are merged from the matching entry only.
                    ConfigurationSection maxActivationHashSection = interactionConfigSection.getConfigurationSection(".maxActivationHash");
                    if(maxActivationHashSection != null) {
                        for(String uuid : maxActivationHashSection.getKeys(false)) {
                            int amount = maxActivationHashSection.getInt(uuid);
                            this.maxActivationHash.put(uuid,amount);
                        }
                    }
                    dataListConfig.set(airdrop.getDataID() + ".interactions." + id, null);
                }
            }
        }

    }

    /**
     * Returns the live map, so callers that update it change this instance's per-player counts.
     */
    public HashMap<String, Integer> getMaxActivationHash() {
        return this.maxActivationHash;
    }

    public int getMaxActivationForOnePlayer() {
        return this.maxActivationForOnePlayer;
    }

    public Loot getLoot() {
        return this.loot;
    }

    public String getConfigID() {
        return this.configID;
    }

    public String getLootName() {
        return this.lootName;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory(){
        return this.inventory;
    }

    public int getActivationCount() {
        return this.activationCount;
    }

    public int getMaxActivation() {
        return this.maxActivation;
    }

    public void setActivationCount(int activationCount) {
        this.activationCount = activationCount;
    }

    public org.bukkit.entity.Interaction getInteraction(){
        return this.interaction;
    }

    public void startCommands(Player player) {
        // Placeholders are filled when the task runs, first by the plugin's own handler and then
        // by PlaceholderAPI when it is present.
        Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
            if(commands != null) {
                for (String command : commands) {
                    command = magicPlaceholders.registerPlaceholders(command, player);
                    if (MagicAirdrops.isPlaceholderApi())
                        command = PlaceholderAPI.setPlaceholders(player, command);
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                }
            }
        });
    }

    public List<String> getCommands(){
        return this.commands;
    }

    public void setInteraction(org.bukkit.entity.Interaction interaction){
        this.interaction = interaction;
    }


    /**
     * The entity reference is null afterward, so getInteraction returns null once this has run.
     */
    public void remove(){
        if(update != null) {
            update.cancel();
        }
        interaction.remove();
        interaction = null;
    }
}

/*
 * Runs the plugin's whole lifecycle: on enable it loads the YAML files, notes which optional
 * plugins are present, registers listeners and the command, builds Loot and Airdrop templates from
 * config and restores saved active airdrops. It then starts an asynchronous repeating task that
 * summons a random airdrop each time a random countdown runs out. State lives in static fields
 * read by other classes through static getters, so the order in onEnable matters: configs load
 * before anything reads them, and templates exist before saved airdrops are matched to them. On
 * disable it saves the active airdrops and the countdown length.
 */
package org.calrinex.magicAirdrops;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.playavalon.mythicdungeons.api.MythicDungeonsService;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.calrinex.magicAirdrops.Commands.MagicAirdropsCMD;
import org.calrinex.magicAirdrops.Data.SaveListData;
import org.calrinex.magicAirdrops.Database.Database;
import org.calrinex.magicAirdrops.Listeners.chunkEvents;
import org.calrinex.magicAirdrops.Listeners.interactionEvents;
import org.calrinex.magicAirdrops.Listeners.lootEditEvents;
import org.calrinex.magicAirdrops.Listeners.shulkerEvents;
import org.calrinex.magicAirdrops.Objects.Airdrop;
import org.calrinex.magicAirdrops.Objects.Loot;
import org.calrinex.magicAirdrops.Other.BlueMap;
import org.calrinex.magicAirdrops.Other.HEX;
import org.calrinex.magicAirdrops.Other.InventoryDeserializer;
import org.calrinex.magicAirdrops.Other.RegionCreator;

public final class MagicAirdrops extends JavaPlugin {
    /**
     * When false, addAllLoots and addAllAirdrops stop after two entries and reloadConfigs prints
     * the buyLicence lines.
     */
    private static boolean pluginIsEnable = true;
    /**
     * Assigned first in onEnable so getPlugin() returns this instance during the rest of startup.
     */
    static MagicAirdrops plugin;
    /**
     * Templates, one per top-level key of airdrops.yml; they are cloned before being summoned or
     * restored, so a template itself is never placed.
     */
    private static List<Airdrop> airdrops = new ArrayList<>();
    /**
     * Live airdrop instances, restored from listData.yml at startup, written back and each removed
     * in onDisable.
     */
    private static List<Airdrop> airdropsActive = new ArrayList<>();
    /**
     * Gates debug(); output appears only while this is true.
     */
    private static boolean onDebug = false;
    private File airdropsFile;
    private static FileConfiguration airdropsConfig;
    private static File listDataFile;
    private static FileConfiguration listDataConfig;
    private static File defaultFile;
    private static FileConfiguration defaultConfig;
    private static File inventoryFile;
    private static FileConfiguration inventoryConfig;
    private static File languageFile;
    private static FileConfiguration languageConfig;
    /**
     * Holds the single "timer" key, which carries the countdown length across restarts.
     */
    private File cashFile;
    private static FileConfiguration cashConfig;

    private static boolean isMythicDungeons;
    private static boolean isPlaceholderApi;
    private static boolean isWorldGuard;
    /**
     * Set in onDisable before entities are removed and read by other code through isDisable().
     */
    private static boolean isDisable = false;
    private static List<Loot> loots = new ArrayList<>();
    private static Database database;
    private static boolean isBlueMap = false;
    /**
     * Countdown target in task runs; the task runs every 20 ticks, so at 20 ticks per second this
     * is seconds until the next summon.
     */
    int timer;
    /**
     * Runs counted since the last summon; compared against timer in update().
     */
    int timeTick = 0;
    /**
     * Initial delay in ticks before the repeating task first runs.
     */
    private int startTime;

    @Override
    public void onEnable() {
        plugin = this;
        // config.yml must be loaded by createDefaultConfig before createConfigVersion reads
        // configVersion from it.
        createAirdropsConfig();
        createDefaultConfig();
        try {
            createConfigVersion();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        createCashConfig();
        createInventoryConfig();
        createListDataConfig();

        // Loaded before the plugin checks below, because their missing-plugin messages are read
        // from this file.
        createLanguageConfig();

        createOtherLanguagesConfig();

        try {
            // Adds any missing language keys and allowed worlds; IOException here aborts enable
            // with a RuntimeException.
            checkConfiguration();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (!getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")){
            getLogger().severe(languageConfig.getString("noFoundPlaceholderAPI"));
            isPlaceholderApi = false;
        } else {
            isPlaceholderApi = true;
        }

        if (!getServer().getPluginManager().isPluginEnabled("WorldGuard")){
            getLogger().severe(languageConfig.getString("noFoundWorldGuard"));
            isWorldGuard = false;
        } else {
            isWorldGuard = true;
        }

        if (!getServer().getPluginManager().isPluginEnabled("MythicDungeons")){
            isMythicDungeons = false;
        } else {
            isMythicDungeons = true;
        }

        if (!getServer().getPluginManager().isPluginEnabled("BlueMap")){
            isBlueMap = false;
        } else {
            isBlueMap = true;
            // BlueMap.init runs only when BlueMap is enabled, matching the cancel in onDisable
            // which is also guarded by isBlueMap.
            BlueMap.init();
        }

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new chunkEvents(), this);
        pm.registerEvents(new shulkerEvents(), this);
        pm.registerEvents(new interactionEvents(), this);
        pm.registerEvents(new lootEditEvents(), this);
        // Executor and tab completer are two separate MagicAirdropsCMD instances.
        getCommand("magicairdrops").setExecutor(new MagicAirdropsCMD());
        getCommand("magicairdrops").setTabCompleter(new MagicAirdropsCMD());
        addAllLoots();
        addAllAirdrops();
        // Must run before the startTime choice below, which falls back to the freshly rolled
        // timer.
        generateNewTimer();
        // getInt reads a missing key as 0, so only a stored negative value picks the new timer; a
        // missing key gives a zero start delay.
        if (cashConfig.getInt("timer") < 0) {
            startTime = timer;
        } else {
            startTime = cashConfig.getInt("timer");
        }
        // Needs airdrops filled by addAllAirdrops, since each saved entry is matched to a template
        // by config ID.
        addAllAirdropsActive();
        update();
    }

    public static FileConfiguration getListDataConfig() {
        return listDataConfig;
    }

    /**
     * Looks the service up through Bukkit's ServicesManager on each call; load returns null when
     * no provider is registered.
     */
    public static MythicDungeonsService mythicDungeonsAPI() {
        return Bukkit.getServer().getServicesManager().load(MythicDungeonsService.class);
    }

    public static boolean isIsBlueMap() {
        return isBlueMap;
    }

    /**
     * For each saved entry, clones the template named by configID and restores its block
     * coordinates, tick, lifeTime and activateTime. It is flagged as data-backed with its key as
     * dataID, gets a fresh WorldGuard region named with a random UUID when WorldGuard is present,
     * then starts updating and joins airdropsActive. Entries whose template no longer exists are
     * cleared from listDataConfig in memory only; the file changes when saveListDataConfig runs,
     * for example in onDisable.
     */
    private void addAllAirdropsActive() {
        for (String key : listDataConfig.getKeys(false)) {
            Airdrop airdrop = getAirdropForConfigID(listDataConfig.getString(key + ".configID"));
            if (airdrop != null) {
                Airdrop airdropActive = airdrop.clone();
                airdropActive.setAirdropLocation(new Location(Bukkit.getWorld(listDataConfig.getString(key + ".location.world")),
                        listDataConfig.getInt(key + ".location.x"),
                        listDataConfig.getInt(key + ".location.y"),
                        listDataConfig.getInt(key + ".location.z")));
                airdropActive.setTick(listDataConfig.getInt(key + ".timers.tick"));
                airdropActive.setLifeTime(listDataConfig.getInt(key + ".timers.lifeTime"));
                airdropActive.setActivateTime(listDataConfig.getInt(key + ".timers.activateTime"));
                airdropActive.setIsData(true);
                airdropActive.setDataID(key);
                if  (isWorldGuard) {
                    // Region size comes from the template's eventSize in airdrops.yml, not from
                    // listData.yml.
                    String regionID = RegionCreator.createRegion(airdropActive.getAirdropLocation(), airdropsConfig.getInt(airdropActive.getConfigID() + ".eventSize"), "magicairdrops_" + UUID.randomUUID(),airdropActive.getFlags());
                    airdropActive.setRegionID(regionID);
                }
                airdropActive.startUpdate();
                airdropsActive.add(airdropActive);
                // A map point is added when activateTime is above zero or hiding is off;
                // activateTime 0 with hideAfterActivation true gets no point.
                if (isIsBlueMap() && (airdropActive.getActivateTime() > 0 || !airdropActive.isHideAfterActivation())) {
                    BlueMap.addMapPoint(airdropActive);
                }
            } else {
                listDataConfig.set(key, null);
            }
        }
    }

    public boolean getIsMythicDungeons() {
        return isMythicDungeons;
    }

    /**
     * Linear scan returning the first template whose config ID equals the argument, or null when
     * none does, including for a null argument.
     */
    private Airdrop getAirdropForConfigID(String configID) {
        for (Airdrop airdrop : airdrops) {
            if (airdrop.getConfigID().equals(configID)) {
                return airdrop;
            }
        }
        return null;
    }

    /**
     * Builds one Loot per top-level key of loot.yml. The optional chance, minAmounts and
     * maxAmounts sections map slot numbers written as keys to integers, for example "13: 40"
     * becomes slot 13 → 40. A non-numeric slot key makes Integer.parseInt throw, which aborts
     * enable or is reported by reloadConfigs. The inventory is decoded from the base64 string
     * under the key's inventory entry.
     */
    private void addAllLoots() {
        for (String key : inventoryConfig.getKeys(false)) {
            Loot loot = new Loot(key, inventoryConfig.getString(key + ".name"));
            ConfigurationSection chanceSection = inventoryConfig.getConfigurationSection(key + ".chance");
            ConfigurationSection minAmountSection = inventoryConfig.getConfigurationSection(key + ".minAmounts");
            ConfigurationSection maxAmountSection = inventoryConfig.getConfigurationSection(key + ".maxAmounts");
            if (chanceSection != null) {
                HashMap<Integer, Integer> chanceMap = new HashMap<>();
                for (String slotStr : chanceSection.getKeys(false)) {
                    int slot = Integer.parseInt(slotStr);
                    int chance = chanceSection.getInt(slotStr);
                    chanceMap.put(slot, chance);
                }
                loot.setChance(chanceMap);
            }
            if (minAmountSection != null) {
                HashMap<Integer, Integer> minMap = new HashMap<>();
                for (String slotStr : minAmountSection.getKeys(false)) {
                    int slot = Integer.parseInt(slotStr);
                    int min = minAmountSection.getInt(slotStr);
                    minMap.put(slot, min);
                }
                loot.setMinAmounts(minMap);
            }
            if (maxAmountSection != null) {
                HashMap<Integer, Integer> maxMap = new HashMap<>();
                for (String slotStr : maxAmountSection.getKeys(false)) {
                    int slot = Integer.parseInt(slotStr);
                    int max = maxAmountSection.getInt(slotStr);
                    maxMap.put(slot, max);
                }
                loot.setMaxAmounts(maxMap);
            }

            loot.setInventory(InventoryDeserializer.inventoryFromBase64(inventoryConfig.getString(key + ".inventory")));
            loots.add(loot);
            // Stops after the second loot when pluginIsEnable is false, leaving the remaining keys
            // unread.
            if (!pluginIsEnable && loots.size() >= 2) {
                log(languageConfig.getStringList("buyLicence"));
                return;
            }
        }
    }


    public static List<Loot> getLoots() {
        return loots;
    }

    public static boolean isWorldGuard() {
        return isWorldGuard;
    }

    /**
     * nextInt's upper bound is exclusive, so the +1 makes maxTimer reachable: minTimer 600 and
     * maxTimer 900 give 600 to 900. If maxTimer is below minTimer, nextInt throws
     * IllegalArgumentException.
     */
    private void generateNewTimer() {
        timer = ThreadLocalRandom.current().nextInt(defaultConfig.getInt("minTimer"),
                defaultConfig.getInt("maxTimer") + 1);
    }

    public static List<Airdrop> getAirdropsActive() {
        return airdropsActive;
    }

    public static boolean isPlaceholderApi() {
        return isPlaceholderApi;
    }

    /**
     * Builds one Airdrop template per top-level key of airdrops.yml; block lists are resolved with
     * Material.getMaterial and biome lists through the biome registry.
     */
    private void addAllAirdrops() {
        for (String key : airdropsConfig.getKeys(false)) {
            List<Material> whiteList = new ArrayList<>();
            if (!airdropsConfig.getStringList(key + ".whiteListBlocks").isEmpty()) {
                for (String whiteListBlock : airdropsConfig.getStringList(key + ".whiteListBlocks")) {
                    whiteList.add(Material.getMaterial(whiteListBlock));
                }
            }

            List<Material> blackList = new ArrayList<>();
            if (!airdropsConfig.getStringList(key + ".blackListBlocks").isEmpty()) {
                for (String blackListBlock : airdropsConfig.getStringList(key + ".blackListBlocks")) {
                    blackList.add(Material.getMaterial(blackListBlock));
                }
            }

            List<Biome> whiteListBiome = new ArrayList<>();
            if (!airdropsConfig.getStringList(key + ".whiteListBiome").isEmpty()) {
                for (String whiteListBiomeOne : airdropsConfig.getStringList(key + ".whiteListBiome")) {
                    // A bare name is lowercased and given the minecraft namespace, so "PLAINS"
                    // becomes minecraft:plains; a name with a colon is used as written. Names not
                    // found in the registry are skipped.
                    NamespacedKey namespacedKey = NamespacedKey.fromString(whiteListBiomeOne.contains(":") ? whiteListBiomeOne : "minecraft:" + whiteListBiomeOne.toLowerCase());
                    Biome biome = Registry.BIOME.get(namespacedKey);
                    if (biome == null) {
                        continue;
                    }
                    whiteListBiome.add(biome);
                }
            }

            List<Biome> blackListBiome = new ArrayList<>();
            if (!airdropsConfig.getStringList(key + ".blackListBiome").isEmpty()) {
                for (String blackListBiomeOne : airdropsConfig.getStringList(key + ".blackListBiome")) {
                    NamespacedKey namespacedKey = NamespacedKey.fromString(blackListBiomeOne.contains(":") ? blackListBiomeOne : "minecraft:" + blackListBiomeOne.toLowerCase());
                    Biome biome = Registry.BIOME.get(namespacedKey);
                    if (biome == null) {
                        continue;
                    }
                    blackListBiome.add(biome);
                }
            }

            // Arguments are positional and must match the Airdrop constructor's parameter order;
            // missing numeric keys become 0 and missing booleans false.
            Airdrop airdrop = new Airdrop(
                    airdropsConfig.getString(key + ".worldName"),
                    airdropsConfig.getInt(key + ".minX"),
                    airdropsConfig.getInt(key + ".maxX"),
                    airdropsConfig.getInt(key + ".minY"),
                    airdropsConfig.getInt(key + ".maxY"),
                    airdropsConfig.getInt(key + ".minZ"),
                    airdropsConfig.getInt(key + ".maxZ"),
                    whiteList,
                    blackList,
                    airdropsConfig.getBoolean(key + ".checkClearAir"),
                    airdropsConfig.getInt(key + ".weight"),
                    airdropsConfig.getString(key + ".name"),
                    airdropsConfig.getStringList(key + ".commands"),
                    whiteListBiome,
                    blackListBiome,
                    key,
                    airdropsConfig.getInt(key + ".width"),
                    airdropsConfig.getInt(key + ".height"),
                    airdropsConfig.getInt(key + ".activateTime"),
                    airdropsConfig.getInt(key + ".lifeTime"),
                    airdropsConfig.getInt(key + ".distanceActivate"),
                    airdropsConfig.getStringList(key + ".flags"),
                    airdropsConfig.getBoolean(key + ".hideAfterActivation")
            );
            airdrops.add(airdrop);

            // Same two-entry cap as addAllLoots when pluginIsEnable is false.
            if (!pluginIsEnable && airdrops.size() >= 2) {
                log(languageConfig.getStringList("buyLicence"));
                return;
            }
        }
    }

    public static boolean getPluginIsEnable() {
        return pluginIsEnable;
    }

    /**
     * The bundled default is copied only when the file is missing, so user edits survive restarts;
     * the file is then always reread.
     */
    private void createAirdropsConfig() {
        airdropsFile = new File(getDataFolder(), "airdrops.yml");
        if (!airdropsFile.exists()) {
            saveResource("airdrops.yml", false);
        }
        airdropsConfig = YamlConfiguration.loadConfiguration(airdropsFile);
    }

    public static FileConfiguration getAirdropsConfig() {
        return airdropsConfig;
    }

    /**
     * Any configVersion other than exactly "1.5", including none, triggers updateConfigVersion.
     */
    private void createConfigVersion() throws IOException {
        String configVersion = defaultConfig.getString("configVersion");
        if (configVersion == null) {
            updateConfigVersion();
        } else if (!configVersion.equals("1.5")) {
            updateConfigVersion();
        }
    }

    /**
     * Overwrites allowedWorlds with the three default worlds, even if the user had set others,
     * stamps version 1.5 and saves synchronously.
     */
    private void updateConfigVersion() throws IOException {
        List<String> allowedWorlds = new ArrayList<>();
        allowedWorlds.add("world");
        allowedWorlds.add("world_the_end");
        allowedWorlds.add("world_nether");
        defaultConfig.set("allowedWorlds", allowedWorlds);
        defaultConfig.set("configVersion", "1.5");
        defaultConfig.save(defaultFile);
    }

    private void saveAirdropsConfig() {
        try {
            airdropsConfig.save(airdropsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createCashConfig() {
        // Lives under the data subfolder, as do loot.yml and listData.yml.
        cashFile = new File(getDataFolder(), "data/cash.yml");
        if (!cashFile.exists()) {
            saveResource("data/cash.yml", false);
        }
        cashConfig = YamlConfiguration.loadConfiguration(cashFile);
    }

    private void saveCashConfig() {
        try {
            cashConfig.save(cashFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createInventoryConfig() {
        inventoryFile = new File(getDataFolder(), "data/loot.yml");
        if (!inventoryFile.exists()) {
            saveResource("data/loot.yml", false);
        }
        inventoryConfig = YamlConfiguration.loadConfiguration(inventoryFile);
    }

    public static void saveInventoryConfig() {
        try {
            inventoryConfig.save(inventoryFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createLanguageConfig() {
        languageFile = new File(getDataFolder(), "language.yml");
        if (!languageFile.exists()) {
            saveResource("language.yml", false);
        }
        languageConfig = YamlConfiguration.loadConfiguration(languageFile);
    }

    public static void saveLanguageConfig() {
        try {
            languageConfig.save(languageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static FileConfiguration getLanguageConfig() {
        return languageConfig;
    }

    /**
     * Only copies the bundled Russian file if absent; it is not loaded here.
     */
    private void createOtherLanguagesConfig() {
        File otherLanguagesConfig = new File(getDataFolder(), "lang/ru.yml");
        if (!otherLanguagesConfig.exists()) {
            saveResource("lang/ru.yml", false);
        }
    }

    private void createListDataConfig() {
        listDataFile = new File(getDataFolder(), "data/listData.yml");
        if (!listDataFile.exists()) {
            saveResource("data/listData.yml", false);
        }
        listDataConfig = YamlConfiguration.loadConfiguration(listDataFile);
    }

    public static void saveListDataConfig() {
        try {
            listDataConfig.save(listDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static FileConfiguration getInventoryConfig() {
        return inventoryConfig;
    }

    private void createDefaultConfig() {
        defaultFile = new File(getDataFolder(), "config.yml");
        if (!defaultFile.exists()) {
            saveResource("config.yml", false);
        }
        defaultConfig = YamlConfiguration.loadConfiguration(defaultFile);
    }

    public static FileConfiguration getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Asynchronous task that first runs after startTime ticks, then every 20 ticks. With timer 3,
     * runs with timeTick 0, 1 and 2 only count up; the fourth run sees 3, resets, summons and
     * rolls a new timer, so a summon happens every timer + 1 runs. summonRandomAirdrop therefore
     * runs off the main thread.
     */
    private void update() {
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            if (timeTick >= timer) {
                timeTick = 0;
                summonRandomAirdrop();
                generateNewTimer();
            } else {
                timeTick++;
            }
        }, startTime, 20);

    }

    /**
     * Tries up to 100 random template indexes, skipping any already tried. Each new index rolls 0
     * to 100 inclusive and the airdrop is summoned from a clone when its weight is at least the
     * roll: weight 30 succeeds on 31 of 101 rolls, weight 100 always, a negative weight never. The
     * loop ends on the first success, once every template has been tried, or after 100 draws; if
     * none passes, nothing spawns this cycle.
     */
    public static void summonRandomAirdrop() {
        if (!airdrops.isEmpty()) {
            int size = airdrops.size();
            debug("size = " + size);
            int picked = 0;
            List<Integer> count = new ArrayList<>();
            for (int attempts = 100; attempts > 0; attempts--) {
                if (picked >= size) {
                    break;
                }
                int rand = ThreadLocalRandom.current().nextInt(0, size);
                if (!checkCash(count, rand)) {
                    debug("Проверка кэша: нет в кэше");
                    count.add(rand);
                    picked++;
                    Airdrop airdrop = airdrops.get(rand);
                    int weight = ThreadLocalRandom.current().nextInt(0, 101);
                    debug("Сравниваем вес для Аирдропа: " + airdrop.getName() + " " + airdrop.getWeight());
                    debug("Сгенерированный вес: " + weight);
                    if (airdrop.getWeight() >= weight) {
                        Airdrop airdropActive = airdrop.clone();
                        airdropActive.Summon();
                        // Setting attempts to -1 and breaking both end the loop, so no further
                        // templates are tried after a summon.
                        attempts = -1;
                        break;
                    }
                }
            }
        } else {
            debug("airdrops пустой.");
        }
    }

    public static List<Airdrop> getAirdrops() {
        return airdrops;
    }

    /**
     * True only when this index was already drawn in the current summonRandomAirdrop call.
     */
    private static boolean checkCash(List<Integer> count, int rand) {
        if (count.isEmpty()) {
            return false;
        }
        if (count.contains(rand)) {
            return true;
        }
        return false;
    }

    /**
     * Rereads airdrops.yml, config.yml and loot.yml and rebuilds the loot and template lists;
     * active airdrops, listData and the countdown are left as they are. The reload message is sent
     * before language.yml is reread, so it uses the previous language text. Any exception is
     * caught and its message sent to the sender.
     */
    public void reloadConfigs(CommandSender commandSender) {
        try {
            createAirdropsConfig();
            createDefaultConfig();
            createInventoryConfig();
            // Lists are cleared before refilling, otherwise templates and loots would be
            // duplicated.
            loots.clear();
            addAllLoots();
            airdrops.clear();
            addAllAirdrops();
            commandSender.sendMessage(HEX.prefix(languageConfig.getString("reload")));
            createLanguageConfig();
            if (!pluginIsEnable) {
                List<String> messages = languageConfig.getStringList("buyLicence");
                for (String message : messages) {
                    commandSender.sendMessage(HEX.prefix(message));
                }
            }
        } catch (Exception e) {
            commandSender.sendMessage(HEX.prefix("#FFD700" + e.getMessage()));
        }
    }

    @Override
    public void onDisable() {
        // Saved before removeAllEntity so airdropsActive still holds every live airdrop when
        // written to listData.yml.
        SaveListData.saveAllAirdrops(airdropsActive, listDataConfig);
        saveListDataConfig();
        isDisable = true;
        removeAllEntity();
        // Stores the countdown target, not the elapsed timeTick, so the next start uses it as the
        // initial delay in ticks.
        cashConfig.set("timer", timer);
        saveCashConfig();
        if (isBlueMap) {
            BlueMap.getBukkitTask().cancel();
        }
    }

    public static Database getDatabase() {
        return database;
    }

    public static boolean isDisable() {
        return isDisable;
    }

    /**
     * Iterates over a copy so Remove can change airdropsActive without breaking the loop.
     */
    private void removeAllEntity() {
        if (airdropsActive != null && !airdropsActive.isEmpty()) {
            List<Airdrop> oldAirdrops = new ArrayList<>(airdropsActive);
            for (Airdrop airdrop : oldAirdrops) {
                airdrop.Remove();
            }
        }
    }

    /**
     * Sends to the console only while onDebug is true.
     */
    public static void debug(String log) {
        if (onDebug) {
            String prefix = ChatColor.DARK_PURPLE + " MagicAirdrops Debug log: ";
            Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.LIGHT_PURPLE + " " + log);
        }
    }

    /**
     * Sends each line to the console on its own, in light purple.
     */
    public static void log(List<String> logs) {
        for (String log : logs) {
            String prefix = ChatColor.DARK_PURPLE + "";
            Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.LIGHT_PURPLE +  log);
        }
    }

    public static void log(String log) {
            String prefix = ChatColor.DARK_PURPLE + "";
            Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.LIGHT_PURPLE +  log);
    }

    public static MagicAirdrops getPlugin() {
        return plugin;
    }

    /**
     * Fills in language keys that are absent and a default allowedWorlds list when it is empty.
     * Each file is saved asynchronously, and only if something was added, so unchanged files are
     * not rewritten.
     */
    private void checkConfiguration() throws IOException {
        boolean languageConfigIsChanged = false;
        boolean defaultConfigIsChanged = false;

        if (languageConfig.getString("blueMapMarkerNameGroup") == null) {
            languageConfig.set("blueMapMarkerNameGroup", "Events");
            languageConfigIsChanged = true;
        }

        if (languageConfig.getString("blueMapDays") == null) {
            languageConfig.set("blueMapDays", "d.");
            languageConfigIsChanged = true;
        }

        if (languageConfig.getString("blueMapHours") == null) {
            languageConfig.set("blueMapHours", "h.");
            languageConfigIsChanged = true;
        }

        if (languageConfig.getString("blueMapMinutes") == null) {
            languageConfig.set("blueMapMinutes", "m.");
            languageConfigIsChanged = true;
        }

        if (languageConfig.getString("blueMapSeconds") == null) {
            languageConfig.set("blueMapSeconds", "s.");
            languageConfigIsChanged = true;
        }

        if (defaultConfig.getStringList("allowedWorlds").isEmpty()) {
            List<String> allowedWorlds = new ArrayList<>();
            allowedWorlds.add("world");
            allowedWorlds.add("world_nether");
            allowedWorlds.add("world_the_end");
            defaultConfig.set("allowedWorlds", allowedWorlds);
            defaultConfigIsChanged = true;
        }

        if (languageConfigIsChanged) {
            asyncSaveLanguageConfig();
        }
        if (defaultConfigIsChanged) {
            asyncSaveDefaultConfig();
        }

    }

    /**
     * Save runs on a scheduler thread; failures are logged, not thrown, despite the declared
     * IOException.
     */
    private void asyncSaveLanguageConfig() throws IOException {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try {
                languageConfig.save(languageFile);
            } catch (IOException e) {
                Bukkit.getLogger().severe(e.getMessage());
            }
        });
    }

    /**
     * Same asynchronous pattern as asyncSaveLanguageConfig, for config.yml.
     */
    private void asyncSaveDefaultConfig() throws IOException {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try {
                defaultConfig.save(defaultFile);
            } catch (IOException e) {
                Bukkit.getLogger().severe(e.getMessage());
            }
        });
    }


}

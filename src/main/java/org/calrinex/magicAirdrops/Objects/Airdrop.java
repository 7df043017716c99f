/*
 * Spawns one configured airdrop event and runs it until it expires. Summon picks a random spot
 * inside the configured bounds, filtered by block and biome lists, distance from other active
 * airdrops and, when WorldGuard is present, free region space; it then announces the drop and
 * starts the per-tick timer in Update. The timer counts lifetime and activation time down, and
 * runs command executors and particles while a player is near. Once a player is within 96 blocks
 * of the loaded chunk, it dispatches the model's summon commands and one second later turns each
 * tagged block display passenger into colliders, interactions, texts, particles, command executors
 * or cleared blocks. Remove undoes all of this, and the airdrop must already be in the plugin's
 * shared active list, which placement also reads.
 */
package org.calrinex.magicAirdrops.Objects;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.TextDisplay;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.joml.Vector3f;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Other.BlueMap;
import org.calrinex.magicAirdrops.Other.HEX;
import org.calrinex.magicAirdrops.Other.RegionCreator;
import org.calrinex.magicAirdrops.Other.magicPlaceholders;

public class Airdrop implements Cloneable{
    List<Biome> blackListBiomes;
    List<Biome> whiteListBiomes;
    int width;
    int height;
    List<TextDisplay> texts = new ArrayList<>();
    int chunkX;
    int chunkZ;
    /**
     * Counts timer runs between the once-a-second steps in Update; it climbs to 20 and is reset to
     * 0 by the step itself.
     */
    int tick = 0;
    /**
     * Work list of existing interactions still waiting for a new hitbox while the model is
     * rebuilt; each match is taken off it.
     */
    List<Interaction> tempInteractions;
    List<Shulker> shulkers = new ArrayList<>();
    /**
     * Radius in blocks within which a player counts as near, which drives executors, particles and
     * the activation countdown.
     */
    int distanceActivate;
    String dataID;
    /**
     * Set while the airdrop's chunk is loaded; once models exist, Update no longer clears it when
     * the chunk unloads.
     */
    boolean chunkIsLoaded = false;
    List<CommandExecutor> commandExecutors = new ArrayList<>();
    /**
     * Set on the main thread after the summon commands are dispatched, so checker and createModels
     * do not build the model twice.
     */
    boolean modelsIsCreated = false;
    double x;
    double y;
    double z;
    /**
     * Staging list filled during a scan; hashToList moves it into commandExecutors only while that
     * list is still empty.
     */
    List<CommandExecutor> commandExecutorsHash = new ArrayList<>();
    /**
     * Staging list for interactions built on the first scan, moved into interactions by
     * hashToList.
     */
    List<Interaction> interactionsHash = new ArrayList<>();
    boolean isData = false;
    List<String> flags = new ArrayList<>();
    List<Interaction> interactions = new ArrayList<>();
    String regionID;
    /**
     * Blocks turned to air by "clear" passengers, keyed by location, with their old data. Remove()
     * writes them back; until then a later clear pass over a saved box is skipped.
     */
    HashMap<Location, BlockData> hashBlocks = new HashMap<>();
    /**
     * Opaque map marker held for callers through getMarker and setMarker; this class never reads
     * it.
     */
    Object marker = null;
    String markerId = null;
    String configID;
    boolean hideAfterActivation = false;

    /**
     * Handle of the repeating timer started by Update, cancelled in Remove.
     */
    BukkitTask Update;
    World world;
    List<BlockDisplay> mainBlockDisplays = new ArrayList<>();
    /**
     * Placement bounds: X and Z give the random column range, minY is the lowest scanned height,
     * and maxY is the highest block a landing may stand on.
     */
    int maxX;
    int maxY;
    int minX;
    int minY;
    int minZ;
    int maxZ;
    /**
     * Remaining lifetime in once-a-second steps; Remove is scheduled when it reaches exactly 0.
     */
    int lifeTime;
    /**
     * Remaining activation time in once-a-second steps, counted down only while a player is near.
     */
    int activateTime;
    List<ParticleSpawner> particles = new ArrayList<>();
    List<Material> whiteListBlocks;
    List<Material> blackListBlocks;
    boolean checkClearAir;
    int weight;
    String name;
    /**
     * Summon commands for the model; createModels fills in their coordinate placeholders.
     */
    List<String> commands;
    Location airdropLocation;

    public void setMarkerId(String markerId) { this.markerId = markerId; }
    public String getMarkerId() { return markerId; }
    public boolean isHideAfterActivation() { return hideAfterActivation; }

    public void setIsData(boolean isData) { this.isData = isData; }
    public void setDataID(String dataID) { this.dataID = dataID; }
    public boolean getIsData() { return isData; }
    public String getDataID() { return dataID; }
    public void setRegionID(String regionID) { this.regionID = regionID; }


    public List<String> getFlags() { return flags; }
    public Object getMarker() { return marker; }
    public void setMarker(Object marker) { this.marker = marker; }
    /**
     * Runs only on success: it stores location and chunk, starts the timer, announces the drop and
     * adds this airdrop to the active list. On failure it only logs, with no retry.
     */
    public void Summon() {
        Bukkit.getLogger().info(MagicAirdrops.getLanguageConfig().getString("summonAirdrop"));
        MagicAirdrops.debug(whiteListBiomes + "");
        MagicAirdrops.debug(whiteListBlocks + "");
        MagicAirdrops.debug(blackListBiomes + "");
        MagicAirdrops.debug(blackListBlocks + "");

        // Besides finding a spot, this call may create the WorldGuard region and set regionID.
        Location location = getPositionSummon();
        if (location != null){
            airdropLocation = location;
            chunkX = location.getChunk().getX();
            chunkZ = location.getChunk().getZ();
            Update();

            sendAllMessage(magicPlaceholders.registerPlaceholders(MagicAirdrops.getAirdropsConfig().getString(configID + ".summonMessage"), airdropLocation));

            x = location.getX();
            y = location.getY();
            z = location.getZ();

            Bukkit.getLogger().info(magicPlaceholders.registerPlaceholders(MagicAirdrops.getLanguageConfig().getString("successfulLanding"), this));
            // The add comes after the search, so checkOtherAirdrop never compares this airdrop
            // with itself.
            MagicAirdrops.getAirdropsActive().add(this);

            FileConfiguration config = MagicAirdrops.getAirdropsConfig();
            sendAllTitle(config.getString(configID + ".summonTitle.title"),
                    config.getString(configID + ".summonTitle.subtitle"),
                    config.getInt(configID + ".summonTitle.fadeIn"),
                    config.getInt(configID + ".summonTitle.stay"),
                    config.getInt(configID + ".summonTitle.fadeOut"));

            playAllSound(config.getString(configID + ".summonPlaySound.sound"),
                    config.getInt(configID + ".summonPlaySound.volume"),
                    config.getInt(configID + ".summonPlaySound.pitch"));

            // The map point is shown while activation is pending, or at any time when the
            // airdrop does not hide after activation.
            if (MagicAirdrops.isIsBlueMap()) { if (activateTime > 0 || !hideAfterActivation) { BlueMap.addMapPoint(this); } }

        } else {
            Bukkit.getLogger().info(magicPlaceholders.registerPlaceholders(MagicAirdrops.getLanguageConfig().getString("unsuccessfulLanding"), this));
        }
    }


    /**
     * A name with no colon is lowercased and given the minecraft namespace, so block.anvil.land
     * becomes minecraft:block.anvil.land; a name with a colon is used as written. An unparsable
     * key or a sound not in the registry skips that player with no message.
     */
    private void playAllSound(String sound, int volume, int pitch) {
        if (sound == null) { return; }
        for (Player p : Bukkit.getOnlinePlayers()) {
            try {
                // Look the sound up in the registry by its namespaced key
                NamespacedKey key = NamespacedKey.fromString((sound.contains(":") ? sound : ("minecraft:" + sound.toLowerCase())));
                if (key == null) { continue; }
                Sound s = Registry.SOUNDS.get(key);
                if (s == null) { continue; }
                p.playSound(p, s, volume, pitch);
            } catch (Exception e) {
                // Log the error message
                Bukkit.getLogger().info(e.getMessage());
            }
        }
    }
    /**
     * Nothing is sent only when both parts are missing; a missing half is replaced by an empty
     * string so a lone title or subtitle still shows.
     */
    private void sendAllTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (title == null && subtitle == null) {return;}
        if (subtitle == null) { subtitle = ""; }
        if (title == null) { title = ""; }
        for (Player p : Bukkit.getOnlinePlayers()) { p.sendTitle(HEX.prefix(title), HEX.prefix(subtitle), fadeIn, stay, fadeOut); }
    }
    /**
     * Starts the timer without searching or announcing; airdropLocation, chunkX and chunkZ must be
     * set first, because the timer reads them on every run. Each call starts a new timer and
     * replaces the stored handle.
     */
    public void startUpdate(){
        Update();
    }
    public void setAirdropLocation(Location loc){
        airdropLocation = loc;
        chunkX = loc.getChunk().getX();
        chunkZ = loc.getChunk().getZ();
        x = loc.getX();
        y = loc.getY();
        z = loc.getZ();
    }
    public void setTick(int tick) { this.tick = tick; }
    public void setLifeTime(int tick) { lifeTime = tick; }
    public void setActivateTime(int tick) { activateTime = tick; }
    public void setModelsIsCreated(boolean is) { modelsIsCreated = is; }
    public boolean getModelsIsCreated() { return modelsIsCreated; }

    /**
     * True when any WorldGuard region applies at the block; a world with no region manager counts
     * as free.
     */
    public static boolean isInRegion(Location loc) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(loc.getWorld()));
        if (regions == null) return false;

        BlockVector3 vec = BukkitAdapter.asBlockVector(loc);
        ApplicableRegionSet set = regions.getApplicableRegions(vec);

        return set.size() > 0;
    }
    public List<CommandExecutor> getCommandExecutors() { return commandExecutors; }
    // Проверка куба на регион
    public static boolean isCubeFree(Location center, int size) {
        int minX = center.getBlockX() - size;
        int maxX = center.getBlockX() + size;
        int minY = center.getBlockY() - size;
        int maxY = center.getBlockY() + size;
        int minZ = center.getBlockZ() - size;
        int maxZ = center.getBlockZ() + size;

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    Location checkPoint = new Location(center.getWorld(), x, y, z);
                    if (isInRegion(checkPoint)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    public int getChunkX() { return chunkX; }
    public int getChunkZ() { return chunkZ; }
    public BukkitTask getUpdate() { return Update; }
    /**
     * Runs on the main thread because dispatchCommand needs it. The modelsIsCreated check sits
     * inside the task, so repeated calls before it runs still build the model once.
     */
    public void createModels() {
        Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
            if (!modelsIsCreated) {
                for (String command : commands) {
                    command = command.replaceFirst("/", "");
                    // The first three "~-0.5" tokens become block X, Y and Z in that order. At
                    // 100, 64, -20, "/summon block_display ~-0.5 ~-0.5 ~-0.5 {Passengers:[...]}"
                    // becomes "summon block_display 100 64 -20
                    // {Tags:[\"magicairdrops\"],Passengers:[...]}".
                    command = command.replaceFirst("~-0.5", "" + airdropLocation.getBlockX());
                    command = command.replaceFirst("~-0.5", "" + airdropLocation.getBlockY());
                    command = command.replaceFirst("~-0.5", "" + airdropLocation.getBlockZ());
                    // Only the first "Passengers" gets the tag, so the root display carries the
                    // tag that findAllItemDisplayAndBlockDisplay looks for.
                    command = command.replaceFirst("Passengers", "Tags:[\"magicairdrops\"],Passengers");

                    // The console runs commands in the default dimension, so other worlds are
                    // wrapped in execute in. The end and nether world names map to the vanilla
                    // dimension keys, and any other world uses its own name as the key.
                    if (world.getName().equals("world_the_end")) {
                        command = "execute in minecraft:the_end run " + command;
                    } else if (world.getName().equals("world_nether")) {
                        command = "execute in minecraft:the_nether run " + command;
                    } else if (!world.getName().equals("world")) {
                        command = "execute in minecraft:" + world.getName() + " run " + command;
                    }


                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);

                    MagicAirdrops.debug(command);
                }
                modelsIsCreated = true;
            }
        });
    }

    // Отправить всем игрокам сообщение
    private void sendAllMessage(String message) {
        // A failure for one player is swallowed so the message still reaches the rest.
        for (Player p : Bukkit.getOnlinePlayers()) { try { p.sendMessage(HEX.prefix(message)); } catch (Exception ignored) { } }
    }
    public World getWorld() {
        return world;
    }
    /**
     * Empties the tracking lists without removing any entities, unlike Remove.
     */
    public void clean(){
        texts.clear();
        mainBlockDisplays.clear();
        shulkers.clear();
        particles.clear();
    }
    /**
     * Run from the async timer, so the world and entity work is moved to the main thread. If the
     * model is missing and a same-world player is within 96 blocks, it builds the model and scans
     * 20 ticks later, giving the dispatched summon commands time to spawn their entities.
     */
    private void checker(){
        MagicAirdrops.debug("Основные BlockDisplays: " + mainBlockDisplays);
        Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
            if (mainBlockDisplays.isEmpty()) {
                boolean inPlayerRadius = false;
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // The world check must come first, because Location.distance throws when the
                    // two locations are in different worlds.
                    if (player.getWorld() == world) {
                        if (player.getLocation().distance(airdropLocation) <= 96) {
                            inPlayerRadius = true;
                            break;
                        }
                    }
                }
                MagicAirdrops.debug("В радиусе создания: " + inPlayerRadius);
                if (inPlayerRadius) {
                    createModels();
                    Bukkit.getScheduler().runTaskLater(MagicAirdrops.getPlugin(), () -> {
                        try {
                            findAllItemDisplayAndBlockDisplay(airdropLocation);
                        } catch (CloneNotSupportedException e) {
                            throw new RuntimeException(e);
                        }
                        }, 20);
                }
                return;
            }
        });
    }
    /**
     * Makes up to 101 attempts (i runs from 0 to 100). nextInt needs minX <= maxX and minZ <= maxZ
     * or it throws. With WorldGuard, a spot counts only if its cube is free and a region is
     * created for it; a failed creation moves on to the next attempt.
     */
    private Location getPositionSummon(){
        MagicAirdrops.debug(name + " поиск позиции для вызова");
        for (int i = 0; i <= 100; i++) {
            int posX = ThreadLocalRandom.current().nextInt(minX, maxX + 1);
            int posZ = ThreadLocalRandom.current().nextInt(minZ, maxZ + 1);

            Location location = airLocation(posX, posZ);
            if (location != null) {
                if (checkOtherAirdrop(location)) {
                    if (!MagicAirdrops.isWorldGuard()) {
                        return location;
                    } else {
                        if (isCubeFree(location, MagicAirdrops.getAirdropsConfig().getInt(configID + ".eventSize"))) {
                            regionID = RegionCreator.createRegion(location, MagicAirdrops.getAirdropsConfig().getInt(configID + ".eventSize"), "magicairdrops_" + UUID.randomUUID(), flags);
                            if (regionID != null) {
                                return location;
                            }
                        }
                    }
                }
            }
        }
        MagicAirdrops.debug(name + " позиция не найдена");
        return null;
    }
    /**
     * Two airdrops in the same world clash when their distance is at most the sum of their
     * eventSize values. With sizes 10 and 15, a new spot must be more than 25 blocks away; a
     * missing eventSize reads as 0.
     */
    private boolean checkOtherAirdrop(Location location){
        for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
            if (airdrop.getWorld() == location.getWorld()) {
                if (MagicAirdrops.getAirdropsConfig().getInt(configID + ".eventSize") + MagicAirdrops.getAirdropsConfig().getInt(airdrop.getConfigID() + ".eventSize") >= location.distance(airdrop.getAirdropLocation())) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Scans one column downward from Y 318 to minY and returns the spot above the first block that
     * passes the block and biome lists. Air variants are always blacklisted by the constructor, so
     * air is passed over. With a block whitelist, non-listed blocks such as leaves are passed over
     * as well, and the scan keeps going down.
     */
    private Location airLocation(int posX, int posZ){
        for (int posY = 318; posY >= minY;  posY--){
            Location location = new Location(world, posX, posY, posZ);
            boolean whiteListIsEmpty = whiteListBlocks.isEmpty();
            boolean inWhiteList = whiteListBlocks.contains(location.getBlock().getType());
            boolean blackListIsEmpty = blackListBlocks.isEmpty();
            boolean notInBlackList = !blackListBlocks.contains(location.getBlock().getType());
            boolean inWhiteListBiome = whiteListBiomes.contains(location.getBlock().getBiome());
            boolean whiteListBiomeIsEmpty = whiteListBiomes.isEmpty();
            boolean notInBlackListBiome = !blackListBiomes.contains(location.getBlock().getBiome());
            boolean blackListBiomeIsEmpty = blackListBiomes.isEmpty();

            if (!whiteListIsEmpty && !inWhiteList) { continue; }
            if (!blackListIsEmpty && !notInBlackList) { continue; }
            if (!whiteListBiomeIsEmpty && !inWhiteListBiome) { continue; }
            if (!blackListBiomeIsEmpty && !notInBlackListBiome) { continue; }
            // With checkClearAir set, a topmost match that is not air and not whitelisted ends the
            // column with no result instead of scanning lower; an empty whitelist allows every
            // block, as above.
            if (checkClearAir) {
                if (location.getBlock().getType() != Material.AIR &&
                        location.getBlock().getType() != Material.CAVE_AIR &&
                        location.getBlock().getType() != Material.VOID_AIR &&
                        !whiteListIsEmpty && !inWhiteList)
                {
                    return null;
                }
            }
            // A match outside the Y range rejects the whole column. With maxY 100 and the first
            // passing block at 120, the column fails even if a passing block lies at 80.
            if (location.getY() > maxY || location.getY() < minY) { return null; }
            MagicAirdrops.debug(name + " позиция найдена " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
            // add changes this location and returns it, so grass found at Y 70 gives a landing at
            // Y 71.
            return location.add(0, 1,0);
        }
        return null;
    }
    public List<BlockDisplay> getMainBlockDisplays() {
        return mainBlockDisplays;
    }
    public List<TextDisplay> getTexts() { return texts; }
    public List<Shulker> getShulkers() { return shulkers; }
    public int getWeight() { return weight; }
    public String getName() { return name; }
    /**
     * Looks through entities in a 20-block box around the spot. For each block display tagged
     * magicairdrops, it handles every block display passenger once per tag, so a passenger with
     * two matching tags is handled twice. hide_collider and collider must match exactly; the other
     * kinds match by prefix, so a tag like interaction_1 keys its own config section.
     */
    private void findAllItemDisplayAndBlockDisplay(Location location) throws CloneNotSupportedException {
        for (Entity nearbyEntity : location.getWorld().getNearbyEntities(location,10,10,10)){
            if (nearbyEntity instanceof BlockDisplay blockDisplay) {
                MagicAirdrops.debug("Найден blockDisplay: " + blockDisplay.getLocation());
                if (!blockDisplay.getScoreboardTags().isEmpty()) {
                    MagicAirdrops.debug("Тэги не пустые");
                    for (String tag : blockDisplay.getScoreboardTags()) {
                        MagicAirdrops.debug("Тэг: " + tag);
                        if (tag.equals("magicairdrops")) {
                            mainBlockDisplays.add(blockDisplay);
                            for (Entity passenger : blockDisplay.getPassengers()) {
                                if (passenger instanceof BlockDisplay blockDisplayPassenger) {
                                    for (String passengerTag : blockDisplayPassenger.getScoreboardTags()) {
                                        MagicAirdrops.debug("Тэг: " + passengerTag);
                                        if (passengerTag.equals("hide_collider")) {
                                            hideColliderSerializer(blockDisplayPassenger);
                                        } else if (passengerTag.equals("collider")) {
                                            colliderSerializer(blockDisplayPassenger, passengerTag);
                                        } else if (passengerTag.startsWith("interaction")) {
                                            interactionSerializer(blockDisplayPassenger, passengerTag);
                                        } else if (passengerTag.startsWith("text")) {
                                            textSerializer(blockDisplayPassenger, passengerTag);
                                        } else if (passengerTag.startsWith("particle")) {
                                            particleSerializer(blockDisplayPassenger, passengerTag);
                                        } else if (passengerTag.startsWith("command_executor")) {
                                            commandExecutorSerializer(blockDisplayPassenger, passengerTag);
                                        } else if (passengerTag.startsWith("clear")) {
                                            clearSerializer(blockDisplayPassenger, passengerTag);
                                        }
                                    }
                                }
                                // Marking everything non-persistent keeps the model out of chunk
                                // saves, so it cannot outlive the event after a restart.
                                if (passenger != null) {
                                    passenger.setPersistent(false);
                                }
                            }
                            blockDisplay.setPersistent(false);
                        }
                    }
                }
            }
        }
        hashToList();
    }
    /**
     * The move happens only while the live lists are empty, so a rebuild does not add duplicates.
     */
    private void hashToList() {
        if (!mainBlockDisplays.isEmpty()) {
            if (!commandExecutorsHash.isEmpty() && commandExecutors.isEmpty()) {
                commandExecutors = new ArrayList<>(commandExecutorsHash);
                commandExecutorsHash.clear();
            }
            if (!interactionsHash.isEmpty() && interactions.isEmpty()) {
                interactions = new ArrayList<>(interactionsHash);
                interactionsHash.clear();
            }
        }
    }
    /**
     * Builds an inclusive box from the display position plus translation to that point plus scale.
     * The (int) cast truncates toward zero, so -3.7 becomes -3. At X 10.0 with scale 2, X runs
     * 10..12, and a 2x2x2 box fills 27 one-scale shulkers as invisible solid blocks. The work is
     * deferred to the next main-thread tick, and the marker display is removed afterwards.
     */
    private void hideColliderSerializer(BlockDisplay blockDisplay){
        Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
            // Получаем минимальные координаты
            int minX = (int) (blockDisplay.getLocation().getX() + blockDisplay.getTransformation().getTranslation().get(0));
            int minY = (int) (blockDisplay.getLocation().getY() + blockDisplay.getTransformation().getTranslation().get(1));
            int minZ = (int) (blockDisplay.getLocation().getZ() + blockDisplay.getTransformation().getTranslation().get(2));

            // Получаем максимальные координаты
            int maxX = (int) (blockDisplay.getLocation().getX() + blockDisplay.getTransformation().getTranslation().get(0) + blockDisplay.getTransformation().getScale().get(0));
            int maxY = (int) (blockDisplay.getLocation().getY() + blockDisplay.getTransformation().getTranslation().get(1) + blockDisplay.getTransformation().getScale().get(1));
            int maxZ = (int) (blockDisplay.getLocation().getZ() + blockDisplay.getTransformation().getTranslation().get(2) + blockDisplay.getTransformation().getScale().get(2));

            // Проходим по всем блокам
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        Location location = new Location(blockDisplay.getWorld(), x, y, z);
                        summonShulker(location, 1f);
                    }
                }
            }
            blockDisplay.remove();
        });
    }
    // На основе hideColliderSerializer, но с сохранением данных блоков
    private void clearSerializer(BlockDisplay blockDisplay, String passengerTag) {

        // Uses the same box arithmetic and truncation as hideColliderSerializer.
        Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), () -> {
            int minX = (int) (blockDisplay.getLocation().getX() + blockDisplay.getTransformation().getTranslation().get(0));
            int minY = (int) (blockDisplay.getLocation().getY() + blockDisplay.getTransformation().getTranslation().get(1));
            int minZ = (int) (blockDisplay.getLocation().getZ() + blockDisplay.getTransformation().getTranslation().get(2));

            int maxX = (int) (blockDisplay.getLocation().getX() + blockDisplay.getTransformation().getTranslation().get(0) + blockDisplay.getTransformation().getScale().get(0));
            int maxY = (int) (blockDisplay.getLocation().getY() + blockDisplay.getTransformation().getTranslation().get(1) + blockDisplay.getTransformation().getScale().get(1));
            int maxZ = (int) (blockDisplay.getLocation().getZ() + blockDisplay.getTransformation().getTranslation().get(2) + blockDisplay.getTransformation().getScale().get(2));

            MagicAirdrops.debug(minX + " " + maxX + " " + minY + " " + maxY + " " + minZ + " " + maxZ);

            MagicAirdrops.debug(hashBlocks + "");

            // A box whose first corner is already saved was cleared by an earlier build of the
            // model; each block keeps the data it had before any clear passenger emptied it.
            if (!hashBlocks.containsKey(new Location(blockDisplay.getWorld(), minX, minY, minZ))) {
                for (int x = minX; x <= maxX; x++) {
                    for (int y = minY; y <= maxY; y++) {
                        for (int z = minZ; z <= maxZ; z++) {
                            Location location = new Location(blockDisplay.getWorld(), x, y, z);
                            hashBlocks.putIfAbsent(location, location.getBlock().getBlockData().clone());
                            // Physics are off, so clearing does not trigger neighbouring block
                            // updates; Remove writes the saved data back the same way.
                            location.getBlock().setBlockData(Material.AIR.createBlockData(), false);
                        }
                    }
                }
            }

            blockDisplay.remove();
        });
    }

    public void setChunkIsLoaded(boolean is){
        chunkIsLoaded = is;
    }
    public boolean getChunkIsLoaded() { return chunkIsLoaded; }
    /**
     * Builds an executor only on the first build, when commandExecutors is still empty; later
     * rebuilds just remove the marker. Its X and Z are the centre of the display box and its Y is
     * the box bottom, and its settings come from commandExecutors.<tag> in the config.
     */
    private void commandExecutorSerializer(BlockDisplay blockDisplay, String passengerTag){
        if (commandExecutors.isEmpty()) {
            CommandExecutor commandExecutor = new CommandExecutor(MagicAirdrops.getAirdropsConfig().getInt(configID + ".commandExecutors." + passengerTag + ".timeDelay"),
                    MagicAirdrops.getAirdropsConfig().getStringList(configID + ".commandExecutors." + passengerTag + ".commands"),
                    blockDisplay.getLocation().getX() + blockDisplay.getTransformation().getTranslation().get(0) + blockDisplay.getTransformation().getScale().get(0) / 2,
                    blockDisplay.getLocation().getY() + blockDisplay.getTransformation().getTranslation().get(1),
                    blockDisplay.getLocation().getZ() + blockDisplay.getTransformation().getTranslation().get(2) + blockDisplay.getTransformation().getScale().get(2) / 2,
                    blockDisplay.getWorld().getName(),
                    MagicAirdrops.getAirdropsConfig().getInt(configID + ".commandExecutors." + passengerTag + ".startDelay"),
                    passengerTag,
                    MagicAirdrops.getAirdropsConfig().getInt(configID + ".commandExecutors." + passengerTag + ".repeatCount"),
                    this);
            commandExecutorsHash.add(commandExecutor);
        }
        blockDisplay.remove();
    }
    /**
     * Places a spawner at the box centre, with spread equal to a quarter of each scale. Scale 2,
     * 1, 2 at 0, 64, 0 with no translation gives centre 1, 64.5, 1 and spread 0.5, 0.25, 0.5. Any
     * exception, such as a missing type or a DUST colour outside 0..255, is only logged; the
     * marker then stays, because remove is inside the try.
     */
    private void particleSerializer(BlockDisplay blockDisplayPassenger, String stringTag) {
        MagicAirdrops.debug("Партикл найден...");
        try {
            FileConfiguration config = MagicAirdrops.getAirdropsConfig();
            MagicAirdrops.debug("Создание партикла... " +
                    "type: " + config.getString(configID + ".particles." + stringTag + ".type") +
                    " quantity: " + config.getInt(configID + ".particles." + stringTag + ".quantity") +
                    " speed: " + config.getInt(configID + ".particles." + stringTag + ".speed"));
            if (config.getString(configID + ".particles." + stringTag + ".type").equals("DUST")){
                int red = config.getInt(configID + ".particles." + stringTag + ".dustOptions.red");
                int green = config.getInt(configID + ".particles." + stringTag + ".dustOptions.green");
                int blue = config.getInt(configID + ".particles." + stringTag + ".dustOptions.blue");
                // Size and speed are read as integers, so fractional config values are truncated.
                float size = config.getInt(configID + ".particles." + stringTag + ".dustOptions.size");
                Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(red, green, blue), size);
                Location location = new Location(blockDisplayPassenger.getWorld(),
                        blockDisplayPassenger.getLocation().getX() + blockDisplayPassenger.getTransformation().getTranslation().get(0) + blockDisplayPassenger.getTransformation().getScale().get(0) / 2,
                        blockDisplayPassenger.getLocation().getY() + blockDisplayPassenger.getTransformation().getTranslation().get(1) + blockDisplayPassenger.getTransformation().getScale().get(1) / 2,
                        blockDisplayPassenger.getLocation().getZ() + blockDisplayPassenger.getTransformation().getTranslation().get(2) + blockDisplayPassenger.getTransformation().getScale().get(2) / 2);
                ParticleSpawner particleSpawner = new ParticleSpawner(location,
                        config.getString(configID + ".particles." + stringTag + ".type"),
                        dustOptions,
                        blockDisplayPassenger.getTransformation().getScale().get(0) / 4,
                        blockDisplayPassenger.getTransformation().getScale().get(1) / 4,
                        blockDisplayPassenger.getTransformation().getScale().get(2) / 4,
                        config.getInt(configID + ".particles." + stringTag + ".quantity"),
                        config.getInt(configID + ".particles." + stringTag + ".speed"));
                particles.add(particleSpawner);
                MagicAirdrops.debug("Партикл создан" + location);
            } else {
                Location location = new Location(blockDisplayPassenger.getWorld(),
                        blockDisplayPassenger.getLocation().getX() + blockDisplayPassenger.getTransformation().getTranslation().get(0) + blockDisplayPassenger.getTransformation().getScale().get(0) / 2,
                        blockDisplayPassenger.getLocation().getY() + blockDisplayPassenger.getTransformation().getTranslation().get(1) + blockDisplayPassenger.getTransformation().getScale().get(1) / 2,
                        blockDisplayPassenger.getLocation().getZ() + blockDisplayPassenger.getTransformation().getTranslation().get(2) + blockDisplayPassenger.getTransformation().getScale().get(2) / 2);
                ParticleSpawner particleSpawner = new ParticleSpawner(location,
                        config.getString(configID + ".particles." + stringTag + ".type"),
                        null,
                        blockDisplayPassenger.getTransformation().getScale().get(0) / 4,
                        blockDisplayPassenger.getTransformation().getScale().get(1) / 4,
                        blockDisplayPassenger.getTransformation().getScale().get(2) / 4,
                        config.getInt(configID + ".particles." + stringTag + ".quantity"),
                        config.getInt(configID + ".particles." + stringTag + ".speed"));
                particles.add(particleSpawner);
                MagicAirdrops.debug("Партикл создан " + location);
            }
            blockDisplayPassenger.remove();
        } catch (Exception e){
            MagicAirdrops.debug(e + "");
        }

    }
    /**
     * Spawns one shulker scaled to the smallest scale axis, so 2 x 0.5 x 3 gives 0.5, at the
     * display position plus translation. The marker is not removed here; Remove deletes it with
     * its main display.
     */
    private void colliderSerializer(BlockDisplay blockDisplayPassenger, String passengerTag){
        Vector3f vector3f = blockDisplayPassenger.getTransformation().getScale();
        MagicAirdrops.debug("Scale вектор: " + vector3f);
        float minScale = vector3f.get(0);
        if (minScale > vector3f.get(1)) { minScale = vector3f.get(1); }
        if (minScale > vector3f.get(2)) { minScale = vector3f.get(2); }
        Location location = blockDisplayPassenger.getLocation().clone().add(Vector.fromJOML(blockDisplayPassenger.getTransformation().getTranslation()));
        summonShulker(location, minScale);
    }
    /**
     * The text goes in raw from the config, without HEX.prefix. The display sits at the box
     * centre, and the CENTER billboard turns it toward each viewer. It is tracked in texts so
     * Remove can delete it.
     */
    private void textSerializer(BlockDisplay blockDisplayPassenger, String passengerTag){
        MagicAirdrops.debug("Текст найден");
        TextDisplay textDisplay = (TextDisplay) blockDisplayPassenger.getLocation().getWorld().spawnEntity(new Location(blockDisplayPassenger.getLocation().getWorld(),
                blockDisplayPassenger.getLocation().getX() + blockDisplayPassenger.getTransformation().getTranslation().get(0) + blockDisplayPassenger.getTransformation().getScale().get(0) / 2,
                blockDisplayPassenger.getLocation().getY() + blockDisplayPassenger.getTransformation().getTranslation().get(1) + blockDisplayPassenger.getTransformation().getScale().get(1) / 2,
                blockDisplayPassenger.getLocation().getZ() + blockDisplayPassenger.getTransformation().getTranslation().get(2) + blockDisplayPassenger.getTransformation().getScale().get(2) / 2), EntityType.TEXT_DISPLAY);
        textDisplay.setText(MagicAirdrops.getAirdropsConfig().getString(configID + ".texts." + passengerTag + ".text"));
        textDisplay.setBillboard(Display.Billboard.CENTER);
        textDisplay.setShadowed(true);
        textDisplay.setSeeThrough(false);
        textDisplay.setDefaultBackground(false);

        blockDisplayPassenger.remove();
        textDisplay.setPersistent(false);
        texts.add(textDisplay);
        MagicAirdrops.debug("Текст: \"" + MagicAirdrops.getAirdropsConfig().getString(configID + ".texts." + passengerTag + ".text") + "\" создан!");
    }
    private void interactionSerializer(BlockDisplay blockDisplayPassenger, String passengerTag){
        // The half-scale terms cancel for X and Z, which gives bounds from min corner to min
        // corner plus scale, while Y is centred on the translated height. At 10, 64, 10 with
        // translation 1, 0, 1 and scale 2: X 11..13, Y 63..65, Z 11..13.
        double posX1 = blockDisplayPassenger.getLocation().getX() + blockDisplayPassenger.getTransformation().getTranslation().get(0) - blockDisplayPassenger.getTransformation().getScale().get(0) / 2 + blockDisplayPassenger.getTransformation().getScale().get(0) / 2;
        double posX2 = blockDisplayPassenger.getLocation().getX() + blockDisplayPassenger.getTransformation().getTranslation().get(0) + blockDisplayPassenger.getTransformation().getScale().get(0) / 2 + blockDisplayPassenger.getTransformation().getScale().get(0) / 2;
        double posY1 = blockDisplayPassenger.getLocation().getY() + blockDisplayPassenger.getTransformation().getTranslation().get(1) - blockDisplayPassenger.getTransformation().getScale().get(1) / 2;
        double posY2 = blockDisplayPassenger.getLocation().getY() + blockDisplayPassenger.getTransformation().getTranslation().get(1) + blockDisplayPassenger.getTransformation().getScale().get(1) / 2;
        double posZ1 = blockDisplayPassenger.getLocation().getZ() + blockDisplayPassenger.getTransformation().getTranslation().get(2) - blockDisplayPassenger.getTransformation().getScale().get(2) / 2 + blockDisplayPassenger.getTransformation().getScale().get(2) / 2;
        double posZ2 = blockDisplayPassenger.getLocation().getZ() + blockDisplayPassenger.getTransformation().getTranslation().get(2) + blockDisplayPassenger.getTransformation().getScale().get(2) / 2 + blockDisplayPassenger.getTransformation().getScale().get(2) / 2;
        String worldName = blockDisplayPassenger.getLocation().getWorld().getName();

        // The hitbox goes at the box's X/Z centre and bottom Y, because an interaction entity
        // spreads its width around its position and its height upward.
        org.bukkit.entity.Interaction interactionHitbox = (org.bukkit.entity.Interaction) blockDisplayPassenger.getLocation().getWorld().spawnEntity(new Location(blockDisplayPassenger.getWorld(),
                blockDisplayPassenger.getLocation().getX() + blockDisplayPassenger.getTransformation().getTranslation().get(0) + blockDisplayPassenger.getTransformation().getScale().get(0) / 2,
                blockDisplayPassenger.getLocation().getY() + blockDisplayPassenger.getTransformation().getTranslation().get(1),
                blockDisplayPassenger.getLocation().getZ() + blockDisplayPassenger.getTransformation().getTranslation().get(2) + blockDisplayPassenger.getTransformation().getScale().get(2) / 2), EntityType.INTERACTION);
        interactionHitbox.setInteractionHeight(blockDisplayPassenger.getTransformation().getScale().get(1));
        interactionHitbox.setInteractionWidth(blockDisplayPassenger.getTransformation().getScale().get(0));
        // An interaction hitbox is square in X and Z, so it takes the larger of the two scales to
        // cover the whole box.
        if (blockDisplayPassenger.getTransformation().getScale().get(2) > interactionHitbox.getInteractionWidth()) {
            interactionHitbox.setInteractionWidth(blockDisplayPassenger.getTransformation().getScale().get(2));
        }
        interactionHitbox.addScoreboardTag("magicairdrops");

        // Добавляем взаимодействие
        if (!interactions.isEmpty()) {
            // The work list is refilled only once it is empty, so within one rebuild each existing
            // interaction gets one hitbox even when tags repeat.
            if (tempInteractions == null || tempInteractions.isEmpty()) {
                tempInteractions = new ArrayList<>(interactions);
            }
            for (Interaction interaction : tempInteractions) {
                if (interaction.getConfigID().equals(passengerTag)) {
                    interaction.setInteraction(interactionHitbox);
                    // The break right after remove stops the for-each before it steps over the
                    // changed list.
                    tempInteractions.remove(interaction);
                    break;
                }
            }
        } else {
            // First build: the config section under interactions.<tag> supplies commands,
            // activation limits and loot name, and the result is staged for hashToList.
            Interaction interaction = new Interaction(posX1, posY1, posZ1, posX2, posY2, posZ2, MagicAirdrops.getAirdropsConfig().getStringList(configID + ".interactions." + passengerTag + ".commands"),
                    worldName, this, interactionHitbox, passengerTag, MagicAirdrops.getAirdropsConfig().getInt(configID + ".interactions." + passengerTag + ".maxActivate"),
                    MagicAirdrops.getAirdropsConfig().getString(configID + ".interactions." + passengerTag + ".lootName"),
                    MagicAirdrops.getAirdropsConfig().getInt(configID + ".interactions." + passengerTag + ".maxActivationForOnePlayer"));
            interactionHitbox.setPersistent(false);
            interactionsHash.add(interaction);
        }
        blockDisplayPassenger.remove();
        // Взаимодействие создано
    }
    public Location getAirdropLocation() {
        return airdropLocation;
    }
    /**
     * Asynchronous timer that runs every tick after a one-tick delay; world changes (checker,
     * Remove) are sent to the main thread. Command executors and particles run on every run while
     * a player is near. The once-a-second step fires when tick is already 20, so it runs every 21
     * runs.
     */
    private void Update() {
        Update = Bukkit.getScheduler().runTaskTimerAsynchronously(MagicAirdrops.getPlugin(), () -> {
            boolean inDistance = false;
            for (Player player : Bukkit.getOnlinePlayers()){
                if (player.getWorld() == world){
                    if (player.getLocation().distance(airdropLocation) <= distanceActivate){
                        inDistance = true;
                        break;
                    }
                }
            }
            if (world.isChunkLoaded(chunkX, chunkZ)){
                if (!chunkIsLoaded) {
                    chunkIsLoaded = true;
                }
            } else {
                // Once models exist, an unload leaves chunkIsLoaded set, which also keeps checker
                // from being asked to rebuild.
                if (chunkIsLoaded) {
                    if (!modelsIsCreated) {
                        chunkIsLoaded = false;
                    }
                }
            }
            if (inDistance){
                if (activateTime > 0) {
                    MagicAirdrops.debug(hashBlocks.size() + "");
                    // Command Executor
                    if (!commandExecutors.isEmpty()) {
                        for (CommandExecutor commandExecutor : commandExecutors) {
                            commandExecutor.executeCommands();
                        }
                    }
                }

            }
            if (tick >= 20){
                if (chunkIsLoaded){
                    if (mainBlockDisplays.isEmpty() && !modelsIsCreated){
                        checker();
                    }
                }
                lifeTime--;
                if (inDistance){
                    // Activation counts down only while someone is near; when it reaches 0 the map
                    // point is removed.
                    if (activateTime > 0) { activateTime--; if (activateTime <= 0) { BlueMap.removeAirdrop(this); } }
                }
                // Only an exact 0 schedules Remove, so it is scheduled once; a lifeTime starting
                // at 0 or below only decrements further.
                if (lifeTime == 0){
                    MagicAirdrops.debug("Запуск удаления ивента");
                    Bukkit.getScheduler().runTask(MagicAirdrops.getPlugin(), this::Remove);
                }
                tick = 0;
            } else { tick++; }
            if (inDistance) {
                for (ParticleSpawner particleSpawner : particles) {
                    particleSpawner.Spawn();
                }
            }

        }, 1, 1);
    }

    public int getTick() {return tick; }
    public int getLifeTime() {return lifeTime; }
    /**
     * Must run on the main thread, as the timer arranges. It leaves the active list first and
     * cancels the timer before removing texts, model entities with their remaining passengers,
     * shulkers, interactions and the region. It then writes cleared blocks back with physics off
     * and drops the saved data entry and map point.
     */
    public void Remove(){
        MagicAirdrops.getAirdropsActive().remove(this);

        if (Update != null) { Update.cancel(); }
        if (texts != null) {
            if (!texts.isEmpty()) {
                for (TextDisplay text : texts) {
                    text.remove();
                }
                texts.clear();
            }
        }
        if (commandExecutors != null) {
            if (!commandExecutors.isEmpty()) {
                commandExecutors.clear();
            }
        }
        if (mainBlockDisplays != null) {
            if (!mainBlockDisplays.isEmpty()) {
                for (BlockDisplay blockDisplay : mainBlockDisplays) {
                    if (!blockDisplay.getPassengers().isEmpty()) {
                        for (Entity passenger : blockDisplay.getPassengers()) {
                            passenger.remove();
                        }
                    }
                    blockDisplay.remove();
                }
                mainBlockDisplays.clear();
            }
        }
        if (shulkers != null) {
            if (!shulkers.isEmpty()) {
                for (Shulker shulker : shulkers) {
                    shulker.remove();
                }
                shulkers.clear();
            }
        }
        if (interactions != null) {
            if (!interactions.isEmpty()) {
                for (Interaction interaction : interactions) {
                    interaction.remove();
                }
                interactions.clear();
            }
        }
        if (MagicAirdrops.isWorldGuard()) {
            RegionCreator.removeRegion(world, regionID);
        }
        for (Location location : hashBlocks.keySet()){
            location.getBlock().setBlockData(hashBlocks.get(location), false);
        }
        hashBlocks.clear();
        if (isData) { MagicAirdrops.getListDataConfig().set(dataID, null); }
        if (MagicAirdrops.isIsBlueMap()) { BlueMap.removeAirdrop(this); }
    }
    public HashMap<Location, BlockData> getHashBlocks() {
        return hashBlocks;
    }
    public int getActivateTime() { return activateTime; }
    public String getConfigID() { return configID; }
    /**
     * Builds an invisible, silent, motionless, invulnerable shulker attached upward. At scale 1 it
     * acts as an invisible solid block; the minScale attribute shrinks or grows that hitbox. The
     * tag and the shulkers list let Remove find it.
     */
    private void summonShulker(Location location, float minScale) {
        MagicAirdrops.debug("Создаём шалкер: " + location + " Scale: " + minScale); // Лог
        Shulker shulker = (Shulker) location.getWorld().spawnEntity(location, EntityType.SHULKER);
        shulker.setInvisible(true);
        shulker.setInvulnerable(true);
        shulker.setAI(false);
        shulker.setSilent(true);
        shulker.setGravity(false);
        shulker.setAttachedFace(BlockFace.UP);
        shulker.getAttribute(Attribute.SCALE).setBaseValue(minScale);
        shulker.addScoreboardTag("magicairdrops");
        shulker.setPersistent(false);
        shulkers.add(shulker);
    }
    public List<Interaction> getInteractions() { return interactions; }

    public Airdrop(String worldName, int minX, int maxX, int minY, int maxY, int minZ, int maxZ,
                   List<Material> whiteListBlocks, List<Material> blackListBlocks, boolean checkClearAir,
                   int weight, String name, List<String> commands, List<Biome> whiteListBiomes, List<Biome> blackListBiomes,
                   String configID, int width, int height, int activateTime, int lifeTime,
                   int distanceActivate, List<String> flags, boolean hideAfterActivation) {
        // A null world name falls back to "world"; Bukkit.getWorld gives null for a world that is
        // not loaded.
        this.world = Bukkit.getWorld(Objects.requireNonNullElse(worldName, "world"));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
        this.distanceActivate = distanceActivate;
        this.whiteListBlocks = whiteListBlocks;
        // Adds the air variants to the caller's list in place, so the list must be mutable and
        // airLocation always steps past air.
        if (!blackListBlocks.contains(Material.AIR)) { blackListBlocks.add(Material.AIR); }
        if (!blackListBlocks.contains(Material.CAVE_AIR)) { blackListBlocks.add(Material.CAVE_AIR); }
        if (!blackListBlocks.contains(Material.VOID_AIR)) { blackListBlocks.add(Material.VOID_AIR); }
        this.blackListBlocks = blackListBlocks;
        this.whiteListBiomes = whiteListBiomes;
        this.blackListBiomes = blackListBiomes;
        this.checkClearAir = checkClearAir;
        this.weight = weight;
        this.name = name;
        this.commands = commands;
        this.configID = configID;
        this.width = width;
        this.height = height;
        this.activateTime = activateTime;
        this.lifeTime = lifeTime;
        this.flags = flags;
        this.hideAfterActivation = hideAfterActivation;
        MagicAirdrops.debug(this.name + " создан");
    }

    /**
     * Copies the collections so copies do not share lists, but the entities inside them are the
     * same objects. The *Hash lists and flags are still shared.
     */
    @Override
    public Airdrop clone() {
        try{
            // super.clone copies every other field as it is, including tick, lifeTime and the
            // Update handle, so a copy of a running airdrop points at the same timer until
            // startUpdate or Summon replaces it.
            Airdrop copy = (Airdrop) super.clone();

            copy.hashBlocks = new HashMap<>(this.hashBlocks);
            copy.mainBlockDisplays = new ArrayList<>(this.mainBlockDisplays);
            copy.shulkers = new ArrayList<>(shulkers);
            copy.interactions = new ArrayList<>(interactions);
            copy.particles = new ArrayList<>(particles);
            copy.commandExecutors = new ArrayList<>(commandExecutors);
            copy.texts = new ArrayList<>(texts);
            return copy;
        } catch (CloneNotSupportedException e) { throw new AssertionError(); }
    }
}

/*
 * Shows active airdrops as BlueMap POI markers, with one marker set per allowed world. init
 * registers BlueMap enable and disable callbacks. The first enable builds the marker sets and
 * starts the label refresh timer. A later enable, after a BlueMap reload, rebuilds the sets and
 * re-adds the markers. Disable drops the marker references held by airdrops. The static markerSets
 * map (keyed by world name) and bukkitTask are shared by every method, and addMapPoint only works
 * after setMarkerSet has filled markerSets; otherwise it logs a warning and skips.
 */
package org.calrinex.magicAirdrops.Other;

import com.flowpowered.math.vector.Vector3d;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.BlueMapMap;
import de.bluecolored.bluemap.api.markers.Marker;
import de.bluecolored.bluemap.api.markers.MarkerSet;
import de.bluecolored.bluemap.api.markers.POIMarker;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitTask;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Objects.Airdrop;

public class BlueMap {
    /**
     * Keyed by Bukkit world name. setMarkerSet refills it, and addMapPoint, mapController and
     * removeAirdrop read it, the first two from async scheduler threads.
     */
    static HashMap<String, MarkerSet> markerSets = new HashMap<>();
    static BukkitTask bukkitTask;
    /**
     * Separates the first BlueMap enable from a later reload, which must re-add markers rather
     * than only create sets.
     */
    private static boolean initialized = false;

    public static void init() {
        BlueMapAPI.onEnable(api -> {
            if (initialized) {
                restoreAfterBlueMapReload(api);
            } else {
                setMarkerSet(api);
                initialized = true;
                // Cancelling first keeps an earlier timer from running alongside the new one that
                // mapController stores in bukkitTask.
                if (bukkitTask != null) bukkitTask.cancel();
                mapController();
            }
        });

        BlueMapAPI.onDisable(api -> {
            // The old marker sets go away with BlueMap, so ids and markers held by airdrops are
            // cleared. restoreAfterBlueMapReload then builds new ones.
            clearMarkerReferences();
        });
    }

    private static void restoreAfterBlueMapReload(BlueMapAPI api) {
        setMarkerSet(api);

        for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
            // Skips airdrops whose activation countdown has reached zero and that hide after
            // activation. mapController uses the same filter.
            if (airdrop.getActivateTime() > 0 || !airdrop.isHideAfterActivation()) {
                // Clearing the id first stops addMapPoint from trying to remove an old-set id from
                // the new set.
                airdrop.setMarkerId(null);
                addMapPoint(airdrop);
            }
        }

        if (bukkitTask != null) bukkitTask.cancel();
        mapController();
    }

    private static void clearMarkerReferences() {
        for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
            airdrop.setMarkerId(null);
            airdrop.setMarker(null);
        }
    }

    public static void setMarkerSet(BlueMapAPI api) {
        // Clearing first means a world dropped from allowedWorlds no longer keeps a set.
        markerSets.clear();
        for (String worldName : MagicAirdrops.getDefaultConfig().getStringList("allowedWorlds")) {
            var world = Bukkit.getWorld(worldName);
            // Worlds that are listed but not loaded get no set, so their airdrops hit the warning
            // in addMapPoint.
            if (world == null) continue;

            var markerSet = MarkerSet.builder()
                    .label(MagicAirdrops.getLanguageConfig().getString("blueMapMarkerNameGroup"))
                    .defaultHidden(false).build();

            // The set is stored even if BlueMap has no world for it. Markers added then are kept
            // but appear on no map.
            markerSets.put(worldName, markerSet);

            api.getWorld(world).ifPresent(blueMapWorld -> {
                for (BlueMapMap blueMapMap : blueMapWorld.getMaps()) {
                    // One MarkerSet object is shared by all maps of the world, so a single put
                    // shows the marker on each of them.
                    blueMapMap.getMarkerSets().put("magicairdrops-" + worldName, markerSet);
                }
            });
        }
    }

    /**
     * Splits seconds into units and hides only the leading zero units; each unit is padded to two
     * digits. For example, 3725 gives 0 days, 1 hour, 2 minutes and 5 seconds, shown as "01 h 02 m
     * 05 s" with the language words. A zero middle unit still shows: 3605 gives "01 h 00 m 05 s".
     */
    private static String formatSecondsToDHMS(long totalSeconds) {
        long days = totalSeconds / (24 * 3600);
        long hours = (totalSeconds % (24 * 3600)) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        FileConfiguration languageConfig = MagicAirdrops.getLanguageConfig();

        String daysStr = String.format("%02d", days);
        daysStr += " " + languageConfig.getString("blueMapDays");

        String hoursStr = String.format("%02d", hours);
        hoursStr += " " + languageConfig.getString("blueMapHours");

        String minutesStr = String.format("%02d", minutes);
        minutesStr += " " + languageConfig.getString("blueMapMinutes");

        String secondsStr = String.format("%02d", seconds);
        secondsStr += " " + languageConfig.getString("blueMapSeconds");

        if (days > 0) return daysStr + " " + hoursStr + " " + minutesStr + " " + secondsStr;
        else if (hours > 0) return hoursStr + " " + minutesStr + " " + secondsStr;
        else if (minutes > 0) return minutesStr + " " + secondsStr;
        else return secondsStr;
    }

    public static void addMapPoint(Airdrop airdrop) {
        // Marker building runs off the main server thread.
        Bukkit.getScheduler().runTaskAsynchronously(MagicAirdrops.getPlugin(), () -> {
            String airdropWorldName = airdrop.getWorld().getName();
            MarkerSet markerSet = markerSets.get(airdropWorldName);

            if (markerSet == null) {
                MagicAirdrops.getPlugin().getLogger().warning("MarkerSet для мира " + airdropWorldName + " не найден! Аирдроп: " + airdrop.getName());
                return;
            }

            // Removes a previous marker of this airdrop so that re-adding it leaves no duplicate.
            if (airdrop.getMarkerId() != null) markerSet.remove(airdrop.getMarkerId());

            POIMarker poiMarker = POIMarker.builder()
                    .label("<B>"+airdrop.getName()+"</B><BR/>"+formatSecondsToDHMS(airdrop.getLifeTime()))
                    .position(new Vector3d(airdrop.getAirdropLocation().getX(), airdrop.getAirdropLocation().getY(), airdrop.getAirdropLocation().getZ()))
                    .build();

            airdrop.setMarker(poiMarker);
            // The random UUID suffix keeps ids unique even for airdrops that share a config id.
            String markerID = airdrop.getConfigID() + "-" + UUID.randomUUID();
            airdrop.setMarkerId(markerID);
            markerSet.getMarkers().put(markerID, poiMarker);
        });
    }

    public static void mapController() {
        // Rebuilds each active marker every 200 ticks so the remaining lifetime in its label stays
        // current. The task is kept so init and restore can cancel it before starting another.
        bukkitTask = Bukkit.getScheduler().runTaskTimerAsynchronously(MagicAirdrops.getPlugin(), () -> {
            for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
                // Skips airdrops with no marker id (never added, or cleared on disable) and
                // airdrops hidden after activation.
                if (airdrop.getMarkerId() == null || (airdrop.getActivateTime() <= 0 && airdrop.isHideAfterActivation())) continue;

                String worldName = airdrop.getWorld().getName();
                MarkerSet markerSet = markerSets.get(worldName);
                if (markerSet == null) continue;

                Marker marker = (Marker) airdrop.getMarker();
                // Only airdrops that hold a marker object are refreshed. The label is rebuilt from
                // the current lifetime and swapped in under the same id.
                if (marker != null) {
                    POIMarker poiMarker = POIMarker.builder()
                            .label("<B>"+airdrop.getName()+"</B><BR/>"+formatSecondsToDHMS(airdrop.getLifeTime()))
                            .position(new Vector3d(airdrop.getAirdropLocation().getX(), airdrop.getAirdropLocation().getY(), airdrop.getAirdropLocation().getZ()))
                            .build();

                    airdrop.setMarker(poiMarker);
                    markerSet.getMarkers().remove(airdrop.getMarkerId());
                    markerSet.put(airdrop.getMarkerId(), poiMarker);
                }
            }
        }, 200L, 200L);
    }

    public static BukkitTask getBukkitTask() {
        return bukkitTask;
    }

    /**
     * Does nothing for airdrops that never got a marker. It removes the marker from the set but
     * leaves the airdrop's stored id and marker as they are.
     */
    public static void removeAirdrop(Airdrop airdrop) {
        if (airdrop.getMarkerId() == null) return;
        String worldName = airdrop.getWorld().getName();
        MarkerSet markerSet = markerSets.get(worldName);
        if (markerSet != null) markerSet.remove(airdrop.getMarkerId());
    }
}

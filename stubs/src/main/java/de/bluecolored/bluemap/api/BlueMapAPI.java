// Stand-in for the BlueMap API (stubs/): only the members MagicAirdrops calls, plus host-side enable/disable.
package de.bluecolored.bluemap.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class BlueMapAPI {
    private static final List<Consumer<BlueMapAPI>> enableListeners = new ArrayList<>();
    private static final List<Consumer<BlueMapAPI>> disableListeners = new ArrayList<>();
    private static BlueMapAPI instance;
    private final Map<String, BlueMapWorld> worlds = new HashMap<>();

    // One world with one new, empty map per Bukkit world, keyed by world name.
    public BlueMapAPI(Collection<? extends org.bukkit.World> bukkitWorlds) {
        for (org.bukkit.World world : bukkitWorlds) {
            worlds.put(world.getName(), new BlueMapWorld(List.of(new BlueMapMap(world.getName()))));
        }
    }

    // Called at once when the API is already enabled, and on every later enable.
    public static synchronized void onEnable(Consumer<BlueMapAPI> listener) {
        enableListeners.add(listener);
        if (instance != null) listener.accept(instance);
    }

    public static synchronized void onDisable(Consumer<BlueMapAPI> listener) {
        disableListeners.add(listener);
    }

    public static synchronized Optional<BlueMapAPI> getInstance() { return Optional.ofNullable(instance); }

    // Takes a Bukkit world or a world name.
    public Optional<BlueMapWorld> getWorld(Object world) {
        return Optional.ofNullable(worlds.get(world instanceof org.bukkit.World w ? w.getName() : String.valueOf(world)));
    }

    // Host side: enables the given API and calls the enable listeners.
    public static synchronized void enable(BlueMapAPI api) {
        instance = api;
        for (Consumer<BlueMapAPI> listener : List.copyOf(enableListeners)) listener.accept(api);
    }

    // Host side: calls the disable listeners and drops the API; nothing when not enabled.
    public static synchronized void disable() {
        if (instance == null) return;
        for (Consumer<BlueMapAPI> listener : List.copyOf(disableListeners)) listener.accept(instance);
        instance = null;
    }

    // Host side: forgets the listeners and API of an earlier stand-in server.
    public static synchronized void reset() {
        enableListeners.clear();
        disableListeners.clear();
        instance = null;
    }
}

// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();
    private final Map<Class<?>, JavaPlugin> owners = new HashMap<>();

    public <T> void register(Class<T> service, T provider, JavaPlugin owner) {
        // Paper also takes a priority; here the last registration wins.
        providers.put(service, provider);
        owners.put(service, owner);
    }

    /** The provider of the service, or null when none is registered. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }

    public void unregisterAll(JavaPlugin owner) {
        owners.entrySet().removeIf(entry -> entry.getValue() == owner && providers.remove(entry.getKey()) != null);
    }
}

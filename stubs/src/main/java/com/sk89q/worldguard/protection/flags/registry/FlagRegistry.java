// Stand-in for the WorldGuard API (stubs/): flags by name, holding the common state flags.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new ConcurrentHashMap<>();

    public FlagRegistry() {
        for (String name : new String[] {"pvp", "build", "block-break", "block-place", "use", "interact",
                "chest-access", "mob-spawning", "creeper-explosion", "tnt", "other-explosion", "fire-spread",
                "entry", "exit"}) {
            register(new StateFlag(name));
        }
    }

    public void register(Flag<?> flag) { flags.put(flag.getName().toLowerCase(), flag); }

    // Case-insensitive; null for an unknown name.
    public Flag<?> get(String name) { return flags.get(name.toLowerCase()); }
}

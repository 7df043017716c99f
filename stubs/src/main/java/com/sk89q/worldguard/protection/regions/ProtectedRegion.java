// Stand-in for the WorldGuard API (stubs/): a region's id and flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtectedRegion {
    private final String id;
    private final Map<Flag<?>, Object> flags = new ConcurrentHashMap<>();

    protected ProtectedRegion(String id) { this.id = id; }

    public String getId() { return id; }

    public abstract boolean contains(BlockVector3 point);

    @SuppressWarnings("unchecked")

    // A null value clears the flag.
    public <V> void setFlag(Flag<V> flag, V value) {
        if (value == null) flags.remove(flag);
        else flags.put(flag, value);
    }

    public Map<Flag<?>, Object> getFlags() { return Collections.unmodifiableMap(flags); }
}

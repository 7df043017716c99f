// Stand-in for the WorldGuard API (stubs/): the regions of one world, in memory.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }

    public ProtectedRegion removeRegion(String id) { return id == null ? null : regions.remove(id); }

    /**
     * Lookup here is case-sensitive, unlike WorldGuard, which matches region IDs without regard to
     * case.
     */
    public ProtectedRegion getRegion(String id) { return regions.get(id); }

    public Map<String, ProtectedRegion> getRegions() { return Collections.unmodifiableMap(regions); }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        return new ApplicableRegionSet(regions.values().stream().filter(r -> r.contains(point)).toList());
    }
}

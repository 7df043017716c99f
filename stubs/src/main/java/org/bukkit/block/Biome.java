// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.block;

import org.bukkit.NamespacedKey;

public final class Biome {
    public static final Biome PLAINS = new Biome("plains");
    public static final Biome DESERT = new Biome("desert");

    private final NamespacedKey key;

    private Biome(String key) {
        this.key = new NamespacedKey("minecraft", key);
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}

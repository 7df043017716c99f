// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.block.Biome;

public final class Registry<T> {
    public static final Registry<Biome> BIOME = new Registry<>(Biome::getKey, Biome.PLAINS, Biome.DESERT);
    public static final Registry<Sound> SOUNDS = new Registry<>(Sound::getKey,
            new Sound(NamespacedKey.fromString("entity.ender_dragon.growl")),
            new Sound(NamespacedKey.fromString("entity.player.levelup")));

    private final Map<NamespacedKey, T> entries = new HashMap<>();

    @SafeVarargs
    private Registry(Function<T, NamespacedKey> keyOf, T... values) {
        for (T value : values) {
            entries.put(keyOf.apply(value), value);
        }
    }

    public T get(NamespacedKey key) {
        return entries.get(key);
    }
}

// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/** A flat world: bedrock at y -64, stone up to 63, grass at 64, air above, plains everywhere. */
public class World {
    private final Server server;
    private final String name;
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<List<Integer>, BlockData> changed = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Chunk getChunkAt(int x, int z) {
        Chunk chunk = chunks.computeIfAbsent(((long) x << 32) | (z & 0xffffffffL), k -> new Chunk(this, x, z));
        if (!chunk.loaded) {
            chunk.loaded = true;
            server.getPluginManager().callEvent(new ChunkLoadEvent(chunk));
        }
        return chunk;
    }

    public boolean isChunkLoaded(int x, int z) {
        Chunk chunk = chunks.get(((long) x << 32) | (z & 0xffffffffL));
        return chunk != null && chunk.loaded;
    }

    /** Host side: unloads a loaded chunk and fires ChunkUnloadEvent. */
    public boolean unloadChunk(int x, int z) {
        if (!isChunkLoaded(x, z)) {
            return false;
        }
        Chunk chunk = getChunkAt(x, z);
        chunk.loaded = false;
        server.getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
        return true;
    }

    public Block getBlockAt(int x, int y, int z) {
        getChunkAt(x >> 4, z >> 4);
        return new Block(this, x, y, z);
    }

    /** Host side of Block: the data at a position, a copy. */
    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = changed.get(List.of(x, y, z));
        if (data != null) {
            return data.clone();
        }
        Material type = y < -64 ? Material.VOID_AIR : y == -64 ? Material.BEDROCK : y < 64 ? Material.STONE
                : y == 64 ? Material.GRASS_BLOCK : Material.AIR;
        return type.createBlockData();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        changed.put(List.of(x, y, z), data.clone());
    }

    public Biome getBiome(int x, int y, int z) {
        return Biome.PLAINS;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case BLOCK_DISPLAY -> new BlockDisplay();
            case TEXT_DISPLAY -> new TextDisplay();
            case INTERACTION -> new Interaction();
            case SHULKER -> new Shulker();
        };
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    /** Host side of Entity.remove(). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /**
     * Each entity's own position is tested against the box here, whereas Paper tests whether the
     * entity's bounding box overlaps it, so a wide entity just outside can count in Paper but not
     * here.
     */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location l = entity.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    /**
     * Only records the particle, ignoring location, count, offsets and extra, and no client sees
     * anything; Paper sends the particles to players nearby.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (particle == Particle.DUST && !(data instanceof Particle.DustOptions)) {
            throw new IllegalArgumentException("DUST needs DustOptions");
        }
        particles.add(particle);
    }

    /** Host side: every particle spawned in this world, in order. */
    public List<Particle> getParticles() {
        return particles;
    }
}

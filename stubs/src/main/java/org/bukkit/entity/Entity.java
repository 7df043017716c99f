// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> scoreboardTags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Location location;
    private boolean persistent = true;
    private boolean valid = true;

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** A copy; a passenger stands where its vehicle stands. */
    public Location getLocation() {
        // A passenger's location here is exactly its vehicle's, whereas in Paper a passenger sits
        // at a riding offset above its vehicle.
        return vehicle != null ? vehicle.getLocation() : location.clone();
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    public boolean teleport(Location location) {
        location.getChunk();
        this.location = location.clone();
        return true;
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public boolean addPassenger(Entity passenger) {
        passenger.vehicle = this;
        return passengers.add(passenger);
    }

    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            location = vehicle.getLocation();
            vehicle = null;
        }
        location.getWorld().removeEntity(this);
    }
}

/*
 * Stores one particle effect's settings and spawns it at a fixed location on each call to Spawn,
 * passing dust options only when they are set.
 */
package org.calrinex.magicAirdrops.Objects;

import org.bukkit.Location;
import org.bukkit.Particle;

public class ParticleSpawner {
    Location location;
    String type;
    Particle.DustOptions dustOptions;
    float offsetX;
    float offsetY;
    float offsetZ;
    int quantity;
    float speed;

    ParticleSpawner(Location location, String type, Particle.DustOptions dustOptions, float offsetX, float offsetY, float offsetZ, int quantity, float speed) {
        this.location = location;
        this.type = type;
        this.dustOptions = dustOptions;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.quantity = quantity;
        this.speed = speed;
    }

    public void Spawn() {
        // Particle.valueOf throws IllegalArgumentException when type names no Particle constant;
        // quantity is the count, the offsets set the spread on each axis, and speed is passed as
        // the extra value.
        if(dustOptions != null) {
            location.getWorld().spawnParticle(Particle.valueOf(type), location, quantity, offsetX, offsetY, offsetZ, speed, dustOptions);
        } else {
            location.getWorld().spawnParticle(Particle.valueOf(type), location, quantity, offsetX, offsetY, offsetZ, speed);
        }
    }
}

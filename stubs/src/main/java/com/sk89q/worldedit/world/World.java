// Stand-in for the WorldEdit API (stubs/): a WorldEdit world wrapping a Bukkit world, equal for the same one.
package com.sk89q.worldedit.world;

public record World(org.bukkit.World bukkitWorld) {
}

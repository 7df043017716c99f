// Stand-in for the MythicDungeons API (stubs/): a dungeon by world name and its running instances.
package net.playavalon.mythicdungeons.api.parents.dungeons;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;

public class AbstractDungeon {
    private final String worldName;
    private final List<Instance> instances = new ArrayList<>();

    public AbstractDungeon(String worldName) { this.worldName = worldName; }

    public String getWorldName() { return worldName; }

    // The live list: the host may clear it to end instances.
    public List<Instance> getInstances() { return instances; }

    // One started run of the dungeon with the players in it.
    public record Instance(AbstractDungeon dungeon, List<Player> players) {}
}

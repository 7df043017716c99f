// Stand-in for the MythicDungeons API (stubs/): parties and dungeons set up from the host side.
package net.playavalon.mythicdungeons.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.playavalon.mythicdungeons.api.parents.dungeons.AbstractDungeon;
import org.bukkit.entity.Player;

public class MythicDungeonsService {
    private final List<Party> parties = new ArrayList<>();
    private final Map<String, AbstractDungeon> dungeons = new LinkedHashMap<>();

    // Null for a player in no party.
    public Party getParty(Player player) {
        return parties.stream().filter(p -> p.players.contains(player)).findFirst().orElse(null);
    }

    public Collection<AbstractDungeon> getAllDungeons() { return dungeons.values(); }

    // Host side: a party led by leader, its first player; older parties sharing a player are disbanded.
    public Party createParty(Player leader, Player... members) {
        List<Player> players = new ArrayList<>(List.of(members));
        players.remove(leader);
        players.add(0, leader);
        parties.removeIf(p -> !Collections.disjoint(p.players, players));
        Party party = new Party(leader, List.copyOf(players));
        parties.add(party);
        return party;
    }

    // Host side: adds a dungeon (or returns the one already there) by its world name.
    public AbstractDungeon createDungeon(String worldName) {
        return dungeons.computeIfAbsent(worldName, AbstractDungeon::new);
    }

    // Starts an instance with the player and their party; null for an unknown dungeon.
    public AbstractDungeon.Instance play(String worldName, Player player) {
        AbstractDungeon dungeon = dungeons.get(worldName);
        if (dungeon == null) return null;
        Party party = getParty(player);
        var instance = new AbstractDungeon.Instance(dungeon, party == null ? List.of(player) : party.players);
        dungeon.getInstances().add(instance);
        return instance;
    }

    public static class Party {
        private final Player leader;
        private final List<Player> players;

        Party(Player leader, List<Player> players) {
            this.leader = leader;
            this.players = players;
        }

        public Player getLeader() { return leader; }
        public List<Player> getPlayers() { return players; }
    }
}

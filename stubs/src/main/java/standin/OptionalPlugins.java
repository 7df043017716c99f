// Stand-in host (stubs/): the WorldGuard, BlueMap, PlaceholderAPI and MythicDungeons stand-in plugins.
package standin;

import com.sk89q.worldguard.WorldGuard;
import de.bluecolored.bluemap.api.BlueMapAPI;
import java.util.Collection;
import java.util.List;
import net.playavalon.mythicdungeons.api.MythicDungeonsService;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class OptionalPlugins {
    // Registers and enables each optional plugin whose name is not in leftOut (any case).
    public static void enable(Server server, Collection<String> leftOut) {
        for (String name : List.of("WorldGuard", "BlueMap", "PlaceholderAPI", "MythicDungeons")) {
            if (leftOut.stream().anyMatch(name::equalsIgnoreCase)) continue;
            JavaPlugin plugin = switch (name) {
                case "WorldGuard" -> new WorldGuardPlugin();
                case "BlueMap" -> new BlueMapPlugin();
                case "PlaceholderAPI" -> new PlaceholderAPIPlugin();
                default -> new MythicDungeonsPlugin();
            };
            server.register(plugin, name);
            server.enablePlugin(plugin);
        }
    }

    // Regions live in WorldGuard.getInstance(), made fresh for each server.
    public static class WorldGuardPlugin extends JavaPlugin {
        public WorldGuardPlugin() { WorldGuard.reset(); }
    }

    // The API enables with one empty map per loaded world.
    public static class BlueMapPlugin extends JavaPlugin {
        public BlueMapPlugin() { BlueMapAPI.reset(); }

        @Override
        public void onEnable() { BlueMapAPI.enable(new BlueMapAPI(Bukkit.getServer().getWorlds())); }

        @Override
        public void onDisable() { BlueMapAPI.disable(); }

        // Host side: BlueMap's own reload; disables the API, then enables a fresh one with new, empty maps.
        public static void reload() {
            if (BlueMapAPI.getInstance().isEmpty()) return;
            BlueMapAPI.disable();
            BlueMapAPI.enable(new BlueMapAPI(Bukkit.getServer().getWorlds()));
        }
    }

    // PlaceholderAPI.setPlaceholders is static; the plugin only has to be enabled.
    public static class PlaceholderAPIPlugin extends JavaPlugin {
    }

    // Serves a MythicDungeonsService while enabled and runs the console command md.
    public static class MythicDungeonsPlugin extends JavaPlugin {
        private final MythicDungeonsService service = new MythicDungeonsService();

        public MythicDungeonsService getService() { return service; }

        @Override
        public void onEnable() {
            getServer().getServicesManager().register(MythicDungeonsService.class, service, this);
            getServer().registerCommand("md", this, (sender, command, label, args) -> {
                Player player = args.length >= 3 && args[0].equalsIgnoreCase("play") ? Bukkit.getPlayer(args[2]) : null;
                if (player != null && service.play(args[1], player) != null) {
                    getLogger().info(player.getName() + " started dungeon " + args[1]);
                } else {
                    getLogger().info("nothing done: md " + String.join(" ", args));
                }
                return true;
            });
        }
    }
}

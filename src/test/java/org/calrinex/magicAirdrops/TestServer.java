package org.calrinex.magicAirdrops;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;

import standin.OptionalPlugins;

/**
 * Runs the plugin as the stand-in server does: its built classes and shipped resources from
 * target/classes, in a class loader of its own, on a server in a temporary folder.
 */
final class TestServer {
    /**
     * Matches a list line such as "ID: 0 - Common airdrop World: world X: 10.0 Y: 64.0 Z: -3.0".
     * The groups are world, x, y and z.
     */
    private static final Pattern LIST_LINE = Pattern.compile("ID: (\\d+) - .* World: (\\S+) X: (\\S+) Y: (\\S+) Z: (\\S+)");
    final Path dir;
    final List<String> leftOut;
    Server server;
    JavaPlugin plugin;

    private TestServer(Path dir, List<String> leftOut) {
        this.dir = dir;
        this.leftOut = leftOut;
    }

    /** Starts a server with the optional plugins, less those named, and the plugin enabled. */
    static TestServer start(Path dir, String... leftOut) throws Exception {
        // leftOut names the optional plugins not to enable.
        TestServer test = new TestServer(dir, List.of(leftOut));
        test.start();
        return test;
    }

    void start() throws Exception {
        server = new Server(dir.toFile());
        // Optional plugins are enabled first, so the plugin finds them when it enables.
        OptionalPlugins.enable(server, leftOut);
        // Loads the built classes, so the main code must be compiled before the tests run.
        plugin = server.loadPlugin(new File("target/classes"));
        server.enablePlugin(plugin);
    }

    /** Stops the server, disabling every plugin, and starts a new one on the same folder. */
    void restart() throws Exception {
        // Shutdown disables the plugin, which is when it saves. The new server reads the same
        // folder.
        server.shutdown();
        start();
    }

    File file(String path) {
        return new File(dir.toFile(), "plugins/MagicAirdrops/" + path);
    }

    YamlConfiguration yaml(String path) {
        return YamlConfiguration.loadConfiguration(file(path));
    }

    /** Before the first start: the shipped airdrops.yml, changed as a server owner would. */
    static void editAirdrops(Path dir, Consumer<YamlConfiguration> change) throws IOException {
        File file = new File(dir.toFile(), "plugins/MagicAirdrops/airdrops.yml");
        file.getParentFile().mkdirs();
        // Files.copy fails if the file exists, so this may run only once per folder and before
        // start.
        Files.copy(Path.of("target/classes/airdrops.yml"), file.toPath());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        change.accept(config);
        config.save(file);
    }

    World world() {
        return server.getWorld("world");
    }

    void console(String command) {
        server.dispatchCommand(server.getConsoleSender(), command);
    }

    Player join(String name, boolean op, Location location) {
        Player player = server.join(name, location);
        player.setOp(op);
        return player;
    }

    <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    boolean logged(String part) {
        return server.getLog().stream().anyMatch(line -> line.contains(part));
    }

    /** The landing spots of the active airdrops, read from the list command as the console shows it. */
    List<Location> landed() {
        // The log size before the command limits parsing to this command's output.
        int from = server.getLog().size();
        console("magicairdrops list");
        List<Location> spots = new ArrayList<>();
        for (String line : server.getLog().subList(from, server.getLog().size())) {
            Matcher m = LIST_LINE.matcher(line);
            // find() rather than matches(), because log lines may carry text around the entry.
            if (m.find()) {
                spots.add(new Location(server.getWorld(m.group(2)), Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)), Double.parseDouble(m.group(5))));
            }
        }
        return spots;
    }

    <T extends Entity> List<T> entities(Class<T> type) {
        // Only entities in "world" are searched.
        return world().getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static List<String> plain(List<String> messages) {
        // Removes § colour codes, so messages compare as plain text.
        return messages.stream().map(ChatColor::stripColor).toList();
    }
}

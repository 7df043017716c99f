// Stand-in server part (stubs/): the start. Not a Minecraft server: it runs the plugins in plugins/
// of the working folder on the stand-in server, with each line of standard input as a console command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/** Usage: java standin.Main [--without=WorldGuard,BlueMap,PlaceholderAPI,MythicDungeons] */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Set<String> leftOut = new HashSet<>();
        for (String arg : args) {
            if (arg.startsWith("--without=")) {
                leftOut.addAll(Arrays.asList(arg.substring("--without=".length()).split(",")));
            }
        }
        Server server = new Server(new File("."));
        server.setEcho(true);
        OptionalPlugins.enable(server, leftOut);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<JavaPlugin> plugins = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            plugins.add(server.loadPlugin(jar));
        }
        enableInOrder(server, plugins);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    input.add(line);
                }
            } catch (Exception e) {
                server.log("Console input failed: " + e);
            }
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis();
        while (true) {
            for (String line = input.poll(); line != null; line = input.poll()) {
                if (line.trim().equals("stop")) {
                    server.log("Stopping the server");
                    server.shutdown();
                    return;
                }
                if (!line.isBlank()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
            server.tick(1);
            nextTick += 50;
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }

    /** Enables each plugin after the loaded plugins it soft-depends on. */
    static void enableInOrder(Server server, List<JavaPlugin> plugins) {
        List<JavaPlugin> waiting = new ArrayList<>(plugins);
        while (!waiting.isEmpty()) {
            JavaPlugin next = waiting.stream()
                    .filter(p -> p.getSoftDepend().stream().noneMatch(d -> waiting.stream().anyMatch(w -> w.getName().equals(d))))
                    .findFirst().orElse(waiting.get(0));
            waiting.remove(next);
            server.enablePlugin(next);
        }
    }
}

// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private ClassLoader classLoader;
    private File dataFolder;
    private Logger logger;
    private List<String> softDepend = List.of();
    private boolean enabled;

    /** Host side: called by the server when it takes the plugin in. */
    public void init(Server server, String name, ClassLoader classLoader, List<String> softDepend) {
        this.server = server;
        this.name = name;
        this.classLoader = classLoader;
        this.softDepend = softDepend;
        this.dataFolder = new File(server.getFolder(), "plugins/" + name);
        this.logger = server.newLogger(name);
    }

    public void onEnable() {
        logger.info("Enabling " + name);
    }

    public void onDisable() {
        logger.info("Disabling " + name);
    }

    /** Host side: sets the flag first, then runs onEnable or onDisable, as the server does. */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        // Bukkit also lowercases the name and tries the plugin-prefixed form; this stub looks up
        // the name only as given.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = classLoader.getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // Bukkit logs a warning when the file exists and replace is false; this stub returns
            // without a word.
            if (out.exists() && !replace) {
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in for the Bukkit configuration API (stubs/): only the members the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    /** A missing, empty or unreadable file gives an empty config (a bad one is reported on stderr). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile()) return config;
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // A root that is not a mapping is ignored silently here; Bukkit logs it.
            if (new Yaml().load(r) instanceof Map<?, ?> root)
                root.forEach((k, v) -> config.map.put(String.valueOf(k), toSection(v)));
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}

package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML loader, on SnakeYAML. Keys are kept as text, so a section named 0
 * is read at the path "0". A missing or broken file gives empty settings.
 */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                if (new Yaml().load(in) instanceof Map<?, ?> map) {
                    config.root = keysAsText(map);
                }
            } catch (IOException | RuntimeException e) {
                Bukkit.getConsoleSender().sendMessage("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }

    private static Map<String, Object> keysAsText(Map<?, ?> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            out.put(String.valueOf(entry.getKey()), value instanceof Map<?, ?> inner ? keysAsText(inner) : value);
        }
        return out;
    }
}

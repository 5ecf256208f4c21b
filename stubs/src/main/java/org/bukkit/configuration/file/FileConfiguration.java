package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: a config.yml read with SnakeYAML, and each section in it.
 */
public class FileConfiguration implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(Map<?, ?> map) {
        map.forEach((key, value) -> values.put(String.valueOf(key), value));
    }

    /** A missing file, or one that holds no mapping, reads as empty. */
    public static FileConfiguration load(File file) {
        if (!file.exists()) {
            return new FileConfiguration(Map.of());
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object root = new Yaml().load(reader);
            return new FileConfiguration(root instanceof Map<?, ?> map ? map : Map.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? null : ((FileConfiguration) section).get(path.substring(dot + 1));
    }

    /**
     * This stub ignores the deep argument and returns only the section's own keys, unlike Bukkit,
     * where true also lists nested paths.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new FileConfiguration(map) : null;
    }
}

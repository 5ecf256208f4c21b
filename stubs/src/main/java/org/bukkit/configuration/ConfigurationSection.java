package org.bukkit.configuration;

import java.util.Set;

/**
 * Stand-in for the Bukkit server API: a section of a YAML config. Paths are dotted, as in
 * "settings.prefix".
 */
public interface ConfigurationSection {
    /** The section's own keys, in the file's order. */
    Set<String> getKeys(boolean deep);

    String getString(String path, String def);

    boolean getBoolean(String path, boolean def);

    /** Null where the value is missing or not a section. */
    ConfigurationSection getConfigurationSection(String path);
}

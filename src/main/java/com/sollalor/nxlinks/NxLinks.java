/*
 * Plugin that reads link entries from config.yml into two maps, keyed by lower-cased command name,
 * and serves them as chat messages. On enable, and again on "/nxlinks reload", loadConfig rebuilds
 * both maps and the colour-translated settings, then registerCommands binds this class to every
 * map name that plugin.yml declares. onCommand handles "nxlinks" itself and looks other names up
 * in the social map first, then the custom map. registerCommands reads the maps, so it must run
 * after loadConfig.
 */
package com.sollalor.nxlinks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NxLinks extends JavaPlugin implements CommandExecutor {

    /**
     * Keyed by lower-cased config key under "social-media"; entries with "enabled: false" are left
     * out.
     */
    private Map<String, Links> socialMediaLinks;
    /**
     * Keyed by lower-cased "command" value under "custom-links".
     */
    private Map<String, Links> customLinks;
    /**
     * Already colour-translated, and put before the no-permission and reload-success texts.
     */
    private String prefix;
    private String noPermissionMessage;
    private String reloadSuccessMessage;

    /**
     * The maps are created here so that the first loadConfig call can clear them like any later
     * call.
     */
    public NxLinks() {
        socialMediaLinks = new HashMap<>();
        customLinks = new HashMap<>();
    }

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the data folder has none, so an edited file is
        // kept.
        saveDefaultConfig();
        loadConfig();
        registerCommands();
        getLogger().info("NxLinks has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("NxLinks has been disabled!");
    }

    /**
     * Rebuilds all settings and both maps from the current config, with a default for every value
     * that is missing.
     */
    private void loadConfig() {
        // Clear existing links
        socialMediaLinks.clear();
        customLinks.clear();

        // Load general settings
        prefix = ChatColor.translateAlternateColorCodes('&', 
                getConfig().getString("settings.prefix", "&8[&aNxLinks&8] "));
        noPermissionMessage = ChatColor.translateAlternateColorCodes('&',
                getConfig().getString("settings.no-permission", "&cYou don't have permission to use this command!"));
        reloadSuccessMessage = ChatColor.translateAlternateColorCodes('&',
                getConfig().getString("settings.reload-success", "&aConfiguration reloaded successfully!"));

        // Load social media links
        ConfigurationSection socialMediaSection = getConfig().getConfigurationSection("social-media");
        if (socialMediaSection != null) {
            // With false, getKeys returns only direct children, so each top-level key is one link
            // entry.
            Set<String> socialMediaKeys = socialMediaSection.getKeys(false);
            for (String key : socialMediaKeys) {
                ConfigurationSection linkSection = socialMediaSection.getConfigurationSection(key);
                // A missing "enabled" counts as true, and a key that holds a plain value rather
                // than a section yields null and is skipped.
                if (linkSection != null && linkSection.getBoolean("enabled", true)) {
                    // Defaults come from the key: "discord" gets title "&fDiscord:", message
                    // "...Check out our discord!" and permission "nxlinks.discord". Only the link
                    // and the permission skip colour translation.
                    Links link = new Links(
                        ChatColor.translateAlternateColorCodes('&', 
                            linkSection.getString("title", "&f" + capitalize(key) + ":")),
                        ChatColor.translateAlternateColorCodes('&', 
                            linkSection.getString("message", "&fHey {player}! Check out our " + key + "!")),
                        ChatColor.translateAlternateColorCodes('&', 
                            linkSection.getString("linkPrompt", "&bClick Link")),
                        linkSection.getString("link", "https://example.com"),
                        linkSection.getString("permission", "nxlinks." + key)
                    );
                    // A social entry's command name is its config key, lower-cased.
                    socialMediaLinks.put(key.toLowerCase(), link);
                }
            }
        }

        // Load custom links
        ConfigurationSection customLinksSection = getConfig().getConfigurationSection("custom-links");
        if (customLinksSection != null) {
            Set<String> customLinkKeys = customLinksSection.getKeys(false);
            for (String key : customLinkKeys) {
                ConfigurationSection linkSection = customLinksSection.getConfigurationSection(key);
                if (linkSection != null && linkSection.getBoolean("enabled", true)) {
                    // A custom entry is keyed by its "command" value (default: its key), lower-cased.
                    // Entries sharing a command overwrite each other, and the last one iterated
                    // wins.
                    String command = linkSection.getString("command", key);
                    // Defaults use the section key, not the command: key "shop" with command
                    // "store" gets permission "nxlinks.shop" and is stored under "store".
                    Links link = new Links(
                        ChatColor.translateAlternateColorCodes('&', 
                            linkSection.getString("title", "&f" + capitalize(key) + ":")),
                        ChatColor.translateAlternateColorCodes('&', 
                            linkSection.getString("message", "&fHey {player}! Check out our " + key + "!")),
                        ChatColor.translateAlternateColorCodes('&', 
                            linkSection.getString("linkPrompt", "&bClick Link")),
                        linkSection.getString("link", "https://example.com"),
                        linkSection.getString("permission", "nxlinks." + key)
                    );
                    // If this name matches a social entry, onCommand checks the social map first,
                    // so this entry is never reached.
                    customLinks.put(command.toLowerCase(), link);

                    // Warn if the command is not declared in plugin.yml
                    if (getCommand(command) == null) {
                        // getCommand returns null for a name that plugin.yml does not declare. The
                        // entry stays in the map, but registerCommands binds no executor to it.
                        getLogger().warning("Custom command '" + command + "' is not registered in plugin.yml. It may not work properly.");
                    }
                }
            }
        }
    }

    /**
     * Names not declared in plugin.yml are skipped by the null checks. On reload, setExecutor runs
     * again for names already bound.
     */
    private void registerCommands() {
        // Register our plugin command
        getCommand("nxlinks").setExecutor(this);
        
        // Register all social media commands
        for (String command : socialMediaLinks.keySet()) {
            // getCommand is called twice, and only the first result is null-checked.
            if (getCommand(command) != null) {
                getCommand(command).setExecutor(this);
            }
        }
        
        // Register all custom link commands
        for (String command : customLinks.keySet()) {
            if (getCommand(command) != null) {
                getCommand(command).setExecutor(this);
            }
        }
    }

    /**
     * Dispatches on cmd.getName() rather than on the label, so an alias reaches the same entry as
     * its main name.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Handle main plugin command
        if (cmd.getName().equalsIgnoreCase("nxlinks")) {
            // Only the first argument is read. No argument, or anything other than "reload", shows
            // the help lines.
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                // Check permission
                if (!sender.hasPermission("nxlinks.admin")) {
                    // noPermissionMessage was already colour-translated by loadConfig.
                    sender.sendMessage(prefix + noPermissionMessage);
                    return true;
                }
                
                // Reload configuration
                reloadConfig();
                // reloadConfig re-reads the file from disk first; without it, loadConfig would
                // rebuild from the values cached in memory.
                loadConfig();
                // Binds declared names that the reload has just added.
                registerCommands();
                sender.sendMessage(prefix + reloadSuccessMessage);
                return true;
            }
            
            // Show help message
            sender.sendMessage(ChatColor.AQUA + "=== NxLinks Plugin ===");
            sender.sendMessage(ChatColor.YELLOW + "/nxlinks reload " + ChatColor.GRAY + "- Reload the configuration");
            return true;
        }
        
        // Handle social media commands
        String commandName = cmd.getName().toLowerCase();
        // Lower-casing matches the keys stored by loadConfig.
        if (socialMediaLinks.containsKey(commandName)) {
            return handleLinkCommand(sender, socialMediaLinks.get(commandName));
        }
        
        // Handle custom link commands
        if (customLinks.containsKey(commandName)) {
            return handleLinkCommand(sender, customLinks.get(commandName));
        }
        
        // This is reached for a name that has no entry, such as one removed from config before a
        // reload, and false makes Bukkit show the command's usage.
        return false;
    }
    
    /**
     * Shared handler for entries in both maps. It checks the entry's own permission, replaces
     * {player} in the message, then sends six lines.
     */
    private boolean handleLinkCommand(CommandSender sender, Links link) {
        if (link == null) {
            // A null entry returns false, so Bukkit shows the usage text.
            return false;
        }
        
        // Check permissions
        if (!sender.hasPermission(link.getPermission())) {
            sender.sendMessage(prefix + noPermissionMessage);
            // Returning true even when permission is denied keeps Bukkit from also printing usage.
            return true;
        }

        // Get player name if available, or use "Console" if not a player
        String playerName = sender instanceof Player ? sender.getName() : "Console";
        
        // Replace placeholders in message
        String message = link.getMessage().replace("{player}", playerName);
        
        // Send formatted message
        sender.sendMessage("");
        sender.sendMessage(link.getTitle());
        // For the player "Steve", "&fHey {player}!" (colour-translated at load) is shown as "Hey
        // Steve!" in white.
        sender.sendMessage(message);
        sender.sendMessage(link.getLinkPrompt());
        sender.sendMessage(link.getLink());
        sender.sendMessage("");
        
        return true;
    }
    
    /**
     * Upper-cases only the first character and leaves the rest unchanged, so "youTube" becomes
     * "YouTube". Null and empty strings are returned as they are.
     */
    private String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }
}

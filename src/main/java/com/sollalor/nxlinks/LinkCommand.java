/*
 * Answers one link command: a sender without the link's permission gets the prefixed no-permission
 * text, and any other sender gets six lines, a blank line, title, message, prompt, link and a
 * blank line. In the message, {player} becomes the player's name, or "Console" for non-player
 * senders. The method returns true in both cases.
 */
package com.sollalor.nxlinks;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LinkCommand implements CommandExecutor {
    private final Links link;
    private final String prefix;
    private final String noPermissionMessage;

    public LinkCommand(Links link, String prefix, String noPermissionMessage) {
        this.link = link;
        this.prefix = prefix;
        this.noPermissionMessage = noPermissionMessage;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Check permissions
        if (!sender.hasPermission(link.getPermission())) {
            // Here noPermissionMessage still has '&' codes, so it is colour-translated here; the
            // prefix is sent exactly as it was passed in.
            sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', noPermissionMessage));
            return true;
        }

        // Get player name if available, or use "Console" if not a player
        String playerName = sender instanceof Player ? sender.getName() : "Console";
        
        // Replace placeholders in message
        String message = link.getMessage().replace("{player}", playerName);
        
        // Send formatted message
        sender.sendMessage("");
        sender.sendMessage(link.getTitle());
        sender.sendMessage(message);
        sender.sendMessage(link.getLinkPrompt());
        sender.sendMessage(link.getLink());
        sender.sendMessage("");
        
        return true;
    }
}

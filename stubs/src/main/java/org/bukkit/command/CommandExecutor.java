package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: what runs a command. Returning false shows its usage.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

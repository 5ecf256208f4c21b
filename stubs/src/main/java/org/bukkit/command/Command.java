package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: a command known to the server.
 */
public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server: loads a plug-in jar (or classes folder) as its plugin.yml says, and
 * runs commands typed a line each without the slash, as the console or, after "@Name ", as a player
 * who is not op. "stop", or the end of input, disables the plug-in.
 */
public class StandInServer {
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    // Permissions that plugin.yml gives every player by default
    private final Set<String> playerPermissions = new HashSet<>();

    public StandInServer(File pluginJar, File workDir, PrintStream out) throws Exception {
        this.out = out;
        URLClassLoader jar = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()},
                StandInServer.class.getClassLoader());
        Map<?, ?> description;
        try (InputStream in = jar.findResource("plugin.yml").openStream()) {
            description = map(new Yaml().load(in));
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) jar.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();

        // This stub reads only usage from each command's options and ignores aliases, whereas
        // Bukkit also registers every alias listed in plugin.yml.
        map(description.get("commands")).forEach((command, options) -> {
            Object usage = map(options).get("usage");
            commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString(),
                    usage == null ? "/<command>" : usage.toString(), plugin));
        });
        // Only a default of true grants a permission to players here. Bukkit also grants "not op"
        // defaults to players who are not op, and applies child permissions; this stub does
        // neither.
        map(description.get("permissions")).forEach((permission, options) -> {
            if (Boolean.TRUE.equals(map(options).get("default"))) {
                playerPermissions.add(permission.toString());
            }
        });

        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(jar, new File(workDir, "plugins/" + name), commands, logger);
        plugin.onEnable();
    }

    private static Map<?, ?> map(Object value) {
        return value instanceof Map<?, ?> map ? map : Map.of();
    }

    public void run(String line) {
        CommandSender sender = new Console();
        if (line.startsWith("@")) {
            String[] parts = (line + " ").split(" ", 2);
            sender = new Guest(parts[0].substring(1));
            line = parts[1];
        }
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.run(line);
        }
        server.stop();
    }

    /** The console holds every permission and is not a Player. */
    private class Console implements CommandSender {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    /** A player who is not op. */
    private class Guest implements Player {
        private final String name;

        Guest(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            return playerPermissions.contains(permission);
        }
    }
}

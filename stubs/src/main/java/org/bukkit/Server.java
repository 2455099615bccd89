/*
 * Stand-in for a Bukkit server, not the real one. It loads one plug-in jar as a server does
 * (plugin.yml, then its main class in a class loader of its own, then onEnable with the data folder
 * plugins/<name>), then reads console lines and prints what happens:
 *   join <name> | quit <name> | op <name> | <name> /<command> [args] | console /<command> [args]
 *   chat <name> <text> | kill <killer> <victim> | die <name> | papi <name> <text> | stop (or end of input)
 * Async tasks run on one worker thread in order; those pending finish before the next line is
 * read, and before stop disables the plug-in.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Set<Player> joined = new LinkedHashSet<>();
    private final Set<Player> online = new HashSet<>();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private JavaPlugin plugin;

    /** The server's folder: the plug-in's data folder is root/plugins/<name>. */
    public Server(File root) {
        this.root = root;
    }

    /** java -jar stubs.jar <plug-in jar>, run in the server's folder. */
    public static void main(String[] args) throws Exception {
        new Server(new File(".")).run(new File(args[0]), new BufferedReader(new InputStreamReader(System.in)));
    }

    public void run(File jar, BufferedReader console) throws Exception {
        Bukkit.server = this;
        load(jar);
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            try {
                handle(line.trim().split(" ", 3));
            } catch (Exception e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("Error in '" + line + "': " + cause);
            }
            async.submit(() -> { }).get();
        }
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
        pluginManager.disablePlugin(plugin);
    }

    private void load(File jar) throws Exception {
        // The plug-in's own classes come from its jar first, so each run starts from fresh statics.
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        description.getCommands().forEach((name, command) -> {
            PluginCommand pluginCommand = new PluginCommand(name);
            commands.put(name, pluginCommand);
            if (command != null && command.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(String.valueOf(alias), pluginCommand));
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(root, "plugins/" + description.getName()), loader);
        pluginManager.enablePlugin(plugin);
    }

    private void handle(String[] words) throws Exception {
        switch (words[0]) {
            case "join" -> {
                Player player = player(words[1]);
                joined.add(player);
                online.add(player);
                System.out.println(player.getName() + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                online.remove(player(words[1]));
                System.out.println(words[1] + " left the game");
            }
            case "op" -> player(words[1]).op = true;
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(words[1]));
                pluginManager.callEvent(event);
                System.out.println(String.format(event.getFormat(), words[1], words[2]));
            }
            case "kill" -> {
                Player victim = player(words[2]);
                victim.killer = player(words[1]);
                pluginManager.callEvent(new PlayerDeathEvent(victim));
                victim.killer = null;
            }
            case "die" -> pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player(words[1]), words[2]));
            default -> {
                CommandSender sender = words[0].equals("console") ? consoleSender : player(words[0]);
                PluginCommand command = words[1].startsWith("/") ? commands.get(words[1].substring(1)) : null;
                if (command == null) {
                    sender.sendMessage("Unknown command. Lines: join, quit, op, chat, kill, die, papi, <name> /<command>, console /<command>, stop");
                } else if (!pluginManager.isPluginEnabled(plugin.getDescription().getName())) {
                    sender.sendMessage("The plug-in of /" + command.getName() + " is disabled");
                } else {
                    command.execute(sender, words[1].substring(1), words.length > 2 ? words[2].split(" ") : new String[0]);
                }
            }
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Online players by name. */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        return online.contains(player) ? player : null;
    }

    public Player getPlayer(UUID uuid) {
        OfflinePlayer player = getOfflinePlayer(uuid);
        return online.contains(player) ? (Player) player : null;
    }

    /** Everyone who joined. */
    public OfflinePlayer[] getOfflinePlayers() {
        return joined.toArray(new OfflinePlayer[0]);
    }

    /**
     * Gives null for a UUID nobody joined with; Bukkit's getOfflinePlayer(UUID) returns an
     * OfflinePlayer object even for an unknown UUID.
     */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return joined.stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public void runAsync(Runnable task, long delayTicks) {
        async.execute(() -> {
            try {
                Thread.sleep(delayTicks * 50);
                task.run();
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        });
    }
}

package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server: it loads one plug-in from its plugin.yml, routes commands by the
 * plugin.yml's commands and aliases, lets players join and counts ticks. With echo on, everything
 * the console and the players receive is printed.
 */
public class Server {
    private final File pluginsFolder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private JavaPlugin plugin;
    public boolean echo;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml from the class path, creates its main class with plugins/<name>/ as the data
     * folder and registers its commands under their names and aliases.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = String.valueOf(yml.get("name"));
        plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(String.valueOf(yml.get("version"))), new File(pluginsFolder, name));
        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> cmd : cmds.entrySet()) {
            PluginCommand command = new PluginCommand(cmd.getKey());
            commands.put(cmd.getKey().toLowerCase(), command);
            Object aliases = cmd.getValue() == null ? null : cmd.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(String.valueOf(alias).toLowerCase(), command);
            }
        }
        return plugin;
    }

    public void enable() {
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
        scheduler.cancelAll();
    }

    /**
     * A player joins: op is true for an operator, who holds every permission.
     */
    public Player join(String name, boolean op, String... permissions) {
        Player player = new Player(name, op, new HashSet<>(Arrays.asList(permissions)));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Runs a command line as the sender typed it, a leading / allowed.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Advances the given number of ticks, 20 a second.
     */
    public void tick(int ticks) {
        for (int t = 0; t < ticks; t++) {
            scheduler.tick();
        }
    }

    /**
     * Prints one line of what someone received, without colour codes, when echo is on.
     */
    public void show(String who, String text) {
        if (echo) {
            System.out.println("[" + who + "] " + net.md_5.bungee.api.ChatColor.stripColor(text));
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title, color, style);
    }
}

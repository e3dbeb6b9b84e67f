package lele.SimpleBroadcaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLConnection;

import lele.SimpleBroadcaster.Commands.MainCommand;
import lele.SimpleBroadcaster.Eventos.PlayerJoin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: writes the default files, registers the command and the join listener, and starts
 * the timers turned on in config.yml.
 */
public class Main extends JavaPlugin {

    public String version;
    private String latestVersion;
    private FileConfiguration messages;
    private FileConfiguration titles;
    private FileConfiguration hotbar;
    private FileConfiguration bossbar;

    @Override
    public void onEnable() {
        version = getDescription().getVersion();
        latestVersion = version;

        // Files

        saveDefaultConfig();
        reloadMessages();
        reloadTitles();
        reloadHotbar();
        reloadBossbar();

        MessagesBroadcast msg = new MessagesBroadcast(this);
        TitlesBroadcast titlesBroadcast = new TitlesBroadcast(this);
        HotbarBroadcast hotbarBroadcast = new HotbarBroadcast(this);
        BossbarBroadcast bossbarBroadcast = new BossbarBroadcast(this);

        getCommand("simplebroadcaster").setExecutor(new MainCommand(this, msg, titlesBroadcast, hotbarBroadcast, bossbarBroadcast));
        getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);

        // Every timer gets a task, because the command checks and cancels it. The ones turned
        // off in config.yml are cancelled straight away.

        msg.autoMessage();
        titlesBroadcast.autoTitles();
        hotbarBroadcast.autoHotbar();
        bossbarBroadcast.autoBossbar();

        if (!getConfig().getBoolean("config.enabled features.autoMessages")) {
            msg.ID().cancel();
        }
        if (!getConfig().getBoolean("config.enabled features.autoTitles")) {
            titlesBroadcast.ID().cancel();
        }
        if (!getConfig().getBoolean("config.enabled features.autoHotbar")) {
            hotbarBroadcast.ID().cancel();
        }
        if (!getConfig().getBoolean("config.enabled features.autoBossbar")) {
            bossbarBroadcast.ID().cancel();
        }

        checkUpdate();
    }

    /**
     * Reads the latest version, the first line at "config.update url". When that fails in any way
     * the running version stays the latest, so no notice is shown.
     */
    public void checkUpdate() {
        try {
            URLConnection con = URI.create(getConfig().getString("config.update url")).toURL().openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                String line = in.readLine();
                if (line != null && !line.trim().isEmpty()) {
                    latestVersion = line.trim();
                }
            }
        } catch (Exception e) {
            // No answer: no notice
        }
    }

    /**
     * Writes the shipped file into the data folder when it is not there, then reads it.
     */
    private FileConfiguration load(String name) {
        File file = new File(getDataFolder(), name);
        if (!file.exists()) {
            saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public void reloadMessages() {
        messages = load("messages.yml");
    }

    public void reloadTitles() {
        titles = load("titles.yml");
    }

    public void reloadHotbar() {
        hotbar = load("hotbar.yml");
    }

    public void reloadBossbar() {
        bossbar = load("bossbar.yml");
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public FileConfiguration getTitles() {
        return titles;
    }

    public FileConfiguration getHotbar() {
        return hotbar;
    }

    public FileConfiguration getBossbar() {
        return bossbar;
    }

    public String getVersion() {
        return version;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}

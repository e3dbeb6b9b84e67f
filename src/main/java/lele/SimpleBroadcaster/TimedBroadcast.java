package lele.SimpleBroadcaster;

import java.util.List;
import java.util.Random;

import lele.SimpleBroadcaster.Utils.StringUtils;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * The timer the hotbar and boss bar features share. name is the feature's file and key, e.g.
 * "hotbar" for hotbar.yml; show() hands one entry to one player.
 */
public abstract class TimedBroadcast {

    final Main plugin;
    private final String name;
    private final Random r = new Random();
    FileConfiguration file;
    BukkitTask runnable;

    TimedBroadcast(Main plugin, String name) {
        this.plugin = plugin;
        this.name = name;
    }

    /**
     * The feature's file as Main holds it now.
     */
    abstract FileConfiguration file();

    abstract void show(Player player, String msg);

    public void send(String msg) {
        Bukkit.getConsoleSender().sendMessage(StringUtils.colorizeString(plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    /**
     * Index of the next entry to send in mode 1, kept across timer runs so the list rotates.
     */
    int i = 0;

    /**
     * Reads the file again on every call, so a reload picks up the new list and delay.
     */
    void start() {
        file = file();

        int time = getTime();

        runnable = new BukkitRunnable() {

            public void run() {

                getMessage();
            }
        }.runTaskTimer(plugin, time, time);
    }

    /**
     * Converts the delay to ticks at 20 per second, as in messages.yml. A value without s, m or h
     * falls back to one minute (1200 ticks).
     */
    public int getTime() {
        String t = file.getString(name + ".delay");

        if (t.contains("s")) {
            return Integer.parseInt(t.replace("s", "")) * 20;
        } else if (t.contains("m")) {
            return Integer.parseInt(t.replace("m", "")) * 20 * 60;
        } else if (t.contains("h")) {
            return Integer.parseInt(t.replace("h", "")) * 20 * 3600;
        } else {
            send("&cERROR in " + name + ".yml, please specify a valid delay");
            send("&cBy default, delay was set to &f1m");
            return 20 * 60;
        }
    }

    public void getMessage() {
        List<String> msglist = file.getStringList(name + ".list of messages");

        // Mode 2 picks a random entry

        if (file.getString(name + ".mode").equalsIgnoreCase("2")) {
            personalized(msglist.get(r.nextInt(msglist.size())));
            return;
        }

        // Any other mode than 1 is reported on every run and then handled as mode 1

        if (!file.getString(name + ".mode").equalsIgnoreCase("1")) {
            send("&cERROR in " + name + ".yml, please specify a valid message mode");
            send("&cBy default, mode was set to &f1");
        }

        // Mode 1 sends the entries in order and starts again after the last one

        if (msglist.size() <= i) {
            i = 0;
        }
        personalized(msglist.get(i));
        i++;
    }

    /**
     * Logs once, then plays the sound and shows the entry to each online player.
     */
    public void personalized(String msg) {

        log(msg);

        for (final Player player : Bukkit.getOnlinePlayers()) {

            sound(player);

            show(player, msg);
        }
    }

    public void sound(Player player) {
        if (file.getBoolean(name + ".sound.enabled")) {
            player.playSound(player.getLocation(), Sound.valueOf(file.getString(name + ".sound.sound name")),
                    Float.parseFloat(file.getString(name + ".sound.volume")),
                    Float.parseFloat(file.getString(name + ".sound.pitch")));
        }
    }

    /**
     * The console line names the feature as "Hotbar" or "Bossbar".
     */
    public void log(String msg) {
        if (file.getBoolean(name + ".log to console")) {
            String what = name.substring(0, 1).toUpperCase() + name.substring(1);
            String sent = plugin.getConfig().getString("config.messages.sent").replace("%what%", what) + " ";
            send(sent + msg);
        }
    }

    /**
     * Returns the task from the latest start.
     */
    public BukkitTask ID() {
        return runnable;
    }
}

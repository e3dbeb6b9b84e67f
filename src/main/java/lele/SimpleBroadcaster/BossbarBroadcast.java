package lele.SimpleBroadcaster;

import java.util.List;
import java.util.Random;

import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main class of the boss bar feature
 */
public class BossbarBroadcast {

    private final Main plugin;
    private final Random r = new Random();
    FileConfiguration bossbar;
    BukkitTask runnable;

    public BossbarBroadcast(Main plugin) {
        this.plugin = plugin;
    }

    public void send(String msg) {
        Bukkit.getConsoleSender().sendMessage(StringUtils.colorizeString(plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    /**
     * Index of the next entry to send in mode 1, kept across timer runs so the list rotates.
     */
    int i = 0;

    /**
     * Reads bossbar.yml again on every call, so a reload picks up the new list and delay.
     */
    public void autoBossbar() {
        bossbar = plugin.getBossbar();

        int time = getTime();

        runnable = new BukkitRunnable() {

            public void run() {

                getMessage();
            }
        }.runTaskTimerAsynchronously(plugin, time, time);
    }

    /**
     * Converts the delay to ticks at 20 per second, as in messages.yml. A value without s, m or h
     * falls back to one minute (1200 ticks).
     */
    public int getTime() {
        String t = bossbar.getString("bossbar.delay");

        if (t.contains("s")) {
            return Integer.parseInt(t.replace("s", "")) * 20;
        } else if (t.contains("m")) {
            return Integer.parseInt(t.replace("m", "")) * 20 * 60;
        } else if (t.contains("h")) {
            return Integer.parseInt(t.replace("h", "")) * 20 * 3600;
        } else {
            send("&cERROR in bossbar.yml, please specify a valid delay");
            send("&cBy default, delay was set to &f1m");
            return 20 * 60;
        }
    }

    public void getMessage() {
        List<String> msglist = bossbar.getStringList("bossbar.list of messages");

        // Mode 2 picks a random entry

        if (bossbar.getString("bossbar.mode").equalsIgnoreCase("2")) {
            personalizedBar(msglist.get(r.nextInt(msglist.size())));
            return;
        }

        // Any other mode than 1 is reported on every run and then handled as mode 1

        if (!bossbar.getString("bossbar.mode").equalsIgnoreCase("1")) {
            send("&cERROR in bossbar.yml, please specify a valid message mode");
            send("&cBy default, mode was set to &f1");
        }

        // Mode 1 sends the entries in order and starts again after the last one

        if (msglist.size() <= i) {
            i = 0;
        }
        personalizedBar(msglist.get(i));
        i++;
    }

    /**
     * Logs once, then shows each player a bar with that player's placeholders, removed again after
     * "bossbar.stay" seconds.
     */
    public void personalizedBar(String msg) {

        log(msg);

        BarColor color = BarColor.valueOf(bossbar.getString("bossbar.color"));
        BarStyle style = BarStyle.valueOf(bossbar.getString("bossbar.style"));

        for (final Player player : Bukkit.getOnlinePlayers()) {

            sound(player);

            final BossBar bar = Bukkit.createBossBar(
                    StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(player, msg)), color, style);
            bar.addPlayer(player);

            new BukkitRunnable() {

                public void run() {
                    bar.removeAll();
                }
            }.runTaskLater(plugin, bossbar.getInt("bossbar.stay") * 20L);
        }
    }

    public void sound(Player player) {
        if (bossbar.getBoolean("bossbar.sound.enabled")) {
            player.playSound(player.getLocation(), Sound.valueOf(bossbar.getString("bossbar.sound.sound name")),
                    Float.parseFloat(bossbar.getString("bossbar.sound.volume")),
                    Float.parseFloat(bossbar.getString("bossbar.sound.pitch")));
        }
    }

    public void log(String msg) {
        if (bossbar.getBoolean("bossbar.log to console")) {
            String sent = plugin.getConfig().getString("config.messages.sent").replace("%what%", "Bossbar") + " ";
            send(sent + msg);
        }
    }

    /**
     * Returns the task from the latest autoBossbar call.
     */
    public BukkitTask ID() {
        return runnable;
    }
}

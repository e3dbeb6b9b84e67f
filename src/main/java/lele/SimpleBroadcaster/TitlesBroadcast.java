/*
 * Runs the timed title broadcast that titles.yml configures. autoTitles() loads titles.yml,
 * converts its delay into ticks and schedules a repeating task. On each run, getTitle() picks a
 * numbered entry under "titles.list of titles" in order or at random, and personalizedTitle() logs
 * it and shows the title and subtitle to every online player, with timings converted from seconds
 * to ticks and an optional sound. The titles field is set by autoTitles(), so that method must be
 * called first, and ID() exposes the task for cancelling.
 */
package lele.SimpleBroadcaster;

import java.util.Random;

import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class TitlesBroadcast {

    private final Main plugin;
    private final Random r = new Random();
    /**
     * Set only by autoTitles(). Every other method reads settings from it.
     */
    FileConfiguration titles;
    BukkitTask runnable;

    public TitlesBroadcast(Main plugin) {
        this.plugin = plugin;
    }

    public void send(String msg) {
        Bukkit.getConsoleSender().sendMessage(StringUtils.colorizeString(plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    /**
     * Numeric key of the next entry in mode 1. Mode 2 overwrites it with the random pick, so
     * switching back to mode 1 continues from that point.
     */
    int i = 0;

    public void autoTitles() {
        titles = plugin.getTitles();

        int time = getTime();

        // The first title appears one full delay after starting and then repeats at that interval.
        runnable = new BukkitRunnable() {

            public void run() {

                getTitle();
            }
        }.runTaskTimer(plugin, time, time);
    }

    /**
     * Works like the delay conversion for messages. For example, "10s" gives 200 ticks and "1h"
     * gives 72000. Text without s, m or h falls back to 1200 ticks.
     */
    public int getTime() {
        String t = titles.getString("titles.delay");

        if (t.contains("s")) {
            return Integer.parseInt(t.replace("s", "")) * 20;
        } else if (t.contains("m")) {
            return Integer.parseInt(t.replace("m", "")) * 20 * 60;
        } else if (t.contains("h")) {
            return Integer.parseInt(t.replace("h", "")) * 20 * 60 * 60;
        } else {
            send("&cERROR in titles.yml, please specify a valid delay");
            send("&cBy default, delay was set to &f1m");
            return 20 * 60;
        }
    }

    public void getTitle() {
        if (titles.getString("titles.mode").equalsIgnoreCase("1")) {
            // Entries are keyed "0", "1", "2" and so on. Once key i is missing, entry 0 is shown
            // and i becomes 1. For example, with keys 0 to 2 the order is 0, 1, 2, 0, 1 and so on.
            if (titles.contains("titles.list of titles." + i)) {
                personalizedTitle(titles.getString("titles.list of titles." + i + ".title"),
                        titles.getString("titles.list of titles." + i + ".subtitle"));
                i++;
            } else {

                personalizedTitle(titles.getString("titles.list of titles." + 0 + ".title"),
                        titles.getString("titles.list of titles." + 0 + ".subtitle"));
                i = 1;
            }

        } else if (titles.getString("titles.mode").equalsIgnoreCase("2")) {
            // Picks a key in the range from zero up to, but not including, "max i". For example, a
            // value of 3 picks 0, 1 or 2. A "max i" of zero or less makes nextInt throw.
            i = r.nextInt(titles.getInt("titles.max i"));
            personalizedTitle(titles.getString("titles.list of titles." + i + ".title"),
                    titles.getString("titles.list of titles." + i + ".subtitle"));
        } else {
            send("&cERROR in titles.yml, please specify a valid message mode");
            send("&cBy default, mode was set to &f1");

            if (titles.contains("titles.list of titles." + i)) {
                personalizedTitle(titles.getString("titles.list of titles." + i + ".title"),
                        titles.getString("titles.list of titles." + i + ".subtitle"));

                i++;
            } else if (titles.contains("titles.list of titles." + 0)) {
                personalizedTitle(titles.getString("titles.list of titles." + 0 + ".title"),
                        titles.getString("titles.list of titles." + 0 + ".subtitle"));

                i = 1;
            }
        }
    }

    public void personalizedTitle(String title, String subtitle) {
        log(title, subtitle);
        // The timings are in seconds in titles.yml. Multiplying by 20 gives ticks, so a fade in of
        // 1 becomes 20.
        int fadeIn = titles.getInt("titles.title options.fade in") * 20;
        int stay = titles.getInt("titles.title options.stay") * 20;
        int fadeOut = titles.getInt("titles.title options.fade out") * 20;
        for (final Player player : Bukkit.getOnlinePlayers()) {
            sound(player);

            player.sendTitle(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(player, title)),
                    StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(player, subtitle)), fadeIn, stay, fadeOut);
        }
    }

    public void sound(Player player) {
        if (titles.getBoolean("titles.sound.enabled")) {

            player.playSound(player.getLocation(), Sound.valueOf(titles.getString("titles.sound.sound name")),
                    Float.parseFloat(titles.getString("titles.sound.volume")),
                    Float.parseFloat(titles.getString("titles.sound.pitch")));
        }
    }

    /**
     * The raw title and subtitle are logged before placeholders are resolved, because placeholder
     * values depend on each player.
     */
    public void log(String title, String subtitle) {
        if (titles.getBoolean("titles.log to console")) {
            String sent = plugin.getConfig().getString("config.messages.sent").replace("%what%", "Title") + " ";
            send(sent + "title: " + title + " &fsubtitle: " + subtitle);
        }
    }

    /**
     * Null until autoTitles() has run once.
     */
    public BukkitTask ID() {
        return runnable;
    }
}

/*
 * Shows each timer entry to players as a boss bar. TimedBroadcast's timer calls show() once for
 * every online player. show() builds a separate bar with that player's placeholders filled in, and
 * schedules a task that removes the bar later.
 */
package lele.SimpleBroadcaster;

import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Main class of the boss bar feature
 */
public class BossbarBroadcast extends TimedBroadcast {

    public BossbarBroadcast(Main plugin) {
        // "bossbar" makes the shared timer read the keys under "bossbar." and name the feature
        // Bossbar in console lines.
        super(plugin, "bossbar");
    }

    public void autoBossbar() {
        // Main calls this once at enable and cancels the task when autoBossbar is off.
        start();
    }

    FileConfiguration file() {
        return plugin.getBossbar();
    }

    /**
     * Shows the player a bar with the player's placeholders, removed again after "bossbar.stay"
     * seconds.
     */
    void show(Player player, String msg) {
        // start() must have set file first. Colour and style must be exact enum names, or valueOf
        // throws.
        final BossBar bar = Bukkit.createBossBar(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(player, msg)),
                BarColor.valueOf(file.getString("bossbar.color")), BarStyle.valueOf(file.getString("bossbar.style")));
        bar.addPlayer(player);

        // Each bar has its own removal task, so overlapping bars clear independently. For example,
        // a stay of 10 gives 200 ticks.
        new BukkitRunnable() {

            public void run() {
                bar.removeAll();
            }
        }.runTaskLater(plugin, file.getInt("bossbar.stay") * 20L);
    }
}

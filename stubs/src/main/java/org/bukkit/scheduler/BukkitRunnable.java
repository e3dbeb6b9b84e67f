package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for a task body that schedules itself.
 */
public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // The same runnable can be scheduled more than once here, unlike Bukkit, which throws
        // IllegalStateException.
        return Bukkit.getServer().getScheduler().schedule(this, delay, Math.max(period, 1), true);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return Bukkit.getServer().getScheduler().schedule(this, delay, Math.max(period, 1), false);
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getServer().getScheduler().schedule(this, delay, 0, true);
    }
}

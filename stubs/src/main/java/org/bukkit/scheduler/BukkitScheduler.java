package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the scheduler: it counts ticks and runs each task on the tick it is due, in the
 * order the tasks were scheduled. Asynchronous tasks run on the same ticks and are only marked as
 * not sync.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;
    private int ids;

    /**
     * A period of 0 or less runs the task once.
     */
    BukkitTask schedule(Runnable run, long delay, long period, boolean sync) {
        BukkitTask task = new BukkitTask(run, tick + Math.max(delay, 1), period, sync);
        tasks.add(task);
        return task;
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
        schedule(run, delay, Math.max(period, 1), true);
        return ++ids;
    }

    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (!task.isCancelled() && task.next == tick) {
                task.run.run();
                if (task.period > 0) {
                    task.next += task.period;
                } else {
                    task.cancel();
                }
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    public List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<>(tasks);
        pending.removeIf(BukkitTask::isCancelled);
        return pending;
    }

    public void cancelAll() {
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
    }
}

package org.bukkit.scheduler;

/**
 * Stand-in for a scheduled task: it runs at tick next, then every period ticks when period is
 * positive, until it is cancelled.
 */
public class BukkitTask {
    final Runnable run;
    long next;
    final long period;
    private boolean cancelled;

    BukkitTask(Runnable run, long next, long period) {
        this.run = run;
        this.next = next;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

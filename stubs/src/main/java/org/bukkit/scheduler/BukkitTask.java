package org.bukkit.scheduler;

/**
 * Stand-in for a scheduled task: it runs at tick next, then every period ticks when period is
 * positive, until it is cancelled.
 */
public class BukkitTask {
    final Runnable run;
    long next;
    final long period;
    private final boolean sync;
    private boolean cancelled;

    BukkitTask(Runnable run, long next, long period, boolean sync) {
        this.run = run;
        this.next = next;
        this.period = period;
        this.sync = sync;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * True for a task that runs on the server's main thread.
     */
    public boolean isSync() {
        return sync;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

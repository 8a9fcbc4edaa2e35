package org.bukkit.scheduler;

import org.bukkit.Bukkit;

/** Stand-in for Bukkit's BukkitTask: a task of the stand-in scheduler, due at tick next. */
public class BukkitTask {
    final int id;
    final Runnable runnable;
    final long period;
    long next;

    BukkitTask(int id, Runnable runnable, long next, long period) {
        this.id = id;
        this.runnable = runnable;
        this.next = next;
        this.period = period;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(id);
    }
}

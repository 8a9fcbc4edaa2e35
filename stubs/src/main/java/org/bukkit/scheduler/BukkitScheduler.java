package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: tasks run by a tick clock, 20 ticks a second, that tick() advances. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;
    private int lastId;

    BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(++lastId, runnable, now + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, period).id;
    }

    public void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    /** Advances the clock one tick and runs the tasks due, in the order they were scheduled. */
    public void tick() {
        now++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.next != now || !tasks.contains(task))
                continue;
            if (task.period > 0)
                task.next += task.period;
            else
                tasks.remove(task);
            task.runnable.run();
        }
    }
}

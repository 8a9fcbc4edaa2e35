package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's BukkitRunnable. */
public abstract class BukkitRunnable implements Runnable {
    /**
     * The plugin argument is ignored.
     */
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        return Bukkit.getScheduler().schedule(this, delay, 0);
    }
}

package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's Bukkit: the running stand-in server's world, players and scheduler. */
public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    /**
     * Only online players get the message here; Bukkit also sends it to the console.
     */
    public static int broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        return getOnlinePlayers().size();
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }
}

package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

/** Stand-in for Bukkit's Player: what a player sees and hears is printed behind his name. */
public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    public final Set<String> permissions = new HashSet<>();
    public Location location;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    private void show(String what) {
        out.println("[" + name + "] " + what);
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /**
     * The location, volume and pitch are ignored; only the sound's name is printed.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        show("(sound " + sound + ")");
    }

    public boolean teleport(Location to) {
        location = to;
        show("(teleported to " + to + ")");
        return true;
    }

    /**
     * The velocity is only printed, and the player's location never changes.
     */
    public void setVelocity(Vector velocity) {
        show("(velocity " + velocity + ")");
    }
}

package org.bukkit.block;

import org.bukkit.Location;

/** Stand-in for Bukkit's Block: where a block stands. */
public class Block {
    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}

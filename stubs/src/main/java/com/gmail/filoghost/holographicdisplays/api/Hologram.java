package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/** Stand-in for HolographicDisplays' Hologram: the text lines a player would see at its place. */
public class Hologram {
    private final Location location;
    private final List<String> lines = new ArrayList<>();

    Hologram(Location location) {
        this.location = location;
    }

    public void appendTextLine(String text) {
        lines.add(text);
    }

    public void clearLines() {
        lines.clear();
    }

    @Override
    public String toString() {
        return "Hologram at " + location + ": " + String.join(" | ", lines);
    }
}

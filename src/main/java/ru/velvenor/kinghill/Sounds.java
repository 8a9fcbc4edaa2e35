package ru.velvenor.kinghill;

import org.bukkit.Sound;

/**
 * Villager sounds under their names before 1.9. Later servers renamed them, so each keeps its
 * names in age order, and bukkitSound() returns the first one the running server's Sound has.
 */
public enum Sounds {
    VILLAGER_IDLE("VILLAGER_IDLE", "ENTITY_VILLAGER_AMBIENT"),
    VILLAGER_YES("VILLAGER_YES", "ENTITY_VILLAGER_YES"),
    VILLAGER_NO("VILLAGER_NO", "ENTITY_VILLAGER_NO"),
    VILLAGER_HAGGLE("VILLAGER_HAGGLE", "ENTITY_VILLAGER_TRADING", "ENTITY_VILLAGER_TRADE");

    private final String[] names;

    Sounds(String... names) {
        this.names = names;
    }

    public Sound bukkitSound() {
        for (String name : names) {
            try {
                return Sound.valueOf(name);
            } catch (IllegalArgumentException e) {
                // This server has another name for it.
            }
        }
        return null;
    }
}

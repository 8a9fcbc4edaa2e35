package org.bukkit;

/** Stand-in for Bukkit's Sound: the current names of the villager sounds only. */
public enum Sound {
    ENTITY_VILLAGER_AMBIENT, ENTITY_VILLAGER_YES, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_TRADE
}

package org.bukkit.command;

/** Stand-in for Bukkit's Command: a name and the usage lines that plugin.yml gives it. */
public abstract class Command {
    protected final String name, usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }
}

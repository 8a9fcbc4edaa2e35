package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's JavaPlugin: the stand-in server creates it and hands it its name, data folder and commands. */
public abstract class JavaPlugin {
    private Server server;
    private String name;
    private Path configFile;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    public void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.configFile = dataFolder.toPath().resolve("config.yml");
        this.commands = commands;
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration(configFile, getClass().getClassLoader().getResource("config.yml"));
    }

    /**
     * A failed save throws here; Bukkit's saveConfig logs the error instead.
     */
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This is a plain JDK logger under the plug-in's name; Bukkit gives a plug-in logger that
     * prefixes its records with that name.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}

/*
 * Plugin entry point that loads the config, looks up a Vault economy, restores the king block and
 * hologram spots from the config and registers the command. Its public static fields are the
 * shared state that the command handler and the scheduler classes read and write. A repeating
 * check started on enable launches the per-second king task while anyone is online and cancels it
 * when the server empties. The same check rewrites the hologram with the current holders of the
 * block.
 */
package ru.velvenor.kinghill;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import ru.velvenor.kinghill.scheduler.Manager;
import ru.velvenor.kinghill.scheduler.Scheduler;

public class Main extends JavaPlugin {
    public static JavaPlugin instance;
    public static Economy econ = null;
    public static Location blockKing;
    public static Location blockHologram;
    public static Hologram holo;
    public static List<String> holoLine = new ArrayList<>();
    public static Manager manager;

    @Override
    public void onEnable() {
        // Runs before the reads below, so defaults copied into the config are available to them.
        loadConfig();
        instance = this;
        setupEconomy();
        // Expects world,x,y,z as written by the setblock command, with whole-number coordinates.
        String[] strLoc = getConfig().getString("Location").split(",");
        blockKing = new Location(Bukkit.getWorld(strLoc[0]), Integer.parseInt(strLoc[1]), Integer.parseInt(strLoc[2]), Integer.parseInt(strLoc[3]));
        if(blockKing != null) {
            manager = new Manager();
            checkOnline();
        }
        String[] strHolo = getConfig().getString("Hologram.location").split(",");
        blockHologram = new Location(Bukkit.getWorld(strHolo[0]), Double.parseDouble(strHolo[1]), Double.parseDouble(strHolo[2]), Double.parseDouble(strHolo[3]));
        holo = HologramsAPI.createHologram(instance, blockHologram);
        // The raw lines, still holding %player%, are shown until the first online check rewrites
        // them.
        holoLine = getConfig().getStringList("Hologram.line");
        holoLine.forEach(s -> holo.appendTextLine(s));
        PluginCommand kinghillCommand = getCommand("kinghill");
        if(kinghillCommand != null)
            kinghillCommand.setExecutor(new CommandHandler());
        else
            getLogger().warning("\"/kinghill\" command not found in plugin.yml.");
    }

    @Override
    public void onDisable() {
    }

    public void loadConfig() {
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
    /**
     * Runs every Scheduler.checkOnline seconds, since 20 ticks make a second: a value of 5 gives a
     * 100-tick period and first delay.
     */
    public void checkOnline() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new BukkitRunnable() {
            @Override
            public void run() {
                if (Bukkit.getOnlinePlayers().size() >= 1 ) {
                    // A null id means the king task is not running, so it is started here and then
                    // left running while players stay online.
                    if (Scheduler.schedulerUpdateLocation == null)
                        manager.onStartKing();
                    Main.holo.clearLines();
                    String playerName = ChatColor.translateAlternateColorCodes('&', instance.getConfig().getString("Hologram.noplayer"));
                    // With one to three players on the block their names are joined, for example A
                    // and B give "A, B"; with none, or four and more, the noplayer text stays.
                    if(manager.listPlayers.size() > 0 && manager.listPlayers.size() < 4) {
                        playerName = "";
                        for (int i = 0; i < manager.listPlayers.size(); i++) {
                            if (i > 0)
                                playerName += ", ";
                            playerName += manager.listPlayers.get(i).getName();
                        }
                    }
                    for(String s: holoLine)
                        holo.appendTextLine(s.replace("%player%", playerName));
                } else {
                    // Cancelling the task and nulling its id when the server is empty lets the
                    // next check that finds players start a fresh task.
                    if(Scheduler.schedulerUpdateLocation != null) {
                        Bukkit.getScheduler().cancelTask(Scheduler.schedulerUpdateLocation);
                        Scheduler.schedulerUpdateLocation = null;
                    }
                }
            }
        }, 20L * getConfig().getInt("Scheduler.checkOnline"), 20L * getConfig().getInt("Scheduler.checkOnline"));


    }

    /**
     * Leaves econ null when no economy provider is registered, which addMoney checks before
     * paying.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
        }

        return (econ != null);
    }
    /**
     * Messages and sound are sent only when the deposit succeeds. A failed deposit is silent, and
     * without an economy nothing is paid.
     */
    public static void addMoney(Player p, double count) {
        if(econ == null)
            return;
        EconomyResponse r = econ.depositPlayer(p, count);
        if(r.transactionSuccess()) {
            p.sendMessage(instance.getConfig().getString("Message.king-zavat-yspesen-line1").replace("&", "§"));
            p.sendMessage(instance.getConfig().getString("Message.king-zavat-yspesen-line2").replace("&", "§"));
            p.sendMessage(instance.getConfig().getString("Message.king-zavat-yspesen-line3").replace("&", "§"));
            p.sendMessage(instance.getConfig().getString("Message.king-zavat-yspesen-line4").replace("&", "§"));
            p.playSound(p.getLocation(), Sounds.VILLAGER_YES.bukkitSound(), 2f, 1f);
        }
    }
}

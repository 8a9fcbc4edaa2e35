/*
 * Handles the /kinghill command for players. With no arguments it shows the help text. setblock
 * and setholo save the player's current block as the king block or the hologram spot, both in the
 * static fields on Main and in the config. reload rereads the config. setblock and setholo match
 * case-sensitively, while reload ignores case. Players without the king.admin permission get the
 * no-permission text, a refusal sound and a false return.
 */
package ru.velvenor.kinghill;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        // Only players can run it; the console gets the usage.
        if(!(sender instanceof Player))
            return false;
        if(sender.hasPermission("king.admin")) {
            Player p = (Player)sender;
            if (args.length == 0) {
                // Each message comes from the config with & turned into §, so the color codes
                // written there show in chat.
                p.sendMessage(Main.instance.getConfig().getString("Message.line1").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line2").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line3").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line4").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line5").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line6").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line7").replace("&", "§"));
                p.sendMessage(Main.instance.getConfig().getString("Message.line8").replace("&", "§"));
                p.playSound(p.getLocation(), Sounds.VILLAGER_IDLE.bukkitSound(), 2f, 1f);
                return true;
            } else if (args[0].equals("setblock")) {
                // Built from whole block coordinates with no yaw or pitch, so it equals the block
                // location the scheduler compares against every second; a player standing at x
                // 10.7 stores 10.
                Location loc = new Location(p.getWorld(), p.getLocation().getBlockX(), p.getLocation().getBlockY() , p.getLocation().getBlockZ());
                Main.blockKing = loc;
                // Saved as world,x,y,z, for example world,10,64,-5, which is the format Main
                // splits on commas and parses back when the plugin enables.
                Main.instance.getConfig().set("Location", loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
                Main.instance.saveConfig();
                p.sendMessage(Main.instance.getConfig().getString("Message.setblock").replace("&", "§"));
                p.playSound(p.getLocation(), Sounds.VILLAGER_YES.bukkitSound(), 2f, 1f);
                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                // Rereads the file so that later getString calls in every class see edited
                // messages and settings.
                Main.instance.reloadConfig();
                p.sendMessage(Main.instance.getConfig().getString("Message.reloadconfig").replace("&", "§"));
                p.playSound(p.getLocation(), Sounds.VILLAGER_YES.bukkitSound(), 2f, 1f);
                return true;
            } else if (args[0].equals("setholo")) {
                Location loc = new Location(p.getWorld(), p.getLocation().getBlockX(), p.getLocation().getBlockY() , p.getLocation().getBlockZ());
                Main.blockHologram = loc;
                // Uses the same world,x,y,z format; Main reads it with parseDouble, which also
                // accepts these whole numbers, and creates the hologram there on enable.
                Main.instance.getConfig().set("Hologram.location", loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
                Main.instance.saveConfig();
                p.sendMessage(Main.instance.getConfig().getString("Message.setholo").replace("&", "§"));
                p.playSound(p.getLocation(), Sounds.VILLAGER_YES.bukkitSound(), 2f, 1f);
                return true;
            }
            // Any other argument is accepted silently.
            return true;
        } else {
            Player p = (Player)sender;
            sender.sendMessage(Main.instance.getConfig().getString("Message.noperm_line1").replace("&", "§"));
            sender.sendMessage(Main.instance.getConfig().getString("Message.noperm_line2").replace("&", "§"));
            sender.sendMessage(Main.instance.getConfig().getString("Message.noperm_line3").replace("&", "§"));
            sender.sendMessage(Main.instance.getConfig().getString("Message.noperm_line4").replace("&", "§"));
            p.playSound(p.getLocation(), Sounds.VILLAGER_NO.bukkitSound(), 2f, 1f);
            // Returning false makes Bukkit also send the command's usage from plugin.yml.
            return false;
        }
    }
}

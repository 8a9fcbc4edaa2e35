/*
 * Runs the king-of-the-hill game. A task every second tracks which online players stand on the
 * king block, counts time for a sole holder, and pays and announces after thirty counted seconds.
 * When more than one player holds the block, a delayed task pushes them all off after the
 * configured time. State is shared through the static task handles here and the player list on
 * Main.manager, which Main's online check also reads.
 */
package ru.velvenor.kinghill.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ru.velvenor.kinghill.Main;
import ru.velvenor.kinghill.Sounds;

public class Scheduler {
    /**
     * Id of the repeating king task, or null when it is not running; Main starts and cancels the
     * task through it.
     */
    public static Integer schedulerUpdateLocation;
    /**
     * Pending push task, non-null only while one is scheduled, so at most one push waits at a
     * time.
     */
    public static BukkitTask backTask;

    public static void updateLocation() {
        //Тут происходит поиск игроков
        schedulerUpdateLocation = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.instance, new BukkitRunnable() {
            // A single counter for the whole task, not one per player. It rises by one each second
            // a listed player stands alone on the block, reaching 30 after 30 seconds at 20 ticks
            // per run.
            int timePlayed = 0;
            @Override
            public void run() {
                // Players who quit leave the list.
                Main.manager.listPlayers.retainAll(Bukkit.getOnlinePlayers());
                Bukkit.getOnlinePlayers().forEach(p -> {
                    //проверка если блок где стоит игрок равен блокК оторый указан в конфиге
                    if(p.getLocation().getBlock().getLocation().equals(Main.blockKing)) {
                        //контейнс проверяет есть ли в списке игрок если да то обновляет там список таймер
                        if (Main.manager.listPlayers.contains(p)) {
                            // Counting happens only while the list holds one player; with two or
                            // more on it, the push is scheduled instead.
                            if (Main.manager.listPlayers.size() <= 1) {
                                //обновляет время хейта
                                timePlayed++;
                                if (timePlayed >= 30) {
                                    Bukkit.broadcastMessage(Main.instance.getConfig().getString("Message.king-zaxvat-line1").replace("&", "§"));
                                    Bukkit.broadcastMessage(Main.instance.getConfig().getString("Message.king-zaxvat-line2").replace("%player%", p.getName()).replace("&", "§"));
                                    Bukkit.broadcastMessage(Main.instance.getConfig().getString("Message.king-zaxvat-line3").replace("%player%", p.getName()).replace("&", "§"));
                                    Bukkit.broadcastMessage(Main.instance.getConfig().getString("Message.king-zaxvat-line4").replace("&", "§"));
                                    // Pays the configured rewardMoney through Main.addMoney, then
                                    // clears the list and counter. On the next run a player still
                                    // on the block is added again as a new holder, and the count
                                    // restarts from zero.
                                    Main.addMoney(p, Main.instance.getConfig().getDouble("rewardMoney"));
                                    Main.manager.listPlayers.clear();
                                    timePlayed = 0;
                                }
                            } else if (backTask == null) {
                                backPlayers();
                            }
                        //игрок только что встал на блок - добавляет его в список
                        } else {
                            Main.manager.listPlayers.add(p);
                            // A second arrival contests the block: every listed player gets the
                            // contest message, and on the next run the branch above schedules the
                            // push.
                            if (Main.manager.listPlayers.size() > 1) {
                                Main.manager.listPlayers.forEach(player -> {
                                    player.sendMessage(Main.instance.getConfig().getString("Message.king-player-king-2-nostart-line1").replace("&", "§"));
                                    player.sendMessage(Main.instance.getConfig().getString("Message.king-player-king-2-nostart-line2").replace("&", "§"));
                                    player.sendMessage(Main.instance.getConfig().getString("Message.king-player-king-2-nostart-line3").replace("&", "§"));
                                    player.sendMessage(Main.instance.getConfig().getString("Message.king-player-king-2-nostart-line4").replace("&", "§"));
                                    player.playSound(p.getLocation(), Sounds.VILLAGER_NO.bukkitSound(), 2f, 1f);
                                });
                            } else {
                                p.sendMessage(Main.instance.getConfig().getString("Message.king-start-line1").replace("&", "§"));
                                p.sendMessage(Main.instance.getConfig().getString("Message.king-start-line2").replace("&", "§"));
                                p.sendMessage(Main.instance.getConfig().getString("Message.king-start-line3").replace("&", "§"));
                                p.sendMessage(Main.instance.getConfig().getString("Message.king-start-line4").replace("&", "§"));
                                p.playSound(p.getLocation(), Sounds.VILLAGER_IDLE.bukkitSound(), 2f, 1f);
                                // Only the first holder resets the counter, so a fresh count
                                // starts at zero.
                                timePlayed = 0;
                            }
                        }
                    } else if(Main.manager.listPlayers.contains(p)) {
                        //Убирает игрока из списка если игрок не на блоке
                        Main.manager.listPlayers.remove(p);
                    }
                });
            }
        }, 20L, 20L);
    }
    //Через заданное время отбрасывает всех игроков с блока и отправляет им сообщение
    public static void backPlayers() {
        backTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The push happens only if the block is still contested when the delay ends;
                // otherwise the task just clears its handle.
                if (Main.manager.listPlayers.size() > 1) {
                    Main.manager.listPlayers.forEach(p -> {
                        // Each player is placed one block above the king block and then thrown
                        // backward at 1.5 times their look direction.
                        Location loc = new Location(Main.blockKing.getWorld(), Main.blockKing.getBlockX(), Main.blockKing.getBlockY() + 1, Main.blockKing.getBlockZ());
                        p.teleport(loc);
                        p.setVelocity(p.getLocation().getDirection().multiply(-1.5D));
                        p.sendMessage(Main.instance.getConfig().getString("Message.king-pushed-player-line1").replace("&", "§"));
                        p.sendMessage(Main.instance.getConfig().getString("Message.king-pushed-player-line2").replace("&", "§"));
                        p.sendMessage(Main.instance.getConfig().getString("Message.king-pushed-player-line3").replace("&", "§"));
                        p.sendMessage(Main.instance.getConfig().getString("Message.king-pushed-player-line4").replace("&", "§"));
                        p.playSound(p.getLocation(), Sounds.VILLAGER_HAGGLE.bukkitSound(), 2f, 1f);
                    });
                    Main.manager.listPlayers.clear();
                }
                // Clearing the handle lets the next contested run schedule another push.
                backTask.cancel();
                backTask = null;
            }
        }.runTaskLater(Main.instance, 20L * Main.instance.getConfig().getInt("Scheduler.backPlayers"));
    }
}

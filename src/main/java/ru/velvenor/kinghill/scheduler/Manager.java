/*
 * Holds the shared list of players on the king block and starts the king task.
 */
package ru.velvenor.kinghill.scheduler;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class Manager {
    public ArrayList<Player> listPlayers = new ArrayList<>();
    public void onStartKing() {
        Scheduler.updateLocation();
    }
}

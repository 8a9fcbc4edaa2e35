package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** Stand-in for Vault's Economy: an in-memory economy that the stand-in server registers at start. */
public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    /** Adds a deposit of zero or more to the player's balance; refuses a negative one. */
    public EconomyResponse depositPlayer(Player player, double amount) {
        if (amount < 0)
            return new EconomyResponse(false);
        balances.merge(player.getName(), amount, Double::sum);
        return new EconomyResponse(true);
    }

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }
}

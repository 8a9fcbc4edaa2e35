package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in server, the host's part only: it loads the plug-in named by plugin.yml on the classpath,
 * keeps one world and the players in it, and takes one action a console line.
 */
public class Server {
    static final String HELP = "Lines: join P | perm P PERMISSION | move P X Y Z [YAW PITCH] | type P /COMMAND | /COMMAND | wait SECONDS | holograms | balance P | quit P | stop";
    final World world = new World("world");
    final Map<String, Player> players = new LinkedHashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager services = new ServicesManager();
    private final Economy economy = new Economy();
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts on the folder root, as a server does: the plug-in's data folder is root/plugins/NAME. */
    @SuppressWarnings("unchecked")
    public Server(File root, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.server = this;
        HologramsAPI.holograms.clear();
        // The economy provider is registered before the plug-in enables, so the plug-in finds one
        // from the start; on a real server another plug-in has to provide it.
        services.register(Economy.class, economy);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        Map<String, PluginCommand> commands = new LinkedHashMap<>();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((command, properties) ->
                commands.put(command, new PluginCommand(command, (String) properties.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), commands);
        // Unlike Bukkit, no onLoad call comes before onEnable, and enabling happens inside this
        // constructor, before any console line.
        plugin.onEnable();
        out.println(name + " enabled");
    }

    public ServicesManager getServicesManager() {
        return services;
    }

    /** Carries out one console line; false once the line stops the server. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        if (player == null && words.length > 1 && Arrays.asList("perm", "move", "type", "quit").contains(words[0])) {
            out.println("No player " + words[1] + " is online.");
            return true;
        }
        switch (words[0] + " " + words.length) {
            case "join 2":
                players.put(words[1], new Player(words[1], new Location(world, 0.5, 64, 0.5), out));
                out.println(words[1] + " joined at " + players.get(words[1]).getLocation());
                break;
            case "perm 3":
                player.permissions.add(words[2]);
                break;
            case "move 5":
            case "move 7":
                float yaw = words.length > 5 ? Float.parseFloat(words[5]) : 0, pitch = words.length > 5 ? Float.parseFloat(words[6]) : 0;
                player.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), yaw, pitch);
                break;
            case "wait 2":
                // The ticks run back to back with no real time between them: wait 1.5 gives 30
                // ticks, and a wait under 0.025 seconds rounds to none.
                for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--)
                    scheduler.tick();
                break;
            case "holograms 1":
                HologramsAPI.holograms.forEach(out::println);
                break;
            case "balance 2":
                out.println(words[1] + " has " + economy.getBalance(words[1]));
                break;
            case "quit 2":
                players.remove(words[1]);
                out.println(words[1] + " left");
                break;
            case "stop 1":
                // Bukkit cancels a disabled plug-in's scheduled tasks; here they stay in the
                // scheduler.
                plugin.onDisable();
                out.println("Stopped");
                return false;
            default:
                if (words[0].equals("type") && words.length > 2 && words[2].startsWith("/"))
                    command(player, words[2].substring(1), Arrays.copyOfRange(words, 3, words.length));
                else if (words[0].startsWith("/"))
                    command(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                else
                    out.println(HELP);
        }
        return true;
    }

    private void command(CommandSender sender, String label, String[] args) {
        PluginCommand command = plugin.getCommand(label);
        if (command == null)
            sender.sendMessage("Unknown command.");
        else
            command.execute(sender, label, args);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Server server = new Server(new File("."), out);
        out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!server.console(line))
                    break;
            } catch (RuntimeException e) {
                out.println("That line failed: " + e);
            }
        }
    }
}

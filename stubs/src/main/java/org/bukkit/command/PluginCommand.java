package org.bukkit.command;

/** Stand-in for Bukkit's PluginCommand: a command of plugin.yml, run by the executor its plug-in sets. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false the sender gets the usage, "<command>" naming the label. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && usage != null)
            for (String line : usage.replace("<command>", label).split("\n"))
                sender.sendMessage(line);
    }
}

// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.command;

/** A command that a plugin.yml declares, run by its executor. */
public class Command
{
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args)
    {
        executor.onCommand(sender, this, label, args);
    }
}

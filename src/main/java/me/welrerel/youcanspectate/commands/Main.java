package me.welrerel.youcanspectate.commands;

import me.welrerel.youcanspectate.YouCanSpectate;
import me.welrerel.youcanspectate.utils.GUIs;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor for the whitelistgui command. Only a player with youcanspectate.whitelist.open who
 * passes no arguments gets the main menu; everyone else gets a message from messages.yml. It
 * always returns true, so Bukkit never shows the command's usage text.
 */
public class Main implements CommandExecutor
{
    private YouCanSpectate plugin;

    public Main(YouCanSpectate plugin)
    {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender,
                             Command command,
                             String label,
                             String[] args)
    {
        // If the player sent the command
        if (sender instanceof Player)
        {
            Player player = (Player) sender;
            // If the player has permission to open the menu
            if (player.hasPermission("youcanspectate.whitelist.open"))
            {
                // If no arguments...
                if (args.length == 0)
                {
                    // Open the inventory
                    GUIs guis = new GUIs(plugin);
                    guis.openMainMenu(player);
                } // If arguments are found...
                // This check and the one above exclude each other, so exactly one branch runs for
                // a permitted player.
                if (args.length > 0)
                {
                    // Send a message to the player
                    player.sendMessage(
                            translate(
                                    plugin.getMessages()
                                            .getString("arguments")
                            )
                    );
                }
            } // If doesn't has permission
            else player.sendMessage(
                    translate(
                            plugin.getMessages()
                                    .getString("not-permission")
                    )
            );
        }
        // If the console sent the command
        else
        {
            // Send a message to the console
            sender.sendMessage(
                    translate(
                            plugin.getMessages()
                                    .getString("from-console")
                    )
            );
        }
        // Return true
        return true;
    }

    /**
     * Turns '&' colour codes into Minecraft formatting, e.g. "&cNo" becomes "No" in red.
     */
    private String translate(String string)
    {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}

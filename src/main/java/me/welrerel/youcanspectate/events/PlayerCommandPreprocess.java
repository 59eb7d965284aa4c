package me.welrerel.youcanspectate.events;

import me.welrerel.youcanspectate.YouCanSpectate;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blocks commands for players who are not whitelisted while the whitelist is on and
 * prevent-commands is true.
 */
public class PlayerCommandPreprocess implements Listener
{
    private YouCanSpectate plugin;

    public PlayerCommandPreprocess(YouCanSpectate plugin)
    {
        this.plugin = plugin;
    }

    /**
     * The message includes the leading slash, which substring(1) drops. Only a bare whitelistgui
     * or wgui passes, in any case. "/WGUI" gives ["WGUI"] and passes, and "/wgui " gives ["wgui"]
     * because split drops trailing empty strings, so it passes too. "/wgui x" gives ["wgui", "x"]
     * and is cancelled, as is "/youcanspectate:wgui", which gives ["youcanspectate:wgui"].
     */
    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event)
    {
        Player player = event.getPlayer();
        // Checked first, so nothing else is read while the feature is off.
        if (!plugin.getConfig().getBoolean("prevent-commands")) return;
        // If whitelist is enabled and the player is not whitelisted
        if (plugin.getWhitelist().isEnabled() && !plugin.getWhitelist().isWhitelisted(player))
        {
            // If the player has the bypass permission
            if (player.hasPermission("youcanspectate.bypass.commands")) return;
            // Get the command
            String[] command = event.getMessage().substring(1).split(" ");
            // If the player uses a no blocked command
            if ((command[0].equalsIgnoreCase("whitelistgui") || command[0].equalsIgnoreCase("wgui")) && command.length == 1) return;
            // Send a message to the player
            player.sendMessage(
                    translate(
                            plugin.getMessages().getString("prevent-commands"))
            );
            // Cancel the event
            event.setCancelled(true);
        }
    }

    private String translate(String string)
    {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}

package me.welrerel.youcanspectate.events;

import me.welrerel.youcanspectate.YouCanSpectate;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Blocks chat from players who are not whitelisted while the whitelist is on and prevent-talk is
 * true in config.yml.
 */
public class AsyncPlayerChat implements Listener
{
    private YouCanSpectate plugin;

    public AsyncPlayerChat(YouCanSpectate plugin)
    {
        this.plugin = plugin;
    }

    /**
     * This event is normally fired off the main server thread, so the config, whitelist and
     * permission reads below happen on that thread. The bypass permission is checked only for
     * players who would otherwise be blocked.
     */
    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event)
    {
        Player player = event.getPlayer();
        // If talking is prevented, the whitelist is enabled and the player is not whitelisted
        if (plugin.getConfig().getBoolean("prevent-talk") && plugin.getWhitelist().isEnabled() && !plugin.getWhitelist().isWhitelisted(player))
        {
            // If the player has the bypass permission
            if (player.hasPermission("youcanspectate.bypass.talk")) return;
            // Send a message to the player
            player.sendMessage(
                    translate(
                            plugin.getMessages().getString("prevent-talk"))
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

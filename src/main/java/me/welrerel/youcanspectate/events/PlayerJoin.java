package me.welrerel.youcanspectate.events;

import me.welrerel.youcanspectate.YouCanSpectate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * On join while the whitelist is on, a player not on it is told so, put in spectator and joins
 * without a join message. A whitelisted player found in spectator is released to the server's
 * default game mode.
 */
public class PlayerJoin implements Listener
{
    private YouCanSpectate plugin;

    public PlayerJoin(YouCanSpectate plugin)
    {
        this.plugin = plugin;
    }

    /**
     * HIGHEST runs after all lower priorities, with only MONITOR later, so the cleared join
     * message is not set again by most other join listeners.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        // While the whitelist is off, a joining spectator is left as is. Before a release, a
        // player whose feet or eye block is not both empty and passable is moved on top of the
        // highest block of its column.
        Player player = event.getPlayer();

        // If the whitelist is disabled, do nothing
        if (!plugin.getWhitelist().isEnabled()) return;
        /*
            If the whitelist is enabled
            If the player is not whitelisted, set the gameMode to spectator
        */
        if (!plugin.getWhitelist().isWhitelisted(player))
        {
            // Send a message to the player
            player.sendMessage(
                    translate(
                            plugin.getMessages().getString("on-join"))
            );
            // If the player is not in spectator mode
            if (player.getGameMode() != GameMode.SPECTATOR) player.setGameMode(GameMode.SPECTATOR); // Set the gameMode to spectator
            // Set join message to null
            event.setJoinMessage(null);
        }
        // If the whitelist is enabled and the player is whitelisted and the player is in spectator mode
        else if (player.getGameMode() == GameMode.SPECTATOR)
        {
            // Check if the player is in a safe position
            // If the player is in an unsafe position
            if (!player.getLocation().clone().getBlock().isEmpty() || !player.getLocation().clone().getBlock().isPassable() || !player.getEyeLocation().clone().getBlock().isEmpty() || !player.getEyeLocation().clone().getBlock().isPassable())
            {
                // We store the player location
                Location newLocation = player.getLocation();
                // Find the Y on top of the highest block in the location
                newLocation.setY(
                        player.getWorld().getHighestBlockYAt(
                                newLocation
                        ) + 1
                );
                // Teleport the player onto the highest block
                player.teleport(newLocation);
            }
            // Change the gameMode
            player.setGameMode(
                    Bukkit.getDefaultGameMode()
            );
        }
    }

    /**
     * '&' colour codes become Minecraft formatting, e.g. "&eHi" shows "Hi" in yellow.
     */
    private String translate(String string)
    {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}

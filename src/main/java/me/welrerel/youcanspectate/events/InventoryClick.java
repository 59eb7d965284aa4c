package me.welrerel.youcanspectate.events;

import java.io.IOException;

import me.welrerel.youcanspectate.YouCanSpectate;
import me.welrerel.youcanspectate.utils.GUIHolder;
import me.welrerel.youcanspectate.utils.GUIs;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Handles clicks inside the plugin's menus, which are recognised by a GUIHolder inventory holder;
 * clicks in any other inventory are left untouched.
 */
public class InventoryClick implements Listener
{
    private YouCanSpectate plugin;

    public InventoryClick(YouCanSpectate plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        // Assumes the clicker is a Player, since the handler needs player calls such as playSound
        // and sendMessage.
        Player player = (Player) event.getWhoClicked();
        Inventory inventory = event.getInventory();

        // A click on an empty slot does nothing; while a menu is open it is still cancelled, so no
        // item can be put into the menu.
        if (event.getCurrentItem() == null)
        {
            if (inventory.getHolder() instanceof GUIHolder) event.setCancelled(true);
            return;
        }

        if (inventory.getHolder() instanceof GUIHolder)
        {
            GUIHolder holder = (GUIHolder) inventory.getHolder();
            // A click in the player's own inventory below the menu is only cancelled: its items
            // are no buttons and cannot be moved into the menu.
            if (event.getClickedInventory() != inventory)
            {
                event.setCancelled(true);
                return;
            }
            // A fresh GUIs is built per click; only the add and remove buttons use it.
            GUIs guis = new GUIs(plugin);

            // Main menu buttons are told apart only by material. LIME_DYE turns the whitelist off,
            // GRAY_DYE turns it on, BOOK opens the add menu, BARRIER the remove menu and
            // FLOWER_BANNER_PATTERN reloads. Any other material does nothing but is still
            // cancelled. Each button checks its own permission first; without it the player hears
            // the sound, gets not-permission-action and the menu closes.
            if (holder.getType() == GUIHolder.Type.MAIN)
            {
                // The sound is the "sound" entry in config.yml passed to Sound.valueOf, so it must
                // be the exact name of a Sound constant. An unknown name throws
                // IllegalArgumentException and a missing entry throws NullPointerException before
                // any message is sent. Volume and pitch are both 1.
                switch (event.getCurrentItem().getType())
                {
                    // If turn item is clicked
                    case LIME_DYE:
                        // If player hasn't permission to toggle the whitelist
                        if (!player.hasPermission("youcanspectate.whitelist.toggle"))
                        {
                            // Play a sound and send a message
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            player.sendMessage(
                                    translate(
                                            plugin
                                                    .getMessages()
                                                    .getString("not-permission-action")
                                    )
                            );
                            player.closeInventory();
                        }
                        // If hasPermission
                        else
                        {
                            // Play a sound and send a message to the player
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            // Order: confirm, turn the whitelist off, then release every online
                            // spectator, not only the ones this plugin switched. A spectator whose
                            // feet or eye block is not both empty and passable is first moved on
                            // top of the highest block of its column. It is then set to the server's
                            // default game mode. A player left in the air gets a fall distance of
                            // Integer.MIN_VALUE, so falling cannot build up a positive distance
                            // and the landing deals no fall damage.
                            player.sendMessage(
                                    translate(
                                            plugin.getMessages().getString("whitelist-disabled")
                                    )
                            );
                            // Disable the whitelist
                            plugin.getWhitelist().setEnabled(false);
                            // Turn the gameMode of the players that are in spectator mode
                            for (Player online : Bukkit.getOnlinePlayers())
                            {
                                // If the player has spectator gameMode
                                if (online.getGameMode() == GameMode.SPECTATOR)
                                {
                                    // Check if the player is in a safe position
                                    // If the player is in an unsafe position
                                    if (!online.getLocation().clone().getBlock().isEmpty() || !online.getLocation().clone().getBlock().isPassable() || !online.getEyeLocation().clone().getBlock().isEmpty() || !online.getEyeLocation().clone().getBlock().isPassable())
                                    {
                                        // We store the player location
                                        Location newLocation = online.getLocation();
                                        // Find the Y on top of the highest block in the location
                                        newLocation.setY(
                                                online.getWorld().getHighestBlockYAt(
                                                        newLocation
                                                ) + 1
                                        );
                                        // Teleport the player onto the highest block
                                        online.teleport(newLocation);
                                    }
                                    // Set the player to the default gameMode
                                    online.setGameMode(
                                            Bukkit.getDefaultGameMode()
                                    );
                                    // If the player is not on ground
                                    if (!online.isOnGround())
                                        // Stop fall damage
                                        online.setFallDistance(
                                                Integer.MIN_VALUE
                                        );
                                }
                            }
                            // Closed only after every online player has been processed.
                            player.closeInventory();
                        }
                        break;


                    // If turn off item is clicked
                    case GRAY_DYE:
                        // If player hasn't permission to toggle the whitelist
                        if (!player.hasPermission("youcanspectate.whitelist.toggle"))
                        {
                            // Play a sound and send a message
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            player.sendMessage(
                                    translate(plugin.getMessages().getString("not-permission-action"))
                            );
                            player.closeInventory();
                        }
                        // If hasPermission
                        else
                        {
                            // Play a sound and send a message to the player
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            // Enabling only moves online players who are neither whitelisted nor
                            // already spectators into spectator. No position check is needed for
                            // that direction.
                            player.sendMessage(
                                    translate(plugin.getMessages().getString("whitelist-enabled"))
                            );
                            // Enable the whitelist
                            plugin.getWhitelist().setEnabled(true);
                            // Turn gameMode of the players that are not whitelisted to spectator
                            for (Player online : Bukkit.getOnlinePlayers())
                            {
                                // If the online player is not in a spectator mode and it's not whitelisted
                                if (online.getGameMode() != GameMode.SPECTATOR && !plugin.getWhitelist().isWhitelisted(online))
                                    // Turn gameMode of the player to spectator
                                    online.setGameMode(GameMode.SPECTATOR);
                            }
                            player.closeInventory();
                        }
                        break;


                    // If add item is clicked
                    case BOOK:
                        // If player hasn't permission to add players to the whitelist
                        if (!player.hasPermission("youcanspectate.whitelist.add"))
                        {
                            // Play a sound and send a message to the player
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            player.sendMessage(
                                    translate(plugin.getMessages().getString("not-permission-action"))
                            );
                            player.closeInventory();
                        }
                        // If hasPermission
                        else
                        {
                            // Play a sound
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            // Check if there are players to add
                            if (guis.openAddMenu(player))
                            {
                                // Send a message to the player
                                player.sendMessage(
                                        translate(plugin.getMessages().getString("no-players-to-add"))
                                );
                                // Close the inventory
                                player.closeInventory();
                            }
                        }
                        // When openAddMenu returns true, the player gets no-players-to-add and the
                        // inventory is closed; otherwise what the player sees is left to
                        // openAddMenu.
                        break;


                    // If remove item is clicked
                    case BARRIER:
                        // If player hasn't permission to remove players from the whitelist
                        if (!player.hasPermission("youcanspectate.whitelist.remove"))
                        {
                            // Play a sound and send a message to the player
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            player.sendMessage(
                                    translate(plugin.getMessages().getString("not-permission-action")
                                    )
                            );
                            player.closeInventory();
                        }
                        // If hasPermission
                        else
                        {
                            // Play a sound
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            // Check if there are players to remove
                            if (guis.openRemoveMenu(player))
                            {
                                // Send a message to the player
                                player.sendMessage(
                                        translate(plugin.getMessages().getString("no-players-to-remove")
                                        )
                                );
                                // Close the inventory
                                player.closeInventory();
                            }
                        }
                        // Same contract as the add button: a true result from openRemoveMenu means
                        // no-players-to-remove, and the inventory is closed.
                        break;


                    // If reload item is clicked
                    // If player hasn't permission to reload the plugin
                    case FLOWER_BANNER_PATTERN:
                        if (!player.hasPermission("youcanspectate.whitelist.reload"))
                        {
                            // Play a sound and send a message to the player
                            player.playSound(
                                    player.getLocation(),
                                    Sound.valueOf(plugin.getConfig().getString("sound")),
                                    1, 1
                            );
                            player.sendMessage(
                                    translate(plugin.getMessages().getString("not-permission-action")
                                    )
                            );
                            player.closeInventory();
                        }
                        // If hasPermission
                        else
                        {
                            // Order matters here. The sound and the reload message are sent, and
                            // the menu is closed, before plugin.reload() runs, so on failure the
                            // player sees reload followed by reload-error. After a successful
                            // reload, the whitelist state comes from "enabled" in config.yml and
                            // overrides whatever the toggle buttons set. Online players are then
                            // reconciled the same way the two toggle buttons do it.
                            try
                            {
                                // Play a sound
                                player.playSound(
                                        player.getLocation(),
                                        Sound.valueOf(plugin.getConfig().getString("sound")),
                                        1, 1
                                );
                                // Send the reload message
                                player.sendMessage(
                                        translate(plugin.getMessages().getString("reload"))
                                );
                                // Close the inventory
                                player.closeInventory();
                                // Reload
                                plugin.reload();
                                // Change the whitelist status
                                plugin.getWhitelist().setEnabled(plugin.getConfig().getBoolean("enabled"));
                                // If whitelist is enabled
                                if (plugin.getWhitelist().isEnabled())
                                    for (Player online : Bukkit.getOnlinePlayers())
                                    {
                                        // If the online player is not in a spectator mode and it's not whitelisted
                                        if (online.getGameMode() != GameMode.SPECTATOR && !plugin.getWhitelist().isWhitelisted(online))
                                            // Turn gameMode of the player to spectator
                                            online.setGameMode(GameMode.SPECTATOR);
                                    }
                                // If the whitelist isn't enabled
                                else
                                    for (Player online : Bukkit.getOnlinePlayers())
                                    {
                                        // If the player has spectator gameMode
                                        if (online.getGameMode() == GameMode.SPECTATOR)
                                        {
                                            // Check if the player is in a safe position
                                            // If the player is in an unsafe position
                                            if (!online.getLocation().clone().getBlock().isEmpty() || !online.getLocation().clone().getBlock().isPassable() || !online.getEyeLocation().clone().getBlock().isEmpty() || !online.getEyeLocation().clone().getBlock().isPassable())
                                            {
                                                // We store the player location
                                                Location newLocation = online.getLocation();
                                                // Find the Y on top of the highest block in the location
                                                newLocation.setY(
                                                        online.getWorld().getHighestBlockYAt(
                                                                newLocation
                                                        ) + 1
                                                );
                                                // Teleport the player onto the highest block
                                                online.teleport(newLocation);
                                            }
                                            // Set the player to the default gameMode
                                            online.setGameMode(
                                                    Bukkit.getDefaultGameMode()
                                            );
                                            // If the player is not on ground
                                            if (!online.isOnGround())
                                                // Stop fall damage
                                                online.setFallDistance(
                                                        Integer.MIN_VALUE
                                                );
                                        }
                                    }
                            } catch (IOException | InvalidConfigurationException exception)
                            {
                                // Play a sound and send a message to the player
                                player.playSound(
                                        player.getLocation(),
                                        Sound.valueOf(plugin.getConfig().getString("sound")),
                                        1, 1
                                );
                                // A failed reload keeps the messages in use, so this is read from
                                // them.
                                player.sendMessage(
                                        translate(plugin.getMessages().getString("reload-error")
                                        )
                                );
                                player.closeInventory();
                                // Print the exception
                                exception.printStackTrace();
                            }
                        }
                        break;
                }
            }

            else if (holder.getType() == GUIHolder.Type.ADD)
            {
                // Add menu: the clicked item is read as a player head, and its owner is the player
                // to add.
                SkullMeta headMeta = (SkullMeta) event.getCurrentItem().getItemMeta();
                
                if (headMeta != null)
                {
                    // getOwningPlayer returns an OfflinePlayer, which is a Player only while that
                    // player is online; the target's game mode and position are used below.
                    Player target = headMeta.getOwningPlayer() instanceof Player ? (Player) headMeta.getOwningPlayer() : null;
                    
                    // A head with no owner, or whose owner has logged off, only closes the menu.
                    if (target == null)
                    {
                        player.closeInventory();
                        event.setCancelled(true);
                        return;
                    }

                    // Play a sound and send a message to the player
                    player.playSound(
                            player.getLocation(),
                            Sound.valueOf(plugin.getConfig().getString("sound")),
                            1, 1
                    );
                    // %player% is replaced by the target's name; replaceAll takes a regex, which
                    // '%player%' matches literally. The target is released from spectator before
                    // being added, and only while the whitelist is on; with it off, the target
                    // keeps its game mode.
                    player.sendMessage(
                            translate(plugin.getMessages().getString("added")
                            ).replaceAll("%player%", target.getName())
                    );
                    // If the whitelist is enabled and the target is in spectator mode
                    if (plugin.getWhitelist().isEnabled() && target.getGameMode() == GameMode.SPECTATOR)
                    {
                        // Check if the target is in a safe position
                        // If the target is in an unsafe position
                        if (!target.getLocation().clone().getBlock().isEmpty() || !target.getLocation().clone().getBlock().isPassable() || !target.getEyeLocation().clone().getBlock().isEmpty() || !target.getEyeLocation().clone().getBlock().isPassable())
                        {
                            // We store the target location
                            Location newLocation = target.getLocation();
                            // Find the Y on top of the highest block in the location
                            newLocation.setY(
                                    target.getWorld().getHighestBlockYAt(
                                            newLocation
                                    ) + 1
                            );
                            // Teleport the target onto the highest block
                            target.teleport(newLocation);
                        }
                        // Set the target to the default gameMode
                        target.setGameMode(
                                Bukkit.getDefaultGameMode()
                        );
                        // If the target is not on ground
                        if (!target.isOnGround())
                            // Stop fall damage
                            target.setFallDistance(
                                    Integer.MIN_VALUE
                            );
                    }
                    // Add the player to the whitelist
                    plugin.getWhitelist().addToWhitelist(target);
                }
                // Close the inventory
                player.closeInventory();
            }

            else if (holder.getType() == GUIHolder.Type.REMOVE)
            {
                // Remove menu: the clicked head is handled the same way as in the add menu.
                SkullMeta headMeta = (SkullMeta) event.getCurrentItem().getItemMeta();
            
                if (headMeta != null)
                {
                    Player target = headMeta.getOwningPlayer() instanceof Player ? (Player) headMeta.getOwningPlayer() : null;
                    
                    // As in the add menu, a head with no owner online only closes the menu.
                    if (target == null)
                    {
                        player.closeInventory();
                        event.setCancelled(true);
                        return;
                    }
                    // If the target player has the bypass permission and is not the same player that has clicked, cancel the event
                    if (target.hasPermission("youcanspectate.bypass.remove") && !target.getUniqueId().equals(player.getUniqueId()))
                    {
                        // Play a sound
                        player.playSound(
                                player.getLocation(),
                                Sound.valueOf(plugin.getConfig().getString("sound")),
                                1, 1
                        );
                        // Send a message to the player
                        player.sendMessage(
                                translate(plugin.getMessages().getString("not-permission-remove")
                                )
                        );
                        // Close the inventory
                        player.closeInventory();
                        event.setCancelled(true);
                        // The bypass permission shields a target only from other players; a player
                        // holding it can still remove themselves.
                        return;
                    }
                    // Play a sound and send a message to the player
                    player.playSound(
                            player.getLocation(),
                            Sound.valueOf(plugin.getConfig().getString("sound")),
                            1, 1
                    );
                    // With the whitelist on, the removed player is switched to spectator at once;
                    // with it off, only the list changes.
                    player.sendMessage(
                            translate(plugin.getMessages().getString("removed")
                            ).replaceAll("%player%", target.getName())
                    );
                    // If the whitelist is enabled and the target is not in spectator mode
                    if (plugin.getWhitelist().isEnabled() && target.getGameMode() != GameMode.SPECTATOR)
                        // Turn gameMode of the target to spectator
                        target.setGameMode(
                                GameMode.SPECTATOR
                        );
                    // Remove the player from the whitelist
                    plugin.getWhitelist().removeFromWhitelist(target);
                }
                // Close the inventory
                player.closeInventory();
            }
            // Cancels every click that reaches this point in a plugin menu, including clicks on
            // unlisted items in the main menu, so nothing can be taken out. The early returns
            // above cancel their clicks themselves.
            event.setCancelled(true);
        }
    }
    /**
     * '&' colour codes become Minecraft formatting, e.g. "&aOn" shows "On" in green.
     */
    private String translate(String string)
    {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}

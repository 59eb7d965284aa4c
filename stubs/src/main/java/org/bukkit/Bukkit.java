// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Static access to the running server. */
public final class Bukkit
{
    private static Server server;

    private Bukkit()
    {
    }

    public static void setServer(Server running)
    {
        server = running;
    }

    public static Collection<Player> getOnlinePlayers()
    {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(UUID id)
    {
        return server.getPlayer(id);
    }

    public static GameMode getDefaultGameMode()
    {
        return server.getDefaultGameMode();
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title)
    {
        return new Inventory(holder, size, title);
    }
}

// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.inventory.meta;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** The meta of a player head: the player whose head it is. */
public class SkullMeta extends ItemMeta
{
    private OfflinePlayer owningPlayer;

    /** As on a server, the owner comes back as a Player only while it is online. */
    public OfflinePlayer getOwningPlayer()
    {
        if (owningPlayer == null) return null;
        Player online = Bukkit.getPlayer(owningPlayer.getUniqueId());
        return online != null ? online : new Offline(owningPlayer.getUniqueId(), owningPlayer.getName());
    }

    /** A player who is not online: its UUID and name. */
    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer
    {
    }

    public boolean setOwningPlayer(OfflinePlayer owner)
    {
        this.owningPlayer = owner;
        return true;
    }

    @Override
    public String toString()
    {
        return super.toString() + (owningPlayer == null ? "" : " owner " + owningPlayer.getName());
    }
}

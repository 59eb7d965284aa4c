// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/** The meta of a player head: the player whose head it is. */
public class SkullMeta extends ItemMeta
{
    private OfflinePlayer owningPlayer;

    public OfflinePlayer getOwningPlayer()
    {
        return owningPlayer;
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

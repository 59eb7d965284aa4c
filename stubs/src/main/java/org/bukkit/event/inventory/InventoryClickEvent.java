// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the inventory a player has open. */
public class InventoryClickEvent extends Event
{
    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot)
    {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked()
    {
        return whoClicked;
    }

    public Inventory getInventory()
    {
        return inventory;
    }

    public ItemStack getCurrentItem()
    {
        return inventory.getItem(slot);
    }
}

// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the inventory a player has open, or of its own inventory below it. */
public class InventoryClickEvent extends Event
{
    private final Player whoClicked;
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, Inventory clickedInventory, int slot)
    {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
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

    public Inventory getClickedInventory()
    {
        return clickedInventory;
    }

    public ItemStack getCurrentItem()
    {
        return clickedInventory.getItem(slot);
    }
}

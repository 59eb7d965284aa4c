// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.inventory;

/** A chest inventory: a size in multiples of 9 up to 54, a title and a holder. */
public class Inventory
{
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title)
    {
        if (size <= 0 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Inventory size must be a multiple of 9 from 9 to 54, not " + size);
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder()
    {
        return holder;
    }

    public String getTitle()
    {
        return title;
    }

    public int getSize()
    {
        return items.length;
    }

    public ItemStack getItem(int slot)
    {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item)
    {
        items[slot] = item;
    }

    /** Puts the item in the first empty slot; a full inventory leaves it out. */
    public void addItem(ItemStack item)
    {
        int slot = firstEmpty();
        if (slot >= 0) items[slot] = item;
    }

    /** The first empty slot, or -1 when the inventory is full. */
    public int firstEmpty()
    {
        for (int slot = 0; slot < items.length; slot++)
        {
            if (items[slot] == null) return slot;
        }
        return -1;
    }
}

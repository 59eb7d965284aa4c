// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

/** An item's display name, lore and flags. */
public class ItemMeta
{
    private String displayName;
    private List<String> lore = new ArrayList<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore)
    {
        this.lore = new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... added)
    {
        flags.addAll(List.of(added));
    }

    @Override
    public String toString()
    {
        return "\"" + displayName + "\" " + lore + (flags.isEmpty() ? "" : " " + flags);
    }
}

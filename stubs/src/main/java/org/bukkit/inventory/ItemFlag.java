// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.inventory;

public enum ItemFlag
{
    HIDE_POTION_EFFECTS
}

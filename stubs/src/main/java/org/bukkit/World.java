// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit;

import org.bukkit.block.Block;

/** A flat world: every block below y 64 is solid, the rest is air. */
public class World
{
    private static final int GROUND = 64;

    public Block getBlockAt(Location location)
    {
        return new Block(location.getY() < GROUND);
    }

    public int getHighestBlockYAt(Location location)
    {
        return GROUND - 1;
    }
}

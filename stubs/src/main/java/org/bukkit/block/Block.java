// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.block;

/** A block of the flat world: solid, or air that is empty and passable. */
public class Block
{
    private final boolean solid;

    public Block(boolean solid)
    {
        this.solid = solid;
    }

    public boolean isEmpty()
    {
        return !solid;
    }

    public boolean isPassable()
    {
        return !solid;
    }
}

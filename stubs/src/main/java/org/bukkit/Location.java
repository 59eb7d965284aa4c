// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit;

import org.bukkit.block.Block;

public class Location
{
    private final World world;
    private final double x;
    private double y;
    private final double z;

    public Location(World world, double x, double y, double z)
    {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld()
    {
        return world;
    }

    public double getY()
    {
        return y;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    public Block getBlock()
    {
        return world.getBlockAt(this);
    }

    @Override
    public Location clone()
    {
        return new Location(world, x, y, z);
    }

    /**
     * Prints only "x y z", unlike Bukkit, whose text also names the world, pitch and yaw.
     */
    @Override
    public String toString()
    {
        return x + " " + y + " " + z;
    }
}

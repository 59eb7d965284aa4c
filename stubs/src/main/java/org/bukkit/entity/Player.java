// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/**
 * A player of the stand-in server. Everything it is sent or that happens to it is printed as
 * "[NAME] ...".
 */
public class Player implements OfflinePlayer, CommandSender
{
    private static final double EYE_HEIGHT = 1.62;

    private final String name;
    private final UUID uniqueId;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    private final Inventory inventory = new Inventory(null, 36, "inventory");
    private Inventory openInventory;

    public Player(String name, World world, PrintStream out)
    {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
        this.location = new Location(world, 0.5, 64, 0.5);
    }

    @Override
    public UUID getUniqueId()
    {
        return uniqueId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setOp(boolean op)
    {
        this.op = op;
    }

    public void addPermission(String node)
    {
        permissions.add(node);
    }

    public boolean hasPermission(String node)
    {
        // An op holds every node here, unlike Bukkit, where a node whose default is false stays
        // off for ops.
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message)
    {
        print(message);
    }

    /**
     * Location, volume and pitch are ignored; the sound is only printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch)
    {
        print("sound " + sound);
    }

    public Location getLocation()
    {
        return location.clone();
    }

    public Location getEyeLocation()
    {
        Location eyes = getLocation();
        eyes.setY(eyes.getY() + EYE_HEIGHT);
        return eyes;
    }

    public World getWorld()
    {
        return location.getWorld();
    }

    public boolean teleport(Location destination)
    {
        location = destination.clone();
        print("teleported to " + location);
        return true;
    }

    public GameMode getGameMode()
    {
        return gameMode;
    }

    public void setGameMode(GameMode mode)
    {
        gameMode = mode;
        print("game mode " + mode);
    }

    /** On ground when the block under the feet is solid. */
    public boolean isOnGround()
    {
        Location below = getLocation();
        below.setY(below.getY() - 1);
        return !below.getBlock().isEmpty();
    }

    /**
     * The distance is only printed, not kept.
     */
    public void setFallDistance(float distance)
    {
        print("fall distance " + distance);
    }

    /** The player's own inventory, shown below any inventory it opens. */
    public Inventory getInventory()
    {
        return inventory;
    }

    public Inventory getOpenInventory()
    {
        return openInventory;
    }

    public void openInventory(Inventory inventory)
    {
        openInventory = inventory;
        print("opened " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++)
        {
            if (inventory.getItem(slot) != null) print("  " + slot + ": " + inventory.getItem(slot));
        }
    }

    public void closeInventory()
    {
        if (openInventory == null) return;
        // No InventoryCloseEvent is fired here, unlike Bukkit.
        openInventory = null;
        print("closed the inventory");
    }

    private void print(String line)
    {
        out.println("[" + name + "] " + line);
    }
}

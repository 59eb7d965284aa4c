/*
 * Tags a custom chest inventory with which whitelist menu it is (MAIN, ADD or REMOVE), so that
 * kind can be read back from the inventory's holder.
 */
package me.welrerel.youcanspectate.utils;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class GUIHolder implements InventoryHolder {

    private Type type;

    public GUIHolder(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }

    public enum Type {
        MAIN, ADD, REMOVE
    }

}

/*
 * Keeps the whitelisted player UUIDs and the enabled flag in memory, mirroring the plugin config
 * keys whitelist and enabled. update reads both back from disk, while each mutator writes the
 * whole state out at once through save.
 */
package me.welrerel.youcanspectate.utils;

import java.util.ArrayList;

import me.welrerel.youcanspectate.YouCanSpectate;

import org.bukkit.entity.Player;

public class Whitelist {

    private boolean isEnabled;
    private ArrayList<String> UUIDs;
    private YouCanSpectate plugin;

    public Whitelist(YouCanSpectate plugin) {
        this.plugin = plugin;

        UUIDs = new ArrayList<>();
        isEnabled = false;
        // update re-reads the config file and replaces both fields, so stored values win over
        // these starting values.
        update();
    }
    
    /* UTILITIES */
    public void update() {
        plugin.reloadConfig();
        
        UUIDs = new ArrayList<>(plugin.getConfig().getStringList("whitelist"));
        isEnabled = plugin.getConfig().getBoolean("enabled");
    }
    public void save() {
        plugin.getConfig().set("whitelist", UUIDs);
        plugin.getConfig().set("enabled", isEnabled());
        
        // Before writing, fills any keys missing from the saved config with the plugin's default
        // values.
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveConfig();
    }
    
    /* GETTERS */
    public boolean isEnabled() {
        return isEnabled;
    }
    public boolean isWhitelisted(Player p) {
        return UUIDs.contains(p.getUniqueId().toString());
    }
    
    /* SETTERS */
    public void addToWhitelist(Player p) {
        if (UUIDs.contains(p.getUniqueId().toString())) {
            return;
        }
        UUIDs.add(p.getUniqueId().toString());
        save();
    }
    public void removeFromWhitelist(Player p) {
        if (!UUIDs.contains(p.getUniqueId().toString())) {
            return;
        }
        // Removes only the first matching entry, so a UUID listed twice in the config stays
        // whitelisted.
        UUIDs.remove(p.getUniqueId().toString());
        save();
    }
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        save();
    }
    
    /* GETTERS */
    public ArrayList<String> getWhitelisted() {
        // Hands out the live list, so changes made through it show up at once in isWhitelisted and
        // getSize, but reach the file only on the next save.
        return UUIDs;
    }
    public int getSize() {
        return UUIDs.size();
    }
    
}

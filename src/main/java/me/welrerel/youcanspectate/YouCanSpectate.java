package me.welrerel.youcanspectate;

import java.io.File;
import java.io.IOException;

import me.welrerel.youcanspectate.commands.Main;
import me.welrerel.youcanspectate.events.AsyncPlayerChat;
import me.welrerel.youcanspectate.events.InventoryClick;
import me.welrerel.youcanspectate.events.PlayerCommandPreprocess;
import me.welrerel.youcanspectate.events.PlayerJoin;
import me.welrerel.youcanspectate.utils.Whitelist;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It owns the messages configuration and the single Whitelist that every
 * listener and the command reach through this instance.
 */
public final class YouCanSpectate extends JavaPlugin
{
    private FileConfiguration messages;
    private File messagesYML;
    /**
     * Assigned as the last step of onEnable, after the listeners and the command are registered;
     * getWhitelist() returns null before that.
     */
    private Whitelist whitelist;

    public Whitelist getWhitelist()
    {
        return whitelist;
    }

    @Override
    public void onEnable()
    {
        // Config
        saveDefaultConfig();
        // Messages are loaded before any listener is registered, because every handler reads
        // getMessages() for its replies.
        createMessages();
        // Send a message to the console when the plugin is enabled
        getServer().getConsoleSender().sendMessage("[YouCanSpectate] The plugin has been enabled.");
        // Events
        getServer().getPluginManager().registerEvents(
                new PlayerCommandPreprocess(this), this
        );
        getServer().getPluginManager().registerEvents(
                new AsyncPlayerChat(this), this
        );
        getServer().getPluginManager().registerEvents(
                new InventoryClick(this), this
        );
        getServer().getPluginManager().registerEvents(
                new PlayerJoin(this), this
        );
        // Commands
        getCommand("whitelistgui").setExecutor(
                new Main(this)
        );
        // Whitelist setup
        whitelist = new Whitelist(this);
    }

    @Override
    public void onDisable()
    {
        // Send a message to the console when the plugin is disabled
        getServer().getConsoleSender().sendMessage("[YouCanSpectate] The plugin has been disabled.");
        // Save the whitelist
        whitelist.save();
    }

    public FileConfiguration getMessages()
    {
        return messages;
    }

    /**
     * Copies the bundled messages.yml only when the data folder has none, so edits to it are kept.
     * A load failure is only printed; messages then keeps the new YamlConfiguration with whatever,
     * if anything, was read.
     */
    private void createMessages()
    {
        messagesYML = new File(getDataFolder(), "messages.yml");

        // If the messages file doesn't exist, create it
        if (!messagesYML.exists())
        {
            saveResource("messages.yml", false);
        } // If the file exists, do nothing

        messages = new YamlConfiguration();

        try
        {
            messages.load(messagesYML);
        } catch (IOException | InvalidConfigurationException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike createMessages, load errors propagate here so the menu can report them. If
     * messages.yml fails to load, the messages in use are kept and reloadConfig() is never
     * reached. Relies on messagesYML having been set by createMessages.
     */
    public void reload() throws IOException, InvalidConfigurationException
    {
        FileConfiguration loaded = new YamlConfiguration();
        loaded.load(messagesYML);
        messages = loaded;
        // Reload config
        reloadConfig();
    }
}

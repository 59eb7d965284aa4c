// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Base of a plug-in's main class. Its config is the data folder's config.yml, with the bundled
 * config.yml as defaults.
 */
public abstract class JavaPlugin
{
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, File dataFolder)
    {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public Server getServer()
    {
        return server;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public Command getCommand(String name)
    {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig()
    {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig()
    {
        config = new YamlConfiguration();
        FileConfiguration defaults = new YamlConfiguration();
        File file = new File(dataFolder, "config.yml");
        try (InputStream bundled = getResource("config.yml"))
        {
            defaults.loadFromString(new String(bundled.readAllBytes(), StandardCharsets.UTF_8));
            config.setDefaults(defaults);
            if (file.exists()) config.load(file);
        } catch (IOException | InvalidConfigurationException exception)
        {
            exception.printStackTrace();
        }
    }

    public void saveConfig()
    {
        try
        {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    public void saveDefaultConfig()
    {
        saveResource("config.yml", false);
    }

    /** Copies a bundled file into the data folder, over one already there only when replace is set. */
    public void saveResource(String name, boolean replace)
    {
        File target = new File(dataFolder, name);
        if (target.exists() && !replace) return;
        target.getParentFile().mkdirs();
        try (InputStream bundled = getResource(name))
        {
            Files.write(target.toPath(), bundled.readAllBytes());
        } catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    private InputStream getResource(String name)
    {
        return getClass().getClassLoader().getResourceAsStream(name);
    }
}

// Stand-in for a Minecraft server, written for this project: no registry here serves one.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A server in a folder: it loads plug-ins by their plugin.yml, with data folders under plugins/,
 * and takes console lines (join, quit, op, perm, gamemode, tp, chat, cmd, give, click, stop, or a
 * console command). `java -jar bukkit-standin.jar` loads every plugins/*.jar and reads the lines
 * from standard input.
 */
public class Server
{
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /** By lower-case name and alias. */
    private final Map<String, Command> commands = new HashMap<>();
    /** Everyone who has been named, by name; a player who quits keeps its state. */
    private final Map<String, Player> players = new HashMap<>();
    private final List<Player> online = new ArrayList<>();

    public Server(File folder, PrintStream out)
    {
        this.folder = folder;
        this.out = out;
        this.console = out::println;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
        {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine())
        {
            try
            {
                server.run(line);
            } catch (RuntimeException exception)
            {
                exception.printStackTrace();
            }
        }
        server.run("stop");
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with data folder plugins/NAME/, and enables it. */
    public void load(ClassLoader loader) throws Exception
    {
        FileConfiguration description = new YamlConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml"))
        {
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (description.get("commands") instanceof Map<?, ?> declared)
        {
            for (Object name : declared.keySet())
            {
                Command command = new Command();
                commands.put(name.toString().toLowerCase(), command);
                for (String alias : description.getStringList("commands." + name + ".aliases"))
                {
                    commands.put(alias.toLowerCase(), command);
                }
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.getString("name")));
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one console line. */
    public void run(String line)
    {
        String[] words = line.split(" ", 3);
        switch (words[0])
        {
            case "join" -> join(player(words[1]));
            // No PlayerQuitEvent is fired, unlike Bukkit.
            case "quit" -> {
                player(words[1]).closeInventory();
                online.remove(player(words[1]));
            }
            case "op" -> player(words[1]).setOp(true);
            case "perm" -> player(words[1]).addPermission(words[2]);
            case "gamemode" -> player(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
            case "tp" -> {
                double[] xyz = Arrays.stream(words[2].split(" ")).mapToDouble(Double::parseDouble).toArray();
                player(words[1]).teleport(new Location(world, xyz[0], xyz[1], xyz[2]));
            }
            case "chat" -> chat(player(words[1]), words[2]);
            case "cmd" -> {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(words[1]), "/" + words[2]);
                pluginManager.callEvent(event);
                // The original words run even if a listener changed the event's message, unlike
                // Bukkit, which dispatches the changed message.
                if (!event.isCancelled()) dispatch(event.getPlayer(), words[2]);
            }
            case "give" -> player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2])));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "stop" -> plugins.forEach(JavaPlugin::onDisable);
            default -> dispatch(console, line);
        }
    }

    private Player player(String name)
    {
        return players.computeIfAbsent(name, key -> new Player(key, world, out));
    }

    private void join(Player player)
    {
        if (online.contains(player)) return;
        online.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) online.forEach(each -> each.sendMessage(event.getJoinMessage()));
    }

    private void chat(Player player, String text)
    {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        // The event's format and recipients are ignored, unlike Bukkit, which sends the formatted
        // text only to the recipients.
        if (!event.isCancelled()) online.forEach(each -> each.sendMessage("<" + player.getName() + "> " + text));
    }

    /** Slots from the open inventory's size on are the player's own inventory. */
    private void click(Player player, int slot)
    {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) return;
        Inventory clicked = slot < inventory.getSize() ? inventory : player.getInventory();
        if (clicked != inventory) slot -= inventory.getSize();
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, clicked, slot);
        pluginManager.callEvent(event);
        ItemStack item = clicked.getItem(slot);
        if (event.isCancelled() || item == null) return;
        clicked.setItem(slot, null);
        out.println("[" + player.getName() + "] took " + item.getType());
    }

    private void dispatch(CommandSender sender, String line)
    {
        String[] words = line.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        // The executor's boolean result is ignored, unlike Bukkit, which sends the command's usage
        // text when it is false.
        if (command == null) sender.sendMessage("Unknown command");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Collection<Player> getOnlinePlayers()
    {
        return Collections.unmodifiableList(online);
    }

    public Player getPlayer(UUID id)
    {
        return online.stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Always SURVIVAL here, unlike Bukkit, which reads the server's configured game mode.
     */
    public GameMode getDefaultGameMode()
    {
        return GameMode.SURVIVAL;
    }

    public CommandSender getConsoleSender()
    {
        return console;
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public Command getPluginCommand(String name)
    {
        return commands.get(name.toLowerCase());
    }
}

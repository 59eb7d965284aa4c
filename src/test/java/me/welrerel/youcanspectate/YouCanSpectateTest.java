/*
 * Runs the plug-in inside the Server class over a temporary folder and checks it from outside.
 * Each test feeds console lines through run, which resets the captured output, passes each line to
 * Server.run and returns everything printed since. Messages, game-mode changes, teleports and
 * opened menus all arrive in that one stream as "[NAME] ..." lines, so the assertions search it
 * for text. A few tests also read or rewrite config.yml and messages.yml in the plug-in's data
 * folder. Menus are driven by slot numbers: 10, 12, 14 and 16 on the main menu, and heads from
 * slot 0 in the add and remove menus.
 */
package me.welrerel.youcanspectate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server as a user would: players join, type, chat and click, and
 * each test reads what they are sent and what config.yml holds.
 */
class YouCanSpectateTest
{
    /**
     * A fresh folder for each test, so files written by one test never reach another.
     */
    @TempDir
    File folder;
    /**
     * Everything the server and its players print lands here.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception
    {
        // start() is also called again after stop inside a test, so the restarted server's output
        // must not follow the old text.
        output.reset();
        // The constructor registers this server with Bukkit, so a restart replaces the server that
        // the plug-in's static Bukkit calls reach.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // The test class path holds the plug-in's plugin.yml, which gives the main class, the data
        // folder name and the commands.
        server.load(getClass().getClassLoader());
    }

    /** Runs console lines and gives what they printed. */
    private String run(String... lines)
    {
        // Without this reset, text printed by earlier setup lines would satisfy or break the
        // assertions.
        output.reset();
        for (String line : lines) server.run(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    private static void assertPrinted(String printed, String... expected)
    {
        for (String text : expected) assertTrue(printed.contains(text), "no \"" + text + "\" in:\n" + printed);
    }

    private static void assertNotPrinted(String printed, String... unexpected)
    {
        for (String text : unexpected) assertFalse(printed.contains(text), "\"" + text + "\" in:\n" + printed);
    }

    private Path dataFile(String name)
    {
        // Server.load names the data folder after the "name" key of plugin.yml.
        return folder.toPath().resolve("plugins/YouCanSpectate/" + name);
    }

    /** Alice, an op, and Bob are online and the whitelist is on: both are spectators. */
    private void whitelistOn()
    {
        // Neither player has been added, so clicking the gray dye leaves both as spectators.
        run("join Alice", "op Alice", "join Bob", "cmd Alice wgui", "click Alice 10");
    }

    @Test
    void startWritesTheFilesAndStopSavesTheWhitelist() throws Exception
    {
        // Still holds what start printed, because no run has reset it yet.
        assertPrinted(output.toString(StandardCharsets.UTF_8), "[YouCanSpectate] The plugin has been enabled.");
        assertTrue(Files.exists(dataFile("messages.yml")));
        // Keeps only one key, so the saved file can hold the other keys only if saving fills
        // absent keys from the defaults.
        Files.writeString(dataFile("config.yml"), "whitelist: []\n");
        assertPrinted(run("stop"), "[YouCanSpectate] The plugin has been disabled.");
        assertPrinted(Files.readString(dataFile("config.yml")), "enabled: false", "prevent-talk: true", "sound: UI_BUTTON_CLICK");
    }

    @Test
    void commandOpensTheMainMenuOrRefuses()
    {
        run("join Alice", "op Alice", "join Bob");
        assertPrinted(run("cmd Alice wgui"), "[Alice] opened §8Whitelist", "10: GRAY_DYE", "12: BOOK", "§72 player(s) to add",
                "14: BARRIER", "16: FLOWER_BANNER_PATTERN");
        assertPrinted(run("cmd Alice whitelistgui x"), "[Alice] §cThis command takes no arguments");
        assertPrinted(run("cmd Bob wgui"), "[Bob] §cYou do not have permission to open");
        // A line without a "cmd" prefix is dispatched as the console.
        assertPrinted(run("wgui"), "§cOnly a player can open");
    }

    @Test
    void grayDyeTurnsTheWhitelistOn() throws Exception
    {
        run("join Alice", "op Alice", "join Bob", "cmd Alice wgui");
        String printed = run("click Alice 10");
        assertPrinted(printed, "[Alice] §aThe whitelist is now on.", "[Alice] game mode SPECTATOR", "[Bob] game mode SPECTATOR",
                "[Alice] closed the inventory");
        // Server.click prints "took" only when the click event stays uncancelled and the slot
        // holds an item, so its absence shows the plug-in cancelled the click.
        assertNotPrinted(printed, "took");
        assertPrinted(Files.readString(dataFile("config.yml")), "enabled: true");
    }

    @Test
    void limeDyeTurnsTheWhitelistOffAndReleasesSpectators() throws Exception
    {
        whitelistOn();
        // In the flat world every block below y 64 is solid, so Bob at y 40 is inside the ground
        // and is expected on top at y 64, while Alice at y 80 is in the air and is not moved.
        run("tp Bob 5 40 5", "tp Alice 0 80 0", "cmd Alice wgui");
        assertPrinted(run("click Alice 10"), "[Alice] §cThe whitelist is now off.", "[Bob] teleported to 5.0 64.0 5.0",
                "[Bob] game mode SURVIVAL", "[Alice] game mode SURVIVAL", "[Alice] fall distance -2.14748365E9");
        assertPrinted(Files.readString(dataFile("config.yml")), "enabled: false");
    }

    @Test
    void aDyeInThePlayersOwnInventoryIsNoButton()
    {
        whitelistOn();
        // Server.click treats a slot at or past the open menu's size as a slot of the player's own
        // inventory, where give put the lime dye.
        String printed = run("give Alice LIME_DYE", "cmd Alice wgui", "click Alice 27");
        assertNotPrinted(printed, "now off", "took");
    }

    @Test
    void bookAddsAPlayerAndReleasesIt()
    {
        whitelistOn();
        assertPrinted(run("cmd Alice wgui", "click Alice 12"), "[Alice] opened §8Add to the whitelist",
                "0: PLAYER_HEAD \"§aAlice\" [§7Click to add] owner Alice", "1: PLAYER_HEAD \"§aBob\" [§7Click to add] owner Bob");
        assertPrinted(run("click Alice 1"), "[Alice] §aBob was added to the whitelist.", "[Bob] game mode SURVIVAL");
        assertPrinted(run("chat Bob hi"), "[Alice] <Bob> hi");
        run("cmd Alice wgui", "click Alice 12", "click Alice 0");
        // Both players are listed now, so the add menu has nobody to show and closes.
        assertPrinted(run("cmd Alice wgui", "click Alice 12"), "[Alice] §cThere are no players to add.", "[Alice] closed the inventory");
        // Carol is the only head in the add menu, and she quits before the click.
        run("join Carol", "cmd Alice wgui", "click Alice 12", "quit Carol");
        String printed = run("click Alice 0");
        assertPrinted(printed, "[Alice] closed the inventory");
        assertNotPrinted(printed, "added", "took");
    }

    @Test
    void barrierRemovesAPlayerAndMakesItASpectator()
    {
        run("join Alice", "op Alice", "join Bob");
        assertPrinted(run("cmd Alice wgui", "click Alice 14"), "[Alice] §cThere are no players to remove.");
        // Adds Bob from slot 1, since the add menu lists Alice at 0 and Bob at 1 in join order,
        // then turns the whitelist on.
        run("cmd Alice wgui", "click Alice 12", "click Alice 1", "cmd Alice wgui", "click Alice 10");
        assertPrinted(run("cmd Alice wgui", "click Alice 14"), "[Alice] opened §8Remove from the whitelist", "0: PLAYER_HEAD \"§cBob\"");
        assertPrinted(run("click Alice 0"), "[Alice] §cBob was removed from the whitelist.", "[Bob] game mode SPECTATOR");
        assertPrinted(run("chat Bob hi"), "[Bob] §cYou cannot talk");
        // Bob is listed again and is the head in the remove menu when he quits.
        run("cmd Alice wgui", "click Alice 12", "click Alice 1", "cmd Alice wgui", "click Alice 14", "quit Bob");
        String printed = run("click Alice 0");
        assertPrinted(printed, "[Alice] closed the inventory");
        assertNotPrinted(printed, "removed", "took");
    }

    @Test
    void menusOpenWithMorePlayersThanAChestHolds()
    {
        run("join Alice", "op Alice");
        for (int i = 0; i < 55; i++) run("join Player" + i);
        // Each round adds whoever sits in slot 0, so after 56 rounds all 56 players are listed and
        // the remove menu must fill slot 53 even though there are more heads than slots.
        for (int i = 0; i < 56; i++) run("cmd Alice wgui", "click Alice 12", "click Alice 0");
        assertPrinted(run("cmd Alice wgui", "click Alice 14"), "[Alice] opened §8Remove from the whitelist", "53: PLAYER_HEAD");
    }

    @Test
    void bypassRemoveShieldsATargetFromOthersOnly()
    {
        // Alice is an op, and Player.hasPermission grants an op every node; Carol holds only the
        // two nodes named.
        run("join Alice", "op Alice", "join Carol", "perm Carol youcanspectate.whitelist.open", "perm Carol youcanspectate.whitelist.remove");
        run("cmd Alice wgui", "click Alice 12", "click Alice 0");
        // Refused for Carol but allowed for Alice herself, as the next line checks.
        assertPrinted(run("cmd Carol wgui", "click Carol 14", "click Carol 0"), "[Carol] §cThat player cannot be removed", "[Carol] closed the inventory");
        assertPrinted(run("cmd Alice wgui", "click Alice 14", "click Alice 0"), "[Alice] §cAlice was removed from the whitelist.");
    }

    @Test
    void reloadTakesTheStateFromConfig() throws Exception
    {
        run("join Alice", "op Alice", "join Bob");
        // The file says on while the plug-in's state is off, so only a reload that reads
        // config.yml makes Bob a spectator.
        Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml")).replace("enabled: false", "enabled: true"));
        Files.writeString(dataFile("messages.yml"), Files.readString(dataFile("messages.yml")).replace("Reloading the files...", "Reloading!"));
        // The message is sent before the files are read, so the changed text appears only on the
        // second reload.
        assertPrinted(run("cmd Alice wgui", "click Alice 16"), "[Alice] §aReloading the files...", "[Bob] game mode SPECTATOR");
        assertPrinted(run("cmd Alice wgui", "click Alice 16"), "[Alice] §aReloading!");
    }

    @Test
    void brokenMessagesOnReloadShowReloadErrorAndKeepTheTexts() throws Exception
    {
        run("join Alice", "op Alice");
        // Not valid YAML, so parsing throws InvalidConfigurationException.
        Files.writeString(dataFile("messages.yml"), ": : [\n");
        assertPrinted(run("cmd Alice wgui", "click Alice 16"), "[Alice] §aReloading the files...", "[Alice] §cThe files could not be reloaded");
        // The menu still opens with its old title, so the previous texts were kept.
        assertPrinted(run("cmd Alice wgui"), "[Alice] opened §8Whitelist");
    }

    @Test
    void eachButtonNeedsItsOwnPermission()
    {
        // Bob may open the menu but holds no permission for any button.
        run("join Bob", "perm Bob youcanspectate.whitelist.open");
        for (String slot : new String[] {"10", "12", "14", "16"})
        {
            String printed = run("cmd Bob wgui", "click Bob " + slot);
            assertPrinted(printed, "[Bob] §cYou do not have permission to do that.", "[Bob] closed the inventory");
            assertNotPrinted(printed, "took", "now on", "opened §8Add", "Reloading");
        }
    }

    @Test
    void joiningWhileOnMakesUnlistedPlayersSpectatorsAndReleasesListedOnes()
    {
        whitelistOn();
        String printed = run("join Carol");
        assertPrinted(printed, "[Carol] §eYou are not on the whitelist", "[Carol] game mode SPECTATOR");
        assertNotPrinted(printed, "Carol joined the game");
        // Adds Alice from slot 0, then leaves her a spectator at y 70, in the air; the server
        // keeps her state after she quits.
        run("cmd Alice wgui", "click Alice 12", "click Alice 0", "gamemode spectator Alice", "tp Alice 0 70 0", "quit Alice");
        printed = run("join Alice");
        assertPrinted(printed, "[Alice] game mode SURVIVAL", "Alice joined the game");
        // She is in the air at y 70, so she is not moved.
        assertNotPrinted(printed, "teleported");
        // At y 40 she is inside the ground, so rejoining must lift her to y 64.
        run("gamemode spectator Alice", "tp Alice 0 40 0", "quit Alice");
        assertPrinted(run("join Alice"), "[Alice] teleported to 0.0 64.0 0.0", "[Alice] game mode SURVIVAL");
    }

    @Test
    void unlistedPlayersCannotChatUnlessTheyBypass()
    {
        whitelistOn();
        assertPrinted(run("chat Bob hi"), "[Bob] §cYou cannot talk while you are not on the whitelist.");
        assertPrinted(run("perm Bob youcanspectate.bypass.talk", "chat Bob hi"), "[Bob] <Bob> hi");
    }

    @Test
    void unlistedPlayersCanOnlyRunBareWhitelistGui()
    {
        whitelistOn();
        assertPrinted(run("cmd Bob help"), "[Bob] §cYou cannot use commands");
        assertPrinted(run("cmd Bob wgui x"), "[Bob] §cYou cannot use commands");
        // The check that lets only a bare "wgui" through ignores case, so this reaches the
        // command, which refuses for lack of permission.
        assertPrinted(run("cmd Bob WGUI"), "[Bob] §cYou do not have permission to open");
        assertPrinted(run("perm Bob youcanspectate.bypass.commands", "cmd Bob help"), "[Bob] Unknown command");
    }

    @Test
    void nothingIsRefusedWhileTheWhitelistOrThePreventionIsOff() throws Exception
    {
        run("join Bob");
        assertPrinted(run("chat Bob hi", "cmd Bob help"), "[Bob] <Bob> hi", "[Bob] Unknown command");
        run("stop");
        // Restarts with both prevention keys off while the whitelist is on.
        Files.writeString(dataFile("config.yml"), "enabled: true\nprevent-talk: false\nprevent-commands: false\n");
        start();
        assertPrinted(run("join Bob", "chat Bob hi", "cmd Bob help"), "[Bob] game mode SPECTATOR", "[Bob] <Bob> hi", "[Bob] Unknown command");
    }

    @Test
    void whitelistSurvivesARestart() throws Exception
    {
        // Alice adds herself and turns the whitelist on, and stop saves both to config.yml.
        run("join Alice", "op Alice", "cmd Alice wgui", "click Alice 12", "click Alice 0", "cmd Alice wgui", "click Alice 10", "stop");
        start();
        String printed = run("join Alice", "join Bob");
        assertPrinted(printed, "Alice joined the game", "[Bob] game mode SPECTATOR");
        // Alice is listed, so joining must leave her game mode alone.
        assertNotPrinted(printed, "[Alice] game mode");
    }
}

/*
 * Tests the plug-in end to end: each test builds a fresh Server in a JUnit temp folder, loads the
 * plug-in from plugin.yml, and then acts as players do, by typing commands, clicking blocks and
 * leaving, before checking blocks, held items, replies and log lines. The helpers share state: run
 * returns the sender's last message through told, click builds a PlayerInteractEvent around the
 * player's current main-hand item, and a logger filter records every log record as "LEVEL message"
 * in logs. configure writes config.yml and then reloads it with /tclean reload sent as Steve, an
 * operator.
 */
package com.calrebex.thecleaner;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in as the stand-in server loads it, the way a player does.
 */
class TheCleanerTest {

    /**
     * JUnit gives each test an empty folder, so config.yml is written fresh every time.
     */
    @TempDir
    File folder;

    private final List<String> logs = new ArrayList<>();
    /**
     * Steve is an operator, so he holds both thecleaner.use and thecleaner.admin.
     */
    private final Player steve = new Player("Steve", true);
    private Server server;
    private TheCleanerPlugin plugin;
    private ConfigManager config;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(folder);
        plugin = (TheCleanerPlugin) server.loadPlugin();
        config = plugin.getConfigManager();
        // The filter sees every record of the plug-in's logger, and lets it through.
        plugin.getLogger().setLevel(Level.ALL);
        // The filter returns the result of add, which is true for an ArrayList, so every record is
        // kept and still passes on.
        plugin.getLogger().setFilter(record -> logs.add(record.getLevel() + " " + record.getMessage()));
    }

    /**
     * Assumes at least one message has arrived; an empty list throws IndexOutOfBoundsException.
     */
    private String told(CommandSender sender) { return sender.messages.get(sender.messages.size() - 1); }

    private String run(CommandSender sender, String line) {
        server.dispatchCommand(sender, line);
        // When the executor returns false, this last reply is the usage text.
        return told(sender);
    }

    /** True when the event was cancelled. */
    private boolean click(Player player, Action action, int x, int y, int z) throws Exception {
        // The item is read from the hand at click time, so /tclean give has to run before a click
        // can matter.
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, hand(player), server.world.getBlockAt(x, y, z));
        server.getPluginManager().callEvent(event);
        // A cancelled event shows the listener took the click, even when it only asked for
        // confirmation.
        return event.isCancelled();
    }

    private boolean click(int x, int y, int z) throws Exception { return click(steve, Action.RIGHT_CLICK_BLOCK, x, y, z); }

    private Material type(int x, int y, int z) { return server.world.getType(x, y, z); }

    /** The 7 by 7 by 7 blocks around (0, -63, 0). */
    private List<Material> box() {
        List<Material> types = new ArrayList<>();
        // Index i maps to x = i % 7 - 3, y = i / 7 % 7 - 66 and z = i / 49 - 3, so i = 0 gives
        // (-3, -66, -3) and i = 342 gives (3, -60, 3); the box spans y -66 to -60, including air
        // below the world and the bedrock layer.
        for (int i = 0; i < 343; i++) types.add(type(i % 7 - 3, i / 7 % 7 - 66, i / 49 - 3));
        return types;
    }

    private ItemStack hand(Player player) { return player.getInventory().getItemInMainHand(); }

    /** Edits config.yml as an admin would, then reloads it. */
    private void configure(String path, Object value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
        // Steve is an operator, so the reload is allowed.
        run(steve, "/tclean reload");
    }

    private void assertRadius(int radius) {
        assertEquals(radius, TheCleanerItem.getRadius(hand(steve), 0));
        assertEquals("Current radius: " + radius, PlainTextComponentSerializer.plainText().serialize(hand(steve).getItemMeta().lore().get(1)));
    }

    @Test
    void enablingWritesConfigAndRegistersCommandAndListener() throws Exception {
        assertTrue(new File(folder, "plugins/TheCleaner/config.yml").isFile());
        run(steve, "/tclean give");
        // give without a number takes radius.default, which is 10 in the freshly written config.
        assertEquals(10, TheCleanerItem.getRadius(hand(steve), 0));
        // The first click is cancelled but only asks for confirmation, so the grass at y 63 stays.
        assertTrue(click(0, 63, 0));
        assertEquals(GRASS_BLOCK, type(0, 63, 0));
        server.shutdown();
        // shutdown runs onDisable, which logs this line.
        assertTrue(logs.contains("INFO TheCleaner disabled."));
    }

    @Test
    void giveStoresTheRadius() {
        run(steve, "/tclean give 4");
        assertRadius(4);
    }

    @Test
    void radiusChangesTheHeldCleaner() {
        run(steve, "/tclean give 4");
        run(steve, "/tclean radius 6");
        assertRadius(6);
    }

    @Test
    void secondClickClearsTheSphereAndUndoPutsItBack() throws Exception {
        run(steve, "/tclean give 2");
        // Both changes make the box differ from the plain layers, so undo must restore placed
        // blocks as well; the stone at y -65 sits below the world's minimum height of -64.
        server.world.setType(1, -63, 0, AIR);
        server.world.setType(0, -65, 0, STONE);
        List<Material> before = box();
        click(0, -63, 0);
        // The first click only asks for confirmation.
        assertEquals(STONE, type(0, -63, 0));
        click(0, -63, 0);
        // Air appears at the centre and at y -61, exactly 2 away, while the bedrock at y -64 and
        // the stone below the world remain.
        assertEquals(List.of(AIR, AIR, BEDROCK, STONE), List.of(type(0, -63, 0), type(0, -61, 0), type(0, -64, 0), type(0, -65, 0)));
        // 22 = 33 points with x² + y² + z² ≤ 4, less 9 bedrock blocks at y -64, less 1 point at y
        // -65 below the world, less the 1 block already set to air.
        assertTrue(logs.contains("FINE Cleared 22 blocks for Steve with radius 2"));
        run(steve, "/tclean undo");
        // Undo must give back every block of the box, the placed air included.
        assertEquals(before, box());
    }

    @Test
    void setmaxSavesAndReloadReadsTheFile() {
        File file = new File(folder, "plugins/TheCleaner/config.yml");
        // setmax 5 also pulls the default of 10 down to 5, and both values are saved to the file.
        run(steve, "/tclean setmax 5");
        FileConfiguration saved = new FileConfiguration(file);
        assertEquals(List.of(5, 5, 5, 5), List.of(config.getMaxRadius(), config.getDefaultRadius(),
                saved.getInt("radius.max", 0), saved.getInt("radius.default", 0)));
        // The file is edited directly, so only the reload can make the new blacklist, which lacks
        // BEDROCK, take effect.
        saved.set("blacklist", List.of("STONE"));
        saved.save(file);
        run(steve, "/tclean reload");
        assertFalse(config.isBlacklisted(BEDROCK));
    }

    @Test
    void tabCompletesPermittedSubcommands() {
        // Steve may use every subcommand, so both matches for "r" appear, in SUBCOMMANDS order.
        assertEquals(List.of("radius", "reload"), server.tabComplete(steve, "tclean r"));
        // Alex lacks thecleaner.admin, so setmax and reload are left out; the trailing space makes
        // an empty first argument that every subcommand matches.
        assertEquals(List.of("give", "radius", "undo"), server.tabComplete(new Player("Alex", false, "thecleaner.use"), "tclean "));
        // A second argument gets no completions.
        assertEquals(List.of(), server.tabComplete(steve, "tclean give "));
    }

    @Test
    void leavingDropsConfirmationAndUndo() throws Exception {
        // Zero cooldown lets three clicks in a row at one spot reach the listener, leaving both an
        // undo entry and a confirmation state that the quit below must clear.
        configure("cooldown-seconds", 0);
        run(steve, "/tclean give 1");
        click(0, 63, 0);
        click(0, 63, 0);
        click(0, 63, 0);
        server.getPluginManager().callEvent(new PlayerQuitEvent(steve));
        assertEquals("Nothing to undo.", run(steve, "/tclean undo"));
        click(0, 63, 0);
        assertTrue(told(steve).startsWith("Right-click again"));
    }

    @Test
    void listenerHandlesOnlyPermittedRightClicksWithTheCleaner() throws Exception {
        // Alex holds a Cleaner but has no permissions; Bob has every permission but holds a plain
        // diamond shovel.
        Player alex = new Player("Alex", false);
        Player bob = new Player("Bob", true);
        alex.getInventory().addItem(TheCleanerItem.create(3));
        bob.getInventory().addItem(new ItemStack(DIAMOND_SHOVEL));
        run(steve, "/tclean give");
        // A left click is ignored even with the Cleaner in hand.
        assertFalse(click(steve, Action.LEFT_CLICK_BLOCK, 0, 63, 0));
        assertFalse(click(alex, Action.RIGHT_CLICK_BLOCK, 0, 63, 0));
        assertFalse(click(bob, Action.RIGHT_CLICK_BLOCK, 0, 63, 0));
    }

    @Test
    void withoutConfirmationFirstClickClearsAndCooldownRefusesTheNext() throws Exception {
        // With confirmation off, the first click clears at once, and the cooldown then refuses the
        // click at x 5 while still cancelling it.
        configure("confirmation.enabled", false);
        run(steve, "/tclean give 1");
        click(0, 63, 0);
        assertTrue(click(5, 63, 0));
        assertEquals(List.of(AIR, GRASS_BLOCK), List.of(type(0, 63, 0), type(5, 63, 0)));
        // The remaining seconds are matched loosely, since they depend on the time that has
        // passed.
        assertTrue(told(steve).matches("The Cleaner is on cooldown: [23]s"));
    }

    @Test
    void configClampsDefaultAndSkipsUnknownMaterials() {
        // 30 exceeds radius.max of 20, so the default is clamped and a warning is logged.
        configure("radius.default", 30);
        assertEquals(20, config.getDefaultRadius());
        assertTrue(logs.contains("WARNING radius.default (30) is greater than radius.max (20). Clamping default to max."));
        // "minecraft:stone" is accepted with its prefix, while "nope" is skipped with a warning.
        configure("blacklist", List.of("nope", "minecraft:stone"));
        assertTrue(logs.contains("WARNING Unknown material in blacklist: nope"));
        assertEquals(Set.of(STONE), config.getBlacklist());
        configure("blacklist", List.of("nope"));
        // A blacklist with no known material falls back to BEDROCK.
        assertEquals(Set.of(BEDROCK), config.getBlacklist());
    }

    @Test
    void excavationClampsRadiusAndPlaysParticlesDespiteUnknownSound() throws Exception {
        // The Cleaner keeps radius 10, but setmax 3 afterwards caps the clearing, so (0, 0, 3) is
        // cleared and (0, 0, 4) is not.
        run(steve, "/tclean give 10");
        configure("confirmation.enabled", false);
        configure("effects.sound", "NOPE");
        run(steve, "/tclean setmax 3");
        click(0, 0, 0);
        assertEquals(List.of(AIR, STONE), List.of(type(0, 0, 3), type(0, 0, 4)));
        assertTrue(logs.contains("WARNING Invalid sound in config: NOPE"));
        // Only the particle line appears, as the unknown sound is not played; the particles sit at
        // the block's centre, 0.5 along each axis.
        assertEquals(List.of("20 particles EXPLOSION at 0.5 0.5 0.5"), server.world.effects);
    }

    @Test
    void commandRefusesBadRadiiSendersAndMissingArguments() {
        Player alex = new Player("Alex", false, "thecleaner.use");
        assertEquals("Radius must be a whole number: abc", run(steve, "/tclean give abc"));
        assertEquals("Radius must be at most 20.", run(steve, "/tclean give 21"));
        // Refused gives leave the main hand empty.
        assertTrue(hand(steve).getType().isAir());
        // The console has every permission, so it passes the permission check and is stopped by
        // the player check; the line also works without a slash.
        assertEquals("Only players can use /tclean give.", run(Bukkit.getConsoleSender(), "tclean give"));
        assertEquals("You do not have permission to use /tclean setmax.", run(alex, "/tclean setmax 5"));
        assertEquals("Hold The Cleaner in your main hand to change its radius.", run(alex, "/tclean radius 5"));
        // radius with no value returns false, so the last reply is the usage from plugin.yml.
        assertTrue(run(steve, "/tclean radius").startsWith("/tclean <give"));
    }
}

package com.calrebex.thecleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in as the stand-in server loads it, the way a player does.
 */
class TheCleanerTest {

    @TempDir
    File folder;

    private final Logger logger = Logger.getLogger("TheCleaner");
    private final List<String> logs = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            logs.add(record.getLevel() + " " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    private Server server;
    private TheCleanerPlugin plugin;
    private final Player steve = new Player("Steve", true);

    @BeforeEach
    void enable() throws Exception {
        logger.setLevel(Level.ALL);
        logger.addHandler(handler);
        server = new Server(folder);
        plugin = (TheCleanerPlugin) server.loadPlugin();
    }

    @AfterEach
    void disable() {
        logger.removeHandler(handler);
    }

    private ItemStack hand(Player player) {
        return player.getInventory().getItemInMainHand();
    }

    @Test
    void enablingWritesConfigAndGiveHandsOutTheCleaner() {
        assertTrue(new File(folder, "plugins/TheCleaner/config.yml").isFile());
        server.dispatchCommand(steve, "/tclean give");
        assertTrue(TheCleanerItem.isCleanerShovel(hand(steve)));
        assertEquals(10, TheCleanerItem.getRadius(hand(steve), 0));
        server.shutdown();
        assertTrue(logs.contains("INFO TheCleaner disabled."));
    }
}

// Stand-in of the server's console: loads the plug-in into the stand-in server and turns typed lines into one player's actions.
package org.bukkit;

import java.io.File;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class Console {

    private static final String HELP = "Type /tclean ..., tab /tclean <partial>, click X Y Z, block X Y Z, hand, quit or stop.";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        // Log lines of every level go to standard output, in order with the rest.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        System.setErr(System.out);
        Logger.getLogger("").getHandlers()[0].setLevel(Level.ALL);
        Server server = new Server(new File("target/server"));
        Player player = new Player("Steve", true);
        server.loadPlugin().getLogger().setLevel(Level.ALL);

        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            String[] words = line.split(" +");
            ItemStack hand = player.getInventory().getItemInMainHand();
            try {
                if (line.startsWith("/")) {
                    server.dispatchCommand(player, line);
                } else if (words[0].equals("tab")) {
                    System.out.println(server.tabComplete(player, line.substring(4)));
                } else if (words[0].matches("click|block") && words.length == 4) {
                    Block block = server.world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    if (words[0].equals("block")) System.out.println(block.getType());
                    else server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, hand, block));
                } else if (line.equals("hand")) {
                    System.out.println(hand.getType() + " " + plain(hand.getItemMeta().displayName()));
                    if (hand.hasItemMeta()) hand.getItemMeta().lore().forEach(lore -> System.out.println("  " + plain(lore)));
                } else if (line.equals("quit")) {
                    server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                    System.out.println("Steve left and is back.");
                } else {
                    System.out.println(HELP);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println(HELP);
            }
        }
        server.shutdown();
    }

    private static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }
}

/*
 * Parses /tclean subcommands, checks the sender's permission, and then changes settings through
 * ConfigManager, undoes a clearing through ExcavationManager, or gives or re-tunes a Cleaner
 * shovel through TheCleanerItem. The checks run in a fixed order: unknown subcommand or missing
 * value first, then permission, then setmax and reload, which any permitted sender may run, and
 * last the player-only subcommands. Radius values go through parseRadius, bounded by the
 * configured maximum for give and radius and by Integer.MAX_VALUE for setmax. Tab completion
 * filters the same subcommand list by prefix and by the same permission mapping.
 */
package com.calrebex.thecleaner;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /tclean and its tab completion.
 */
public class TheCleanerCommand implements CommandExecutor, TabCompleter {

    /**
     * Tab completion offers matches in this order, and contains() also rejects the empty string
     * that a bare /tclean produces.
     */
    private static final List<String> SUBCOMMANDS = List.of("give", "radius", "undo", "setmax", "reload");

    private final ConfigManager configManager;
    private final ExcavationManager excavationManager;

    public TheCleanerCommand(TheCleanerPlugin plugin, ConfigManager configManager, ExcavationManager excavationManager) {
        this.configManager = configManager;
        this.excavationManager = excavationManager;
    }

    /**
     * No subcommand, an unknown one or a missing argument returns false, so the server shows the
     * usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String sub = args.length > 0 ? args[0] : "";
        // radius and setmax need a value; give may leave it out and then takes the default radius
        // below.
        if (!SUBCOMMANDS.contains(sub) || (args.length < 2 && (sub.equals("radius") || sub.equals("setmax")))) {
            return false;
        }
        // Permission comes before the sender-type check, so a sender without permission is told
        // about permission rather than about being a player.
        if (!sender.hasPermission(permission(sub))) {
            tell(sender, "You do not have permission to use /tclean " + sub + ".", NamedTextColor.RED);
            return true;
        }

        if (sub.equals("setmax")) {
            // setmax is bounded only below, by 1; the reply reads both values back afterwards,
            // since setting the max can lower the default too (setmax 5 from a default of 10
            // leaves both at 5).
            Integer max = parseRadius(sender, args[1], Integer.MAX_VALUE);
            if (max != null) {
                configManager.setMaxRadius(max);
                tell(sender, "Max radius is now " + configManager.getMaxRadius() + ", default radius "
                        + configManager.getDefaultRadius() + ".", NamedTextColor.GREEN);
            }
            return true;
        }
        if (sub.equals("reload")) {
            // Needs no player, so it runs before the player check and works from the console.
            configManager.load();
            tell(sender, "TheCleaner configuration reloaded.", NamedTextColor.GREEN);
            return true;
        }
        // Everything past here needs an inventory, so the console stops here.
        if (!(sender instanceof Player player)) {
            tell(sender, "Only players can use /tclean " + sub + ".", NamedTextColor.RED);
            return true;
        }

        if (sub.equals("undo")) {
            // undo reports whether a clearing was restored; false picks the yellow "Nothing to
            // undo." reply.
            boolean undone = excavationManager.undo(player);
            tell(player, undone ? "Your last clearing was undone." : "Nothing to undo.", undone ? NamedTextColor.GREEN : NamedTextColor.YELLOW);
            return true;
        }
        ItemStack item = player.getInventory().getItemInMainHand();
        if (sub.equals("radius") && !TheCleanerItem.isCleanerShovel(item)) {
            tell(player, "Hold The Cleaner in your main hand to change its radius.", NamedTextColor.RED);
            return true;
        }
        // Only give can reach this point without a value, and it then gets the default radius; a
        // given value must lie in 1..max, so with max 20, give 21 is refused.
        Integer radius = args.length < 2 ? Integer.valueOf(configManager.getDefaultRadius())
                : parseRadius(sender, args[1], configManager.getMaxRadius());
        // parseRadius already told the sender why, and returning true keeps the usage text from
        // showing as well.
        if (radius == null) {
            return true;
        }
        if (sub.equals("give")) {
            player.getInventory().addItem(TheCleanerItem.create(radius));
            tell(player, "You received The Cleaner (radius " + radius + ").", NamedTextColor.GREEN);
        } else {
            // Changes the held stack in place; the lore line showing the current radius changes
            // with it.
            TheCleanerItem.setRadius(item, radius);
            tell(player, "The Cleaner's radius is now " + radius + ".", NamedTextColor.GREEN);
        }
        return true;
    }

    /**
     * Offers the subcommands that start with the first argument and that the sender may use.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        for (String sub : SUBCOMMANDS) {
            // Only the first argument is completed, so a line such as "tclean give " with a second
            // argument gets an empty list.
            if (args.length == 1 && sub.startsWith(args[0]) && sender.hasPermission(permission(sub))) {
                completions.add(sub);
            }
        }
        return completions;
    }

    private static String permission(String sub) {
        // setmax and reload need thecleaner.admin; give, radius and undo need thecleaner.use.
        return sub.equals("setmax") || sub.equals("reload") ? "thecleaner.admin" : "thecleaner.use";
    }

    private static void tell(CommandSender sender, String text, NamedTextColor color) {
        sender.sendMessage(Component.text(text).color(color));
    }

    /**
     * Returns null after telling the sender why when the text is not a whole number from 1 to max.
     */
    private static Integer parseRadius(CommandSender sender, String text, int max) {
        try {
            int radius = Integer.parseInt(text);
            // Both bounds are inclusive: with max 20, 20 passes and 21 gets "Radius must be at
            // most 20.".
            if (radius >= 1 && radius <= max) {
                return radius;
            }
            tell(sender, radius < 1 ? "Radius must be at least 1." : "Radius must be at most " + max + ".", NamedTextColor.RED);
        } catch (NumberFormatException e) {
            tell(sender, "Radius must be a whole number: " + text, NamedTextColor.RED);
        }
        return null;
    }
}

/*
 * Runs the unsafeenchants command, which gives a player with the admin permission a stack of
 * unsafe books at a chosen level and amount. Any number that is missing, unparsable or out of
 * range falls back to 1.
 */
package me.alrolin.betterenchants.main;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BetterEnchantsCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(label.equalsIgnoreCase("unsafeenchants")))
			return true;

		if (!(sender instanceof Player)) {
			sender.sendMessage("This is a player only command.");
			return true;
		}

		Player player = (Player) sender;

		if (!player.hasPermission("unsafeenchants.admin"))
			return true;

		if (args.length < 2) {
			player.sendMessage("/unsafeenchants give (level) <count>");
			return true;
		}

		if (args[0].equalsIgnoreCase("give")) {
			int level = 1;
			int count = 1;
			try {
				level = Integer.parseInt(args[1]);
			} catch (NumberFormatException ex) {
			}
			// Only levels 1 to 3 are kept, so "give 5" or "give x" both yield a level 1 book.
			if (level <= 0 || level >= 4) {
				level = 1;
			}

			if (args.length == 3) {
				try {
					count = Integer.parseInt(args[2]);
				} catch (NumberFormatException ex) {
				}
				// Count has no upper bound here, and a count that is not numeric or not positive
				// becomes 1.
				if (count <= 0) {
					count = 1;
				}
			}

			ItemStack book = UnsafeEnchantTag.getUnsafeBook(level);
			book.setAmount(count);
			player.getInventory().addItem(book);
			player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
		} else {
			player.sendMessage("/unsafeenchants give (level) <count>");
		}

		return true;
	}
}

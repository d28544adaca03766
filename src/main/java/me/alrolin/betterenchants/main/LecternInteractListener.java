/*
 * Lets players place unsafe enchanted books on lecterns and take them back. To place one, the held
 * book becomes a writable book so the lectern's normal placement accepts it, the placedBook show
 * starts, and one tick later the book type is restored wherever the copy ended up. Taking a tagged
 * book back gives the player a copy, empties the lectern and cancels the normal interaction.
 */
package me.alrolin.betterenchants.main;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Lectern;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class LecternInteractListener implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (e.getClickedBlock() == null)
			return;

		if (e.getClickedBlock().getType() != Material.LECTERN)
			return;

		if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;

		Lectern lectern = (Lectern) e.getClickedBlock().getState();

		if (lectern.getInventory().isEmpty()) {
			if (e.getItem() == null || e.getItem().getType() != Material.ENCHANTED_BOOK || !UnsafeEnchantTag.hasUnsafeTag(e.getItem()))
				return;
			
			// Turn the book into a writable book so the lectern accepts it, then restore it once placed
			e.getItem().setType(Material.WRITABLE_BOOK);
			EnchantSystemUtil.placedBook(e.getClickedBlock().getLocation(), UnsafeEnchantTag.getUnsafeLevel(e.getItem()));
			
			// One tick later the placement has either happened or not. An empty lectern means it
			// was refused, so the held item turns back into an enchanted book. Otherwise the hand
			// slot is cleared and the lectern's copy is converted back.
			new BukkitRunnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					if (lectern.getInventory().isEmpty()) {
						e.getItem().setType(Material.ENCHANTED_BOOK);
						return;
					}
					e.getPlayer().getInventory().setItem(e.getHand(), null);
				
					// Stops at the first pass that finds an item in the lectern and turns it back
					// into an enchanted book.
					for (int i = 1000; --i > 0;) {
						if (lectern.getInventory().isEmpty())
							continue;
						lectern.getInventory().getItem(0).setType(Material.ENCHANTED_BOOK);
						break;
					}
				}
			}.runTaskLater(BetterEnchantsPlugin.GetPlugin(), 1);

		} else {

			ItemStack item = lectern.getInventory().getItem(0);

			// Taking a book needs the unsafe tag and a free inventory slot; otherwise the normal
			// interaction goes ahead.
			if (!UnsafeEnchantTag.hasUnsafeTag(item) || e.getPlayer().getInventory().firstEmpty() == -1)
				return;

			item.setType(Material.ENCHANTED_BOOK);
			lectern.getLocation().getWorld().playSound(lectern.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 1, 2);
			e.getPlayer().getInventory().addItem(item.clone());
			lectern.getInventory().clear();

			// Cancelling stops the normal lectern handling for this click, since the book was
			// already moved above.
			e.setCancelled(true);

		}

	}

}

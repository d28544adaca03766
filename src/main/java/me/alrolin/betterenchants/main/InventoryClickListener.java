/*
 * Handles taking an unsafe book out of an anvil's result slot by hand. The listener gives the
 * player a copy itself, empties the first input, uses up one of the second input, and wears the
 * anvil down by the book's level.
 */
package me.alrolin.betterenchants.main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickListener implements Listener {

	/**
	 * Indexed by anvil condition, where 0 is destroyed and 3 is intact, so subtracting wear from
	 * an index gives the new block.
	 */
	Material[] anvilStates = { Material.AIR, Material.DAMAGED_ANVIL, Material.CHIPPED_ANVIL, Material.ANVIL };

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (!(e.getClickedInventory() instanceof AnvilInventory))
			return;

		if (e.getRawSlot() != 2 || !UnsafeEnchantTag.hasUnsafeTag(e.getCurrentItem()))
			return;

		// Nothing is taken when the item has nowhere to go: a full inventory on shift-click, or an
		// occupied cursor otherwise.
		if (e.isShiftClick() && e.getWhoClicked().getInventory().firstEmpty() == -1)
			return;

		if (!e.isShiftClick() && e.getWhoClicked().getItemOnCursor().getType() != Material.AIR)
			return;

		Location anvilLocation = ((AnvilInventory) e.getClickedInventory()).getLocation();
		int anvilLevel = 0;
		for (int i = 0; i < anvilStates.length; i++) {
			if (anvilStates[i] != anvilLocation.getBlock().getType())
				continue;
			// For example, an intact anvil (3) taking a level 2 book drops to 1, damaged. A
			// chipped anvil (2) with a level 3 book reaches -1, which is clamped to 0, air.
			anvilLevel = i - UnsafeEnchantTag.getUnsafeLevel(e.getCurrentItem());
		}
		if (anvilLevel < 0)
			anvilLevel = 0;

		if (e.isShiftClick())
			e.getWhoClicked().getInventory().addItem(e.getCurrentItem().clone());
		else
			e.getWhoClicked().setItemOnCursor(e.getCurrentItem().clone());
		
		e.getClickedInventory().setItem(0, null);
		ItemStack secondary = e.getClickedInventory().getItem(1);
		secondary.setAmount(secondary.getAmount()-1);
		anvilLocation.getBlock().setType(anvilStates[anvilLevel]);

		((Player) e.getWhoClicked()).playSound(anvilLocation, anvilLevel == 0 ? Sound.BLOCK_ANVIL_DESTROY : Sound.BLOCK_ANVIL_USE, 1, 1);
	}

}

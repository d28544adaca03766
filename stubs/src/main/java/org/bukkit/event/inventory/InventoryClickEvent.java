// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this one cannot be cancelled.
 */
public record InventoryClickEvent(Player whoClicked, Inventory clickedInventory, int rawSlot, boolean shiftClick) {

	public Player getWhoClicked() { return whoClicked; }
	public Inventory getClickedInventory() { return clickedInventory; }
	public int getRawSlot() { return rawSlot; }
	public boolean isShiftClick() { return shiftClick; }
	public ItemStack getCurrentItem() { return clickedInventory.getItem(rawSlot); }
}

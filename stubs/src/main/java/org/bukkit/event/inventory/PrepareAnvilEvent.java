// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

public record PrepareAnvilEvent(AnvilInventory inventory) {

	public AnvilInventory getInventory() { return inventory; }
	public void setResult(ItemStack result) { inventory.setItem(2, result); }
}

// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public record Lectern(Block block, Inventory inventory) {

	public Location getLocation() { return block.getLocation(); }
	public Inventory getInventory() { return inventory; }
}

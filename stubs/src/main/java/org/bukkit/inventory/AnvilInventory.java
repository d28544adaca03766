// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Location;

public class AnvilInventory extends Inventory {

	private final Location location;
	private String renameText;

	public AnvilInventory(Location location) {
		super(3);
		this.location = location;
	}

	public Location getLocation() { return location; }
	public String getRenameText() { return renameText; }
	public void setRenameText(String renameText) { this.renameText = renameText; }
}

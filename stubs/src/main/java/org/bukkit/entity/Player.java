// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final Location location;
	private final boolean op;
	private final Inventory inventory = new Inventory(36);
	private ItemStack cursor = new ItemStack(Material.AIR);
	private int level;

	public Player(Location location, boolean op) {
		this.location = location;
		this.op = op;
	}

	public Location getLocation() { return location; }
	public Inventory getInventory() { return inventory; }
	public ItemStack getItemOnCursor() { return cursor; }
	public void setItemOnCursor(ItemStack cursor) { this.cursor = cursor; }
	public int getLevel() { return level; }

	// Every permission defaults to op here
	public boolean hasPermission(String permission) {
		return op;
	}

	public void giveExpLevels(int levels) {
		level = Math.max(0, level + levels);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("message: " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		location.getWorld().playSound(location, sound, volume, pitch);
	}
}

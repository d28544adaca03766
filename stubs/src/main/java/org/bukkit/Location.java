// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public record Location(World world, double x, double y, double z) {

	public World getWorld() { return world; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }
	public Location add(Vector vector) { return new Location(world, x + vector.x(), y + vector.y(), z + vector.z()); }

	@Override
	public Location clone() {
		// Returns the same object, unlike Bukkit, which returns a new copy; here the record's
		// fields cannot change.
		return this;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}

// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private final Inventory inventory = new Inventory(1);

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public Location getLocation() { return new Location(world, x, y, z); }

	// DOWN is the only face here
	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x, y - 1, z);
	}

	// Only a lectern has a state here
	public Lectern getState() {
		return type == Material.LECTERN ? new Lectern(this, inventory) : null;
	}
}

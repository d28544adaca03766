// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final Map<List<Integer>, Block> blocks = new HashMap<>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), position -> new Block(this, x, y, z));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("sound " + sound + " at " + location);
	}

	public void spawnParticle(Particle particle, Location location, int count) {
		System.out.println("particles " + particle + " x" + count + " at " + location);
	}

	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
		spawnParticle(particle, location, count);
	}

	public void createExplosion(Location location, float power) {
		System.out.println("explosion of power " + power + " at " + location);
	}

	/**
	 * Ignores setFire and breakBlocks and only prints, while in Bukkit the explosion can set fire
	 * and break blocks.
	 */
	public void createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
		createExplosion(location, power);
	}
}

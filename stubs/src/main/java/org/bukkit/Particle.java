// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

public enum Particle {
	ENCHANTMENT_TABLE
}

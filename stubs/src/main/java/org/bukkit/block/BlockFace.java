// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.block;

public enum BlockFace {
	DOWN
}

// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().runTaskLater(this, delay);
	}
}

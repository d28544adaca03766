// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {

	/**
	 * Unlike Bukkit, invalid key characters are not rejected.
	 */
	public NamespacedKey(JavaPlugin plugin, String key) {
		this(plugin.getName().toLowerCase(), key.toLowerCase());
	}

	public static NamespacedKey minecraft(String key) {
		return new NamespacedKey("minecraft", key);
	}
}

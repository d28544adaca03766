// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.persistence;

public class PersistentDataType<T, Z> {

	public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>();
}

// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

	private final Map<NamespacedKey, Object> values = new HashMap<>();

	public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
		values.put(key, value);
	}

	/**
	 * Ignores the type, unlike Bukkit, which also checks that the stored value matches it.
	 */
	public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
		return values.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
		return (Z) values.get(key);
	}

	public PersistentDataContainer copy() {
		PersistentDataContainer copy = new PersistentDataContainer();
		copy.values.putAll(values);
		return copy;
	}
}

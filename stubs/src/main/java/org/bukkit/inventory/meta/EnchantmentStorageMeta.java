// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {

	private Map<Enchantment, Integer> stored = new HashMap<>();

	public Map<Enchantment, Integer> getStoredEnchants() { return Map.copyOf(stored); }
	public int getStoredEnchantLevel(Enchantment enchantment) { return stored.getOrDefault(enchantment, 0); }

	/**
	 * Ignores the restriction flag and returns nothing, whereas Bukkit's returns whether the meta
	 * changed.
	 */
	public void addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) { stored.put(enchantment, level); }

	@Override
	public EnchantmentStorageMeta clone() {
		EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
		copy.stored = new HashMap<>(stored);
		return copy;
	}
}

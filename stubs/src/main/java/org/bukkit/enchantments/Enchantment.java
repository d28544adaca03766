// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.enchantments;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment {

	private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<>();

	public static final Enchantment BINDING_CURSE = new Enchantment("binding_curse", 1, null, "CHESTPLATE");
	public static final Enchantment VANISHING_CURSE = new Enchantment("vanishing_curse", 1, null, "");

	static {
		new Enchantment("sharpness", 5, "damage", "SWORD");
		new Enchantment("smite", 5, "damage", "SWORD");
		new Enchantment("protection", 4, null, "CHESTPLATE");
		new Enchantment("efficiency", 5, null, "PICKAXE");
		new Enchantment("fortune", 3, null, "PICKAXE");
		new Enchantment("unbreaking", 3, null, "SWORD", "PICKAXE", "CHESTPLATE");
	}

	private final NamespacedKey key;
	private final int maxLevel;
	private final String group;
	private final String[] targets;

	private Enchantment(String key, int maxLevel, String group, String... targets) {
		this.key = NamespacedKey.minecraft(key);
		this.maxLevel = maxLevel;
		this.group = group;
		this.targets = targets;
		byKey.put(this.key, this);
	}

	/**
	 * Only the eight enchantments built here are known, and any other key gives null, while Bukkit
	 * knows every vanilla enchantment.
	 */
	public static Enchantment getByKey(NamespacedKey key) {
		return byKey.get(key);
	}

	public int getMaxLevel() { return maxLevel; }

	public boolean canEnchantItem(ItemStack item) {
		return Arrays.stream(targets).anyMatch(item.getType().name()::endsWith);
	}

	public boolean conflictsWith(Enchantment other) {
		return other != this && group != null && group.equals(other.group);
	}

	@Override
	public String toString() {
		return key.key();
	}
}

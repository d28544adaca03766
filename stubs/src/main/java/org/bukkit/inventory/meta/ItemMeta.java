// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {

	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new HashMap<>();
	private PersistentDataContainer container = new PersistentDataContainer();

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public List<String> getLore() { return lore; }
	public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }
	public Map<Enchantment, Integer> getEnchants() { return Map.copyOf(enchants); }
	public int getEnchantLevel(Enchantment enchantment) { return enchants.getOrDefault(enchantment, 0); }
	public PersistentDataContainer getPersistentDataContainer() { return container; }

	/**
	 * The ignoreLevelRestriction flag is ignored here and any level is stored, whereas Bukkit
	 * rejects levels above the enchantment's maximum when the flag is false.
	 */
	public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		enchants.put(enchantment, level);
	}

	public boolean removeEnchant(Enchantment enchantment) {
		return enchants.remove(enchantment) != null;
	}

	public boolean hasConflictingEnchant(Enchantment enchantment) {
		return enchants.keySet().stream().anyMatch(enchantment::conflictsWith);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.enchants = new HashMap<>(enchants);
			copy.container = container.copy();
			return copy;
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError(ex);
		}
	}
}

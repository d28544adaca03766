// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Lacks the cancel flag and the experience level cost that Bukkit's event has.
 */
public record EnchantItemEvent(Player enchanter, Block enchantBlock, ItemStack item, Map<Enchantment, Integer> enchantsToAdd) {

	public Player getEnchanter() { return enchanter; }
	public Block getEnchantBlock() { return enchantBlock; }
	public ItemStack getItem() { return item; }
	public Map<Enchantment, Integer> getEnchantsToAdd() { return enchantsToAdd; }
}

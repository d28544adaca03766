/*
 * Builds anvil results for two cases. In the non-simple system, an enchanted book plus a netherite
 * ingot yields an unsafe book whose level comes from the book's total stored levels. Any other
 * item combined with an enchanted book gets each applicable, non-conflicting stored enchant copied
 * onto a clone when the book's level is higher. The result is set only if at least one enchant was
 * raised.
 */
package me.alrolin.betterenchants.main;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class PrepareAnvilListener implements Listener {

	@EventHandler
	public void onPrepare(PrepareAnvilEvent e) {
		ItemStack item1 = e.getInventory().getItem(0);
		ItemStack item2 = e.getInventory().getItem(1);

		if (item1 == null || item2 == null)
			return;

		if (item1.getType() == Material.ENCHANTED_BOOK && item2.getType() == Material.NETHERITE_INGOT
				&& !BetterEnchantsPlugin.GetPlugin().getConfig().getBoolean("system.simpleSystem")) {

			if (!item1.hasItemMeta())
				return;

			EnchantmentStorageMeta storageMeta1 = (EnchantmentStorageMeta) item1.getItemMeta();
			
			int value = 0;
			for (Enchantment enchantment : storageMeta1.getStoredEnchants().keySet())
				value += storageMeta1.getStoredEnchantLevel(enchantment);
			
			if (value == 0)
				return;
			
			// Total levels map to an unsafe level: 1 to 5 gives 1, 6 to 10 gives 2, and above 10
			// gives 3. For example, Sharpness V plus Unbreaking III totals 8, which gives level 2.
			if (value > 10)
				value = 3;
			else if (value > 5)
				value = 2;
			else
				value = 1;

			ItemStack item = UnsafeEnchantTag.getUnsafeBook(value);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(e.getInventory().getRenameText());
			item.setItemMeta(meta);
			e.setResult(item);

		} else if (!(item1.getType() == Material.ENCHANTED_BOOK) && item2.getType() == Material.ENCHANTED_BOOK) {

			if (!item2.hasItemMeta())
				return;

			ItemStack newItem = item1.clone();

			if (!newItem.hasItemMeta())
				return;

			ItemMeta meta = newItem.getItemMeta();
			int successfulEnchants = 0;

			// item2 is an enchanted book in this branch, so its meta is read as stored
			// enchantments.
			EnchantmentStorageMeta storageMeta = (EnchantmentStorageMeta) item2.getItemMeta();
			for (Enchantment enchant : storageMeta.getStoredEnchants().keySet()) {
				int currentLevel = item1.getItemMeta().getEnchantLevel(enchant);
				meta.removeEnchant(enchant);
				if (!enchant.canEnchantItem(item1) || meta.hasConflictingEnchant(enchant))
					continue;

				int newLevel = storageMeta.getStoredEnchantLevel(enchant);
				// Only a higher book level counts as a success. An item with Sharpness 3 and a
				// book with Sharpness 6 ends at 6, while a book with Sharpness 2 leaves it at 3.
				// The true flag lets levels pass the vanilla cap.
				if (newLevel > currentLevel) {
					meta.removeEnchant(enchant);
					meta.addEnchant(enchant, newLevel, true);
					successfulEnchants++;
				} else {
					meta.addEnchant(enchant, currentLevel, true);
				}
			}

			meta.setDisplayName(e.getInventory().getRenameText());

			newItem.setItemMeta(meta);

			// When no enchant was raised no result is set, so the event keeps whatever result it
			// already had.
			if (successfulEnchants != 0)
				e.setResult(newItem);
		}

	}
}

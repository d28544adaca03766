/*
 * Raises some enchants from an enchanting table above their vanilla maximum when the table sits on
 * a beacon. The unsafe level comes either from a random roll in the simple system or from a tagged
 * book on a nearby lectern. That level sets how many enchants are raised, how many experience
 * levels are charged and the odds of side effects. The chosen levels are written into the event's
 * map before it is applied, and then curses, bookshelf loss, book loss and an explosion may
 * follow.
 */
package me.alrolin.betterenchants.main;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

public class PrepareItemEnchantListener implements Listener {

	@EventHandler
	public void onEnchantItemEvent(EnchantItemEvent e) {
		if (!EnchantSystemUtil.isUpgradeEnchantmentTable(e.getEnchantBlock()))
			return;

		int unsafeLevel = EnchantSystemUtil.unsafeLevel(e.getEnchantBlock());

		Random random = new Random();

		if (BetterEnchantsPlugin.GetPlugin().getConfig().getBoolean("system.simpleSystem")) {
			float chance = random.nextFloat();

			// A roll above 0.9 (about 10%) gives level 3, above 0.5 (about 40%) gives level 2, and
			// anything else gives level 1. Any lectern level is overridden.
			if (chance > 0.9f)
				unsafeLevel = 3;
			else if (chance > 0.5f)
				unsafeLevel = 2;
			else
				unsafeLevel = 1;
		} else { // No lectern with an unsafe book nearby
			if (unsafeLevel == -1)
				return;
		}

		Map<Enchantment, Integer> calculatedEnchants = e.getEnchantsToAdd();

		// At levels 2 and 3, enchants one below the vanilla max also qualify.
		ArrayList<Enchantment> validEnchants = MaxEnchantmentLevels.getValidEnchants(calculatedEnchants, unsafeLevel != 1);

		if (validEnchants.isEmpty())
			return;

		// Level 1 raises 0 or 1 enchant, level 2 raises 1 or 2, and level 3 raises between 1 and
		// all qualifying enchants.
		int unsafeCount = unsafeLevel == 1 ? random.nextInt(2) : ( unsafeLevel == 2 ? random.nextInt(2) + 1 : random.nextInt(validEnchants.size()) + 1);
		boolean unsafelyEnchanted = false;
		while (unsafeCount > 0 && validEnchants.size() != 0) {
			Enchantment enchant = validEnchants.get(random.nextInt(validEnchants.size()));

			validEnchants.remove(enchant);
			// Each pick is removed first, so no enchant is raised twice. The new level replaces
			// the entry in the event's map that the table applies.
			int newLevel = MaxEnchantmentLevels.getUnsafeLevel(enchant);
			if (newLevel != -1) {
				calculatedEnchants.replace(enchant, newLevel);
				unsafelyEnchanted = true;
			}

			unsafeCount--;
		}
		
		if (unsafelyEnchanted) {
			// Charges unsafeLevel experience levels.
			e.getEnchanter().giveExpLevels(-unsafeLevel);

			// Curse odds scale with level, so a curseChance of 0.1 gives 30% at level 3. Binding
			// is offered only when the item accepts it.
			if (random.nextFloat() <= BetterEnchantsPlugin.GetPlugin().getConfig().getDouble("system.curseChance") * unsafeLevel){
				ArrayList<Enchantment> curses = new ArrayList<Enchantment>();
				if (Enchantment.BINDING_CURSE.canEnchantItem(e.getItem()))
					curses.add(Enchantment.BINDING_CURSE);
				curses.add(Enchantment.VANISHING_CURSE);
				calculatedEnchants.put(curses.get(random.nextInt(curses.size())), 1);
			}

			if (BetterEnchantsPlugin.GetPlugin().getConfig().getBoolean("system.consumeBooks"))
				EnchantSystemUtil.consumeBooks(e.getEnchantBlock().getLocation(), unsafeLevel);
			
			// Only the lectern system has a book to lose.
			if (!BetterEnchantsPlugin.GetPlugin().getConfig().getBoolean("system.simpleSystem") && random.nextFloat() < BetterEnchantsPlugin.GetPlugin().getConfig().getDouble("system.consumeUnsafeBookChance"))
				EnchantSystemUtil.consumeUnsafeBook(e.getEnchantBlock().getLocation());
			
			if (random.nextFloat() <= BetterEnchantsPlugin.GetPlugin().getConfig().getDouble("system.explosionChance"))
				EnchantSystemUtil.explode(e.getEnchantBlock().getLocation(), unsafeLevel);
		}
	}
}

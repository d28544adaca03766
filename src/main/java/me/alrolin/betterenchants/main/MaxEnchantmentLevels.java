/*
 * Maps each configured enchantment to a list of weights, where each weight stands for one level
 * above the vanilla maximum. initialize fills the shared static map that every lookup reads, so it
 * must run first. getUnsafeLevel then draws one of those extra levels at random by weight.
 */
package me.alrolin.betterenchants.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

public class MaxEnchantmentLevels {
	
	private static HashMap<Enchantment, List<Integer>> newMaxLevels = new HashMap<Enchantment, List<Integer>>();
	
	public static void initialize(BetterEnchantsPlugin main) {
		// Without the section the previous map stays as it was, because clear only runs after this
		// check.
		if (!main.getConfig().isConfigurationSection("enchantments"))
			return;
		
		newMaxLevels.clear();
		for (String enchantment : main.getConfig().getConfigurationSection("enchantments").getKeys(false)) {
			try {
				List<Integer> weights = main.getConfig().getIntegerList("enchantments."+enchantment);
				
				// Config keys are read as minecraft namespace names such as sharpness; unknown
				// keys are logged and skipped.
				Enchantment newEnchant = Enchantment.getByKey(NamespacedKey.minecraft(enchantment));
				
				if (newEnchant == null) {
					BetterEnchantsPlugin.GetPlugin().getLogger().info("Could not identify the " + enchantment + " enchantment!");
					continue;
				}
				
				newMaxLevels.put(newEnchant, weights);
			} catch (NumberFormatException ex) {
				BetterEnchantsPlugin.GetPlugin().getLogger().info("Could not add the " + enchantment + "! Weights are formatted wrong.");
			}
		}
	}
	
	public static int getMaxLevel(Enchantment enchantment) {
		// For example, sharpness with a vanilla max of 5 and three weights has a max of 8.
		return newMaxLevels.containsKey(enchantment) ? newMaxLevels.get(enchantment).size()+enchantment.getMaxLevel() : enchantment.getMaxLevel();
	}
	
	public static ArrayList<Enchantment> getValidEnchants(Map<Enchantment, Integer> calculatedEnchants,boolean useRealMax) {
		ArrayList<Enchantment> validEnchants = new ArrayList<Enchantment>();
		
		for (Enchantment enchant: calculatedEnchants.keySet())
			if (isValidEnchant(enchant, calculatedEnchants.get(enchant),useRealMax))
				validEnchants.add(enchant);
		
		return validEnchants;
		
	}
	
	public static boolean isValidEnchant(Enchantment enchantment, int level, boolean useRealMax) {
		// An enchant qualifies only if it is configured and already at the vanilla max, or one
		// below that when useRealMax is true. Sharpness at level 4 passes with useRealMax but not
		// without it.
		return enchantment.getMaxLevel()-(useRealMax ? 1 : 0) <= level && newMaxLevels.containsKey(enchantment);
	}
	
	public static int getUnsafeLevel(Enchantment enchantment) {
		if (!newMaxLevels.containsKey(enchantment))
			return -1;
		
		List<Integer> weights = newMaxLevels.get(enchantment);
		
		int totalWeights = 0;
		for (int i : weights)
			totalWeights += i;
		
		// Draws from 1 to the total and subtracts weights in order until the result reaches zero.
		// With weights [3,1] on a max-5 enchant, draws 1 to 3 give level 6 and draw 4 gives level
		// 7. A total of 0 makes nextInt throw.
		int randomWeight = (new Random().nextInt(totalWeights)+1);
		for (int i = 0; i < weights.size(); i++) {
			randomWeight -= weights.get(i);
			if (randomWeight <= 0) {
				return i + 1 + enchantment.getMaxLevel();
			}
		}
		return -1;
	}
	
}

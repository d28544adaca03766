/*
 * Makes enchanted books that carry an "unsafe enchants" level and reads that level back from any
 * item. The level is stored in two places: as a gray lore line with a Roman numeral, and as an
 * integer in the item's persistent data under the plugin's "unsafeEnchants" key. Only the
 * persistent value is read back, by hasUnsafeTag and getUnsafeLevel.
 */
package me.alrolin.betterenchants.main;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class UnsafeEnchantTag {

    public static ItemStack getUnsafeBook(int level) {

        ItemStack unsafeEnchantsBook = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = unsafeEnchantsBook.getItemMeta();
        List<String> lore = new ArrayList<>();
        // Only levels 1 to 5 get a numeral, so level 7 shows "?" in the lore while the tag still
        // stores 7.
        lore.add(ChatColor.GRAY + BetterEnchantsPlugin.GetPlugin().getConfig().getString("text.unsafeEnchants") + " " + toRoman(level));
        meta.setLore(lore);
        unsafeEnchantsBook.setItemMeta(meta);
        // The lore meta must be written back before tagging, because addUnsafeTag fetches a fresh
        // meta from the item and would otherwise drop the lore.
        return addUnsafeTag(unsafeEnchantsBook, level);
    }

    // Method to convert numbers to Roman numerals
    private static String toRoman(int num) {
        switch (num) {
            case 1:
                return "I";
            case 2:
                return "II";
            case 3:
                return "III";
            case 4:
                return "IV";
            case 5:
                return "V";
            default:
                return "?"; // Handle unexpected levels
        }
    }

    private static ItemStack addUnsafeTag(ItemStack item, int level) {

        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        // This key name must match the one rebuilt in hasUnsafeTag and getUnsafeLevel.
        container.set(new NamespacedKey(BetterEnchantsPlugin.GetPlugin(), "unsafeEnchants"), PersistentDataType.INTEGER, level);
        item.setItemMeta(meta);
        return item;
    }

    public static boolean hasUnsafeTag(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(BetterEnchantsPlugin.GetPlugin(), "unsafeEnchants");
        return container.has(key, PersistentDataType.INTEGER);
    }

    public static int getUnsafeLevel(ItemStack item) {
        // A return of -1 means no tag, including for a null item.
        if (!hasUnsafeTag(item)) {
            return -1; // Indicates no unsafe enchant tag is found
        }
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(BetterEnchantsPlugin.GetPlugin(), "unsafeEnchants");
        // The type-checked has call above guarantees a value, so unboxing here cannot meet null.
        return container.get(key, PersistentDataType.INTEGER);
    }
}

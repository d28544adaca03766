// Example server on the Bukkit stand-in: loads the plug-in and turns typed player actions into events.
package example;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ExampleServer {

	public final Server server = new Server();
	public final World world = new World();
	public final Player player = new Player(new Location(world, 0, 64, 0), true);
	public AnvilInventory anvil;

	public ExampleServer(File pluginsFolder) throws IOException, ReflectiveOperationException {
		server.loadPlugin(pluginsFolder);
		player.giveExpLevels(30);
	}

	public static void main(String[] args) throws Exception {
		ExampleServer example = new ExampleServer(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				example.perform(in.nextLine().trim());
			} catch (RuntimeException ex) {
				System.out.println("error: " + ex);
			}
			example.printState();
		}
	}

	public void perform(String line) {
		String[] words = line.split("\\s+");
		if (line.startsWith("/")) {
			server.dispatchCommand(player, line.substring(1));
			return;
		}
		switch (words[0]) {
			case "set" -> block(words).setType(Material.valueOf(words[4]));
			case "hold" -> player.getInventory().setItem(EquipmentSlot.HAND, item(words, 1));
			case "click" -> click(block(words), line.endsWith("sneak"));
			case "enchant" -> {
				ItemStack item = player.getInventory().getItem(0);
				Map<Enchantment, Integer> offer = enchantments(words, 4);
				server.getPluginManager().callEvent(new EnchantItemEvent(player, block(words), item, offer));
				// The server's own part: the item gets the offer as the listeners left it
				ItemMeta meta = item.getItemMeta();
				offer.forEach((enchantment, level) -> meta.addEnchant(enchantment, level, true));
				item.setItemMeta(meta);
			}
			case "anvil" -> {
				anvil = new AnvilInventory(block(words).getLocation());
				anvil.setItem(0, player.getInventory().getItem(0));
				player.getInventory().setItem(EquipmentSlot.HAND, null);
				anvil.setItem(1, item(words, 4));
				prepareAnvil();
			}
			case "rename" -> {
				anvil.setRenameText(line.substring(7));
				prepareAnvil();
			}
			case "take" -> {
				server.getPluginManager().callEvent(new InventoryClickEvent(player, anvil, 2, line.endsWith("shift")));
				prepareAnvil();
			}
			case "wait" -> server.tick(Long.parseLong(words[1]));
			default -> System.out.println("unknown action: " + words[0]);
		}
	}

	private Block block(String[] words) {
		return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	private Map<Enchantment, Integer> enchantments(String[] words, int from) {
		Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
		for (int i = from; i + 1 < words.length; i += 2) {
			Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(words[i]));
			if (enchantment == null)
				throw new IllegalArgumentException("unknown enchantment " + words[i]);
			enchantments.put(enchantment, Integer.parseInt(words[i + 1]));
		}
		return enchantments;
	}

	private ItemStack item(String[] words, int from) {
		ItemStack item = new ItemStack(Material.valueOf(words[from]));
		Map<Enchantment, Integer> enchantments = enchantments(words, from + 1);
		if (enchantments.isEmpty())
			return item;
		ItemMeta meta = item.getItemMeta();
		enchantments.forEach((enchantment, level) -> {
			if (meta instanceof EnchantmentStorageMeta storage)
				storage.addStoredEnchant(enchantment, level, true);
			else
				meta.addEnchant(enchantment, level, true);
		});
		item.setItemMeta(meta);
		return item;
	}

	private void click(Block block, boolean sneaking) {
		ItemStack hand = player.getInventory().getItem(0);
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, hand, block, EquipmentSlot.HAND);
		server.getPluginManager().callEvent(event);
		// The server's own part: an empty lectern takes a writable book
		if (!sneaking && !event.isCancelled() && block.getType() == Material.LECTERN && block.getState().getInventory().isEmpty()
				&& hand != null && hand.getType() == Material.WRITABLE_BOOK) {
			ItemStack book = hand.clone();
			book.setAmount(1);
			block.getState().getInventory().setItem(0, book);
			hand.setAmount(hand.getAmount() - 1);
		}
	}

	private void prepareAnvil() {
		anvil.setItem(2, null);
		server.getPluginManager().callEvent(new PrepareAnvilEvent(anvil));
		System.out.println("  anvil result: " + describe(anvil.getItem(2)));
	}

	private void printState() {
		for (int slot = 0; slot < 36; slot++)
			if (player.getInventory().getItem(slot) != null)
				System.out.println("  slot " + slot + ": " + describe(player.getInventory().getItem(slot)));
		System.out.println("  cursor: " + describe(player.getItemOnCursor()) + ", level " + player.getLevel());
	}

	private static String describe(ItemStack item) {
		if (item == null || item.getType() == Material.AIR)
			return "nothing";
		ItemMeta meta = item.getItemMeta();
		String text = item.getType() + " x" + item.getAmount() + " name " + meta.getDisplayName() + " lore " + meta.getLore() + " enchantments " + meta.getEnchants();
		return meta instanceof EnchantmentStorageMeta storage ? text + " stored " + storage.getStoredEnchants() : text;
	}
}

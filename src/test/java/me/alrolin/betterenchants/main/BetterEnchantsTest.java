/*
 * Drives the plug-in end to end through ExampleServer. Each test writes or omits config.yml in a
 * temporary plugins folder, starts a fresh server that loads the plug-in, and feeds it typed
 * actions and commands. It then checks inventories, blocks, the anvil result, the player's level
 * and the captured console output. Console output goes into one buffer per test instance and is
 * restored after each test.
 */
package me.alrolin.betterenchants.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.ExampleServer;

class BetterEnchantsTest {

	static final PrintStream OUT = System.out;
	/**
	 * Action lines in ExampleServer's syntax: the table sits at the origin with the beacon
	 * directly under it, the lectern is two blocks off (inside the lecternRadius of 5 that start
	 * writes), and the anvil is at 5 0 5; INGOT moves the held item and a netherite ingot into
	 * that anvil.
	 */
	static final String TABLE = "set 0 0 0 ENCHANTING_TABLE", BEACON = "set 0 -1 0 BEACON", LECTERN = "set 2 0 0 LECTERN", ANVIL = "set 5 0 5 ANVIL",
			BOOK = "hold ENCHANTED_BOOK sharpness 5", INGOT = "anvil 5 0 5 NETHERITE_INGOT", SWORD = "hold DIAMOND_SWORD sharpness 5";

	@TempDir
	Path plugins;
	/**
	 * Never reset between start calls, so a test that starts twice still sees the first server's
	 * lines.
	 */
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	ExampleServer example;

	// system null: the default config.yml; chances left out are 0
	void start(String system, String... actions) {
		try {
			// Named after the plug-in, because the server puts its data folder, and so config.yml,
			// under this directory.
			Path folder = Files.createDirectories(plugins.resolve("BetterEnchants"));
			if (system != null)
				Files.writeString(folder.resolve("config.yml"), "system: {lecternRadius: 5, " + system
						+ "}\ntext: {unsafeEnchants: Unsafe Enchants}\nenchantments: {sharpness: [1], nosuch: [1]}\n");
			// Redirected before the server is built so that lines printed while the plug-in loads
			// are captured too; autoflush keeps the buffer current for printed.
			System.setOut(new PrintStream(output, true));
			example = new ExampleServer(plugins.toFile());
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		perform(actions);
	}

	void perform(String... actions) {
		for (String action : actions)
			example.perform(action);
	}

	@AfterEach
	void restore() {
		System.setOut(OUT);
	}

	ItemStack slot(int slot) {
		return example.player.getInventory().getItem(slot);
	}

	Material block(int x, int y, int z) {
		return example.world.getBlockAt(x, y, z).getType();
	}

	/**
	 * Reads the lectern's single slot; if the block at 2 0 0 is no longer a lectern, getState
	 * gives null and this throws.
	 */
	ItemStack lectern() {
		return example.world.getBlockAt(2, 0, 0).getState().getInventory().getItem(0);
	}

	ItemStack result() {
		// Slot 2 is the output slot that PrepareAnvilEvent.setResult fills.
		return example.anvil.getItem(2);
	}

	boolean printed(String text) {
		return output.toString().contains(text);
	}

	static Map<Enchantment, Integer> enchantments(ItemStack item) {
		return item.getItemMeta().getEnchants();
	}

	static Enchantment enchantment(String key) {
		return Enchantment.getByKey(NamespacedKey.minecraft(key));
	}

	static int unsafeLevel(ItemStack item) {
		return UnsafeEnchantTag.getUnsafeLevel(item);
	}

	@Test
	void startSavesTheDefaultConfigAndReadsItsWeights() {
		start(null);
		assertTrue(Files.exists(plugins.resolve("BetterEnchants/config.yml")));
		// 8 comes from the default config, against the 6 that the one-entry sharpness list in
		// start's config gives in the next test.
		assertEquals(8, MaxEnchantmentLevels.getMaxLevel(enchantment("sharpness")));
	}

	@Test
	void unknownEnchantmentIsLoggedAndSkipped() {
		List<String> logged = new ArrayList<>();
		Logger logger = Logger.getLogger("BetterEnchants");
		// List.add returns true, so the filter returns false: every record is collected and none
		// is printed.
		logger.setFilter(record -> !logged.add(record.getMessage()));
		start("");
		assertEquals(List.of("Could not identify the nosuch enchantment!"), logged);
		assertEquals(6, MaxEnchantmentLevels.getMaxLevel(enchantment("sharpness")));
	}

	@Test
	void giveHandsOutUnsafeBooks() {
		start("", "/unsafeenchants give 2 3");
		assertEquals(3, slot(0).getAmount());
		assertEquals(List.of("§7Unsafe Enchants II"), slot(0).getItemMeta().getLore());
		assertEquals(2, unsafeLevel(slot(0)));
	}

	@Test
	void giveRules() {
		start("", "/unsafeenchants give", "/unsafeenchants take 2", "/unsafeenchants give 9", "/unsafeenchants give x");
		// Splitting on the usage line gives three pieces, so the usage line was printed exactly
		// twice among the four commands; the other two commands each gave one level-1 book, as the
		// next line checks.
		assertEquals(3, output.toString().split("message: /unsafeenchants give \\(level\\) <count>").length);
		assertEquals(List.of(1, 1), List.of(unsafeLevel(slot(0)), unsafeLevel(slot(1))));
		List<String> console = new ArrayList<>();
		// A method reference makes a CommandSender that is not a Player, such as the console.
		example.server.dispatchCommand(console::add, "unsafeenchants give 1");
		assertEquals(List.of("This is a player only command."), console);
		// With op false, every hasPermission call on this player fails, so give must leave its
		// inventory empty.
		Player player = new Player(example.player.getLocation(), false);
		example.server.dispatchCommand(player, "unsafeenchants give 1");
		assertTrue(player.getInventory().isEmpty());
	}

	@Test
	void lecternTakesTheBookRunsTheRitualAndGivesItBack() {
		start("", TABLE, BEACON, LECTERN, "/unsafeenchants give 2 1", "click 2 0 0 sneak", "wait 1", "click 2 0 0", "wait 1");
		assertNull(slot(0));
		assertEquals(Material.ENCHANTED_BOOK, lectern().getType());
		// The ritual needs 199 more ticks after the book is placed before the power-select sound
		// plays.
		perform("wait 199");
		assertTrue(printed("sound BLOCK_BEACON_POWER_SELECT"));
		// Thirty-six single books fill all 36 slots, so the next click finds no room and the
		// lectern keeps its book.
		for (int i = 0; i < 36; i++)
			perform("/unsafeenchants give 1");
		perform("click 2 0 0");
		assertEquals(2, unsafeLevel(lectern()));
		// With room again, the next click returns the book to slot 0 and empties the lectern.
		example.player.getInventory().clear();
		perform("click 2 0 0");
		assertEquals(2, unsafeLevel(slot(0)));
		assertNull(lectern());
	}

	@Test
	void enchantingOnBeaconGoesPastTheMaxAtAPrice() {
		// All three chances are 1, so each side effect happens; the lectern holds a level-3 book.
		start("curseChance: 1, consumeUnsafeBookChance: 1, explosionChance: 1", TABLE, BEACON, LECTERN,
				"/unsafeenchants give 3 1", "click 2 0 0", "wait 1", SWORD, "enchant 0 0 0 sharpness 5", "wait 50");
		// Sharpness 5 is lifted to 6 and a vanishing curse is added.
		assertEquals(Map.of(enchantment("sharpness"), 6, enchantment("vanishing_curse"), 1), enchantments(slot(0)));
		// Three of the 30 starting levels are spent.
		assertEquals(27, example.player.getLevel());
		assertNull(lectern());
		// Both the table and the beacon under it are gone.
		assertEquals(List.of(Material.AIR, Material.AIR), List.of(block(0, 0, 0), block(0, -1, 0)));
	}

	@Test
	void withoutBeaconOrUnsafeBookNothingIsUpgraded() {
		start("", TABLE, LECTERN, "/unsafeenchants give 3 1", "click 2 0 0", "wait 200",
				SWORD, "enchant 0 0 0 sharpness 5");
		assertTrue(printed("sound BLOCK_BEACON_DEACTIVATE"));
		assertFalse(printed("BLOCK_BEACON_POWER_SELECT"));
		assertEquals(Map.of(enchantment("sharpness"), 5), enchantments(slot(0)));
		// A second start builds a new server but keeps the same output buffer; this time the
		// beacon is in place but no book is on the lectern.
		start("", TABLE, BEACON, LECTERN, SWORD, "enchant 0 0 0 sharpness 5");
		assertEquals(Map.of(enchantment("sharpness"), 5), enchantments(slot(0)));
		// No levels are taken when nothing is upgraded.
		assertEquals(30, example.player.getLevel());
	}

	@Test
	void netheriteTurnsAnEnchantedBookIntoANamedUnsafeBook() {
		start("", ANVIL, BOOK, INGOT, "rename Tome");
		assertEquals(1, unsafeLevel(result()));
		assertEquals("Tome", result().getItemMeta().getDisplayName());
	}

	@Test
	void netheriteBookLevelBandsAndSimpleSystem() {
		// Two enchantments on the book give level 2, and three give level 3.
		start("", ANVIL, "hold ENCHANTED_BOOK sharpness 5 unbreaking 1", INGOT);
		assertEquals(2, unsafeLevel(result()));
		perform("hold ENCHANTED_BOOK sharpness 5 unbreaking 3 fortune 3", INGOT);
		assertEquals(3, unsafeLevel(result()));
		// With simpleSystem true, netherite does not convert the book, so the anvil offers no
		// result.
		start("simpleSystem: true", ANVIL, BOOK, INGOT);
		assertNull(result());
	}

	@Test
	void bookLiftsItemPastTheMaxSkippingWhatCannotGoOnOrConflicts() {
		// Smite conflicts with sharpness and protection cannot go on a sword, so both are dropped;
		// sharpness stays 5 because the book's 3 is lower, and unbreaking 4 goes past its game
		// maximum of 3.
		start("", ANVIL, SWORD, "anvil 5 0 5 ENCHANTED_BOOK sharpness 3 smite 6 protection 5 unbreaking 4");
		assertEquals(Map.of(enchantment("sharpness"), 5, enchantment("unbreaking"), 4), enchantments(result()));
		// A book that would change nothing yields no result.
		perform(SWORD, "anvil 5 0 5 ENCHANTED_BOOK sharpness 3");
		assertNull(result());
	}

	@Test
	void takingTheUnsafeBookUsesTheAnvil() {
		// A plain take puts the result on the cursor, empties both input slots and damages the
		// anvil one step.
		start("", ANVIL, BOOK, INGOT, "take");
		assertEquals(1, unsafeLevel(example.player.getItemOnCursor()));
		assertNull(example.anvil.getItem(0));
		assertNull(example.anvil.getItem(1));
		assertEquals(Material.CHIPPED_ANVIL, block(5, 0, 5));
		assertTrue(printed("sound BLOCK_ANVIL_USE"));
	}

	@Test
	void anvilWearsDownUntilGone() {
		start("", ANVIL);
		// Each round holds a fresh book, since the anvil action moved the last one out of the
		// hand; a shift take sends the result into the inventory, and the anvil degrades one step
		// per use until it is removed.
		for (Material state : List.of(Material.CHIPPED_ANVIL, Material.DAMAGED_ANVIL, Material.AIR)) {
			perform(BOOK, INGOT, "take shift");
			assertEquals(state, block(5, 0, 5));
		}
		assertEquals(1, unsafeLevel(slot(0)));
		assertTrue(printed("sound BLOCK_ANVIL_DESTROY"));
	}
}

/*
 * Holds the world-side helpers for the upgraded enchanting setup. An enchanting table counts as
 * upgraded when a beacon sits directly beneath it, and the first lectern found within the
 * configured radius supplies the unsafe level from the tagged book it holds. placedBook plays a
 * timed sound and particle show when such a book lands on a lectern, and a shared list of lectern
 * locations keeps shows at one spot from overlapping. The other methods carry out the side effects
 * of an unsafe enchant: bookshelves become planks, the lectern book is cleared, and a delayed
 * explosion goes off.
 */
package me.alrolin.betterenchants.main;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Lectern;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class EnchantSystemUtil {
	
	/**
	 * Lists lecterns whose 200-tick show is running. An entry is added when a show starts and
	 * removed by that show's last task, so a second placement at that spot within the window gets
	 * no show.
	 */
	private static ArrayList<Location> inProgress = new ArrayList<Location>();

	public static boolean isUpgradeEnchantmentTable(Block block) {
		if (block.getRelative(BlockFace.DOWN).getType() == Material.BEACON)
			return true;
		return false;
	}
	
	/**
	 * Returns -1 when no lectern is in range or its first slot lacks the unsafe tag, otherwise the
	 * book's stored level. Only the first lectern findBlock reaches is checked.
	 */
	public static int unsafeLevel(Block block) {
		Block lecternBlock = findBlock(block.getLocation(),
				BetterEnchantsPlugin.GetPlugin().getConfig().getInt("system.lecternRadius"), Material.LECTERN);

		if (lecternBlock == null)
			return -1;

		Lectern lectern = (Lectern) lecternBlock.getState();
		if (lectern.getInventory().isEmpty() || !UnsafeEnchantTag.hasUnsafeTag(lectern.getInventory().getItem(0)))
			return -1;

		return UnsafeEnchantTag.getUnsafeLevel(lectern.getInventory().getItem(0));
	}
	
	public static void placedBook(Location location, int level) {
		Block enchantmentTable = findBlock(location,
				BetterEnchantsPlugin.GetPlugin().getConfig().getInt("system.lecternRadius"), Material.ENCHANTING_TABLE);

		// With no upgraded table near the lectern, a failure sound plays and the show is skipped.
		if (enchantmentTable == null || !isUpgradeEnchantmentTable(enchantmentTable)) {
			location.getWorld().playSound(location, Sound.BLOCK_BEACON_DEACTIVATE, 1, 0.5f);
			return;
		}

		if (inProgress.contains(location))
			return;
		inProgress.add(location);
		
		location.getWorld().playSound(location, Sound.BLOCK_BEACON_POWER_SELECT, 1, 1);
		new BukkitRunnable() {
			@Override
			public void run() {
				location.getWorld().playSound(location, Sound.BLOCK_BEACON_AMBIENT, 1, 1);
			}
		}.runTaskLater(BetterEnchantsPlugin.GetPlugin(), 20l);
		new BukkitRunnable() {
			@Override
			public void run() {
				location.getWorld().playSound(location, Sound.ENTITY_ELDER_GUARDIAN_AMBIENT, 1, 0.5f);
				location.getWorld().playSound(location, Sound.ENTITY_ELDER_GUARDIAN_DEATH, 1, 0.5f);
			}
		}.runTaskLater(BetterEnchantsPlugin.GetPlugin(), 60l);
		// The final task ends the show: it frees the location and bursts 200 particles per level,
		// for example 600 at level 3.
		new BukkitRunnable() {
			@Override
			public void run() {
				location.getWorld().playSound(location, Sound.BLOCK_BEACON_POWER_SELECT, 1, 2);
				location.getWorld().playSound(location, Sound.ENTITY_GENERIC_EXPLODE, 0.5f, 2f);
				inProgress.remove(location);
				location.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE,
						enchantmentTable.getLocation().clone().add(new Vector(0.5f, 1, 0.5f)), 200 * level, 1, 0, 1);
			}
		}.runTaskLater(BetterEnchantsPlugin.GetPlugin(), 200l);
		// Particle bursts that come closer together over time
		long delay = 0;
		// Each pass adds 40/i ticks using integer division, so the gaps shrink: the 19 bursts land
		// at ticks 40, 60, 73, 83, 91 and onward up to 136, all before the 200-tick finale.
		for (int i = 1; i < 20; i++) {
			new BukkitRunnable() {
				@Override
				public void run() {
					location.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE,
							enchantmentTable.getLocation().clone().add(new Vector(0.5f, 1, 0.5f)), 40);
				}
			}.runTaskLater(BetterEnchantsPlugin.GetPlugin(), delay+=(40/i));
		}
	}
	
	public static void consumeBooks(Location origin, int level) {
		ArrayList<Block> bookshelves = new ArrayList<Block>();

		int radius = 3;
		// These loops stop before the upper bound, so the box spans origin-3 to origin+2 on each
		// axis (6 blocks), unlike the inclusive bounds in findBlock.
		for (int x = origin.getBlockX() - radius; x < origin.getBlockX() + radius; x++) {
			for (int z = origin.getBlockZ() - radius; z < origin.getBlockZ() + radius; z++) {
				for (int y = origin.getBlockY() - radius; y < origin.getBlockY() + radius; y++) {
					Block block = new Location(origin.getWorld(), x, y, z).getBlock();
					if (block.getType() != Material.BOOKSHELF)
						continue;
					bookshelves.add(block);
				}
			}
		}
		
		// This picks 0 to 2*level-1 shelves to strip, for example 0 to 5 at level 3. The level
		// must be positive or nextInt throws.
		int consumeCount = new Random().nextInt(level*2);
		while(consumeCount > 0) {
			if (bookshelves.size() == 0)
				break;
			Block bookshelf = bookshelves.get(new Random().nextInt(bookshelves.size()));
			bookshelf.setType(Material.OAK_PLANKS);
			bookshelf.getWorld().playSound(bookshelf.getLocation(), Sound.BLOCK_WOOD_BREAK, 1, 1);
			origin.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, origin.clone().add(new Vector(0.5f, 1, 0.5f)), 40);
			// Removing each converted shelf stops it from being picked twice, and the loop ends
			// early when shelves run out.
			bookshelves.remove(bookshelf);
			consumeCount--;
		}
	}
	
	/**
	 * Uses the same lectern lookup as unsafeLevel and clears the book only when it carries the
	 * unsafe tag.
	 */
	public static void consumeUnsafeBook(Location origin) {
		Block lecternBlock = findBlock(origin,
				BetterEnchantsPlugin.GetPlugin().getConfig().getInt("system.lecternRadius"), Material.LECTERN);

		if (lecternBlock == null)
			return;

		Lectern lectern = (Lectern) lecternBlock.getState();
		if (lectern.getInventory().isEmpty() || !UnsafeEnchantTag.hasUnsafeTag(lectern.getInventory().getItem(0)))
			return;
		
		lecternBlock.getWorld().playSound(lecternBlock.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 1, 2);
		
		lectern.getInventory().clear();
	}

	public static void explode(Location origin, int intensity) {
		origin.getWorld().playSound(origin, Sound.BLOCK_BELL_RESONATE, 1, 1);
		origin.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, origin.clone().add(new Vector(0.5f, 1, 0.5f)), 500);
		new BukkitRunnable() {
			@Override
			public void run() {
				// After 50 ticks the table and the block beneath it are removed. Then two blasts
				// go off above the table: one of power 2*intensity, and one of power 2 that sets
				// fire only at intensity 3 and breaks no blocks.
				origin.getBlock().setType(Material.AIR);
				origin.clone().add(new Vector(0,-1,0)).getBlock().setType(Material.AIR);
				origin.getWorld().createExplosion(origin.clone().add(new Vector(0.5f, 1, 0.5f)), intensity*2);
				origin.getWorld().createExplosion(origin.clone().add(new Vector(0.5f, 1, 0.5f)), 2, intensity == 3, false);
			}
		}.runTaskLater(BetterEnchantsPlugin.GetPlugin(), 50l);
	}

	/**
	 * Scans a cube of side 2*radius+1 in x, z, y order and returns the first block of the given
	 * type, or null if none is found. A radius of 5 reads 1331 blocks.
	 */
	private static Block findBlock(Location origin, int radius, Material type) {
		for (int x = origin.getBlockX() - radius; x <= origin.getBlockX() + radius; x++) {
			for (int z = origin.getBlockZ() - radius; z <= origin.getBlockZ() + radius; z++) {
				for (int y = origin.getBlockY() - radius; y <= origin.getBlockY() + radius; y++) {
					Block block = new Location(origin.getWorld(), x, y, z).getBlock();
					if (block.getType() != type)
						continue;
					return block;
				}
			}
		}
		return null;
	}

}

// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.stream.IntStream;

public class Inventory {

	private final ItemStack[] items;

	public Inventory(int size) {
		items = new ItemStack[size];
	}

	// A stack used up to nothing is no item
	public ItemStack getItem(int slot) {
		return items[slot] == null || items[slot].getAmount() <= 0 ? null : items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	// The held item is slot 0 here
	public void setItem(EquipmentSlot hand, ItemStack item) {
		setItem(0, item);
	}

	/**
	 * Never merges stacks, and overflow is lost, where Bukkit merges and returns leftovers.
	 */
	public void addItem(ItemStack... added) {
		for (ItemStack item : added)
			if (firstEmpty() != -1)
				setItem(firstEmpty(), item);
	}

	public int firstEmpty() {
		for (int slot = 0; slot < items.length; slot++)
			if (getItem(slot) == null)
				return slot;
		return -1;
	}

	public boolean isEmpty() {
		return IntStream.range(0, items.length).allMatch(slot -> getItem(slot) == null);
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}

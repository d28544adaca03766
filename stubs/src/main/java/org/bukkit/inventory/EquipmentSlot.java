// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND
}

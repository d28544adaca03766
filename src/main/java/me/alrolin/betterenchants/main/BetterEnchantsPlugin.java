/*
 * Starts the plug-in: onEnable stores this instance for the static GetPlugin, which returns null
 * before then, writes the default config if none exists, reads the level caps from it, and then
 * registers four event listeners and the unsafeenchants command executor.
 */
package me.alrolin.betterenchants.main;

import org.bukkit.plugin.java.JavaPlugin;

public class BetterEnchantsPlugin extends JavaPlugin {

	private static BetterEnchantsPlugin plugin;

	public static BetterEnchantsPlugin GetPlugin() {
		return plugin;
	}

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		MaxEnchantmentLevels.initialize(this);

		getServer().getPluginManager().registerEvents(new PrepareItemEnchantListener(), this);
		getServer().getPluginManager().registerEvents(new PrepareAnvilListener(), this);
		getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
		getServer().getPluginManager().registerEvents(new LecternInteractListener(), this);
		getCommand("unsafeenchants").setExecutor(new BetterEnchantsCommand());
	}
}

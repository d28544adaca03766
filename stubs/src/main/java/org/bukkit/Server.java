// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Long, List<Runnable>> tasks = new HashMap<>();
	private long tick;

	public PluginManager getPluginManager() { return pluginManager; }
	public Command getPluginCommand(String name) { return commands.get(name); }

	public void loadPlugin(File pluginsFolder) throws IOException, ReflectiveOperationException {
		ConfigurationSection description;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new ConfigurationSection(new Yaml().load(in));
		}
		description.getConfigurationSection("commands").getKeys(false).forEach(command -> commands.put(command, new Command()));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description.getString("name"), new File(pluginsFolder, description.getString("name")));
		plugin.onEnable();
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * A delay of 0 lands on the current tick, which tick never reaches again, so such a task never
	 * runs, unlike Bukkit, which runs it on the next tick.
	 */
	public void runTaskLater(Runnable task, long delay) {
		tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
	}

	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			List<Runnable> due = tasks.remove(++tick);
			if (due != null)
				due.forEach(Runnable::run);
		}
	}
}

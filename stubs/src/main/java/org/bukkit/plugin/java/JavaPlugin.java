// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private Server server;
	private String name;
	private File dataFolder;
	private ConfigurationSection config;

	public void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public Server getServer() { return server; }
	public String getName() { return name; }
	public Logger getLogger() { return Logger.getLogger(name); }
	public Command getCommand(String name) { return server.getPluginCommand(name); }

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public ConfigurationSection getConfig() {
		// A missing file throws here, unlike Bukkit, which yields an empty config.
		if (config == null)
			try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
				config = new ConfigurationSection(new Yaml().load(in));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		return config;
	}
}

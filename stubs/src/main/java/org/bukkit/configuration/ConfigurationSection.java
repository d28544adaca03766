// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		return value;
	}

	public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }
	public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }
	public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }
	public String getString(String path) { return get(path) == null ? null : get(path).toString(); }
	public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }
	/**
	 * Ignores deep, so nested keys are never listed, unlike Bukkit, where deep gives every path
	 * below.
	 */
	public Set<String> getKeys(boolean deep) { return values.keySet(); }

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return isConfigurationSection(path) ? new ConfigurationSection((Map<String, Object>) get(path)) : null;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<>();
		if (get(path) instanceof List<?> values)
			for (Object value : values)
				list.add(Integer.parseInt(value.toString()));
		return list;
	}
}

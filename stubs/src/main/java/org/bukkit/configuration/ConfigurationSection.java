/* Stand-in for Bukkit's ConfigurationSection (not the real Bukkit): a tree of maps, read and written by dotted paths. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	public Object get(String path) {
		return find(values, path);
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	/** The section at the path, or null when there is none. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** The keys of this section; deep: the dotted paths below it too. */
	@SuppressWarnings("unchecked")
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof Map)
				for (String key : new ConfigurationSection((Map<String, Object>) entry.getValue()).getKeys(true))
					keys.add(entry.getKey() + "." + key);
		}
		return keys;
	}

	@SuppressWarnings("unchecked")
	protected static Object find(Map<String, Object> tree, String path) {
		Object node = tree;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map))
				return null;
			node = ((Map<String, Object>) node).get(key);
		}
		return node;
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	@SuppressWarnings("unchecked")
	protected static void put(Map<String, Object> tree, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = tree.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null)
					return;
				child = new LinkedHashMap<String, Object>();
				tree.put(keys[i], child);
			}
			tree = (Map<String, Object>) child;
		}
		if (value == null)
			tree.remove(keys[keys.length - 1]);
		else
			tree.put(keys[keys.length - 1], value);
	}
}

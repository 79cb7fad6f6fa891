/* Stand-in for Bukkit's FileConfiguration (not the real Bukkit): a configuration with defaults, saved to a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public static class Options {
		private boolean copyDefaults = false;

		/** With true, the defaults are saved where no value is set. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	protected FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	/** The value at the path, else its default. */
	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : find(defaults, path);
	}

	public void save(File file) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			out.write(saveToString());
		} finally {
			out.close();
		}
	}

	public abstract String saveToString();

	/** The values to save: with copyDefaults, the defaults fill what is not set. */
	protected Map<String, Object> getValues() {
		return options.copyDefaults ? merge(values, defaults) : values;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> set, Map<String, Object> defaults) {
		Map<String, Object> result = new LinkedHashMap<String, Object>(set);
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = set.get(entry.getKey());
			if (value == null)
				result.put(entry.getKey(), entry.getValue());
			else if (value instanceof Map && entry.getValue() instanceof Map)
				result.put(entry.getKey(), merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue()));
		}
		return result;
	}
}

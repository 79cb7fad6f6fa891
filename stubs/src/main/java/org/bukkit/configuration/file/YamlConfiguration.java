/* Stand-in for Bukkit's YamlConfiguration (not the real Bukkit): reads and writes the tree as YAML through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/** The configuration in the file; an empty one, and a line on the error stream, when it cannot be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
			try {
				Object tree = new Yaml().load(in);
				// A top level that is not a map gives an empty config silently here, while Bukkit
				// reports it as invalid.
				if (tree instanceof Map)
					config.values.putAll(section((Map<?, ?>) tree));
			} finally {
				in.close();
			}
		} catch (IOException | YAMLException e) {
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	private static Map<String, Object> section(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
		}
		return result;
	}

	@Override
	public String saveToString() {
		Map<String, Object> tree = getValues();
		if (tree.isEmpty())
			return "";
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(tree);
	}
}

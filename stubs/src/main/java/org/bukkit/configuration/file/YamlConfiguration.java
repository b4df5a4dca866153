/* Stand-in for Bukkit's YamlConfiguration: top-level keys of a YAML file, read and written by SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	// A missing or empty file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration configuration = new YamlConfiguration();
		try(Reader reader = new FileReader(file))
		{
			// Malformed YAML throws from here, where Bukkit logs it and returns an empty
			// configuration.
			Map<String, Object> values = new Yaml().load(reader);
			if(values != null)
			{
				configuration.values.putAll(values);
			}
		}catch(IOException e)
		{
		}
		return configuration;
	}

	public boolean isSet(String path)
	{
		return values.containsKey(path);
	}

	public void set(String path, Object value)
	{
		values.put(path, value);
	}

	public String getString(String path)
	{
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file))
		{
			new Yaml(options).dump(values, writer);
		}
	}
}

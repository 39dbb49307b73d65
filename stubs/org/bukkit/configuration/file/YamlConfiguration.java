// Stand-in for Bukkit's YamlConfiguration: reads and writes a FileConfiguration as YAML with SnakeYAML; keys are read as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration{
	public static YamlConfiguration loadConfiguration(File file){
		try(InputStream stream = new FileInputStream(file)){
			return loadConfiguration(stream);
		}catch(FileNotFoundException e){
			return new YamlConfiguration();
		}catch(IOException | RuntimeException e){
			System.out.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream stream){
		YamlConfiguration config = new YamlConfiguration();
		Object loaded = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		// A top level that is not a map silently gives an empty configuration here; Bukkit throws
		// InvalidConfigurationException, which its loadConfiguration logs.
		if(loaded instanceof Map){
			config.values = section((Map<?, ?>) loaded);
		}
		return config;
	}

	private static Map<String, Object> section(Map<?, ?> map){
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> entry : map.entrySet()){
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
		}
		return section;
	}

	protected String saveToString(){
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(valuesToSave());
	}
}

// Stand-in for Bukkit's FileConfiguration: values in nested sections reached by dotted paths, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration{
	protected Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private final Options options = new Options();

	// Bukkit's FileConfigurationOptions
	public static class Options{
		private boolean copyDefaults;

		public Options copyDefaults(boolean value){
			copyDefaults = value;
			return this;
		}
	}

	public Options options(){
		return options;
	}

	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}

	public void addDefault(String path, Object value){
		if(defaults == null){
			defaults = new YamlConfiguration();
		}
		defaults.set(path, value);
	}

	public Object get(String path){
		Object value = values;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		// A section comes back as a plain Map here, whereas Bukkit's get returns a
		// ConfigurationSection.
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	// set(path, null) removes; a value on the way that is not a section is replaced by one, unless removing
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				if(value == null){
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null){
			section.remove(keys[keys.length - 1]);
		}else{
			section.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path){
		return get(path) != null;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path){
		return number(path).intValue();
	}

	public double getDouble(String path){
		return number(path).doubleValue();
	}

	private Number number(String path){
		Object value = get(path);
		if(!(value instanceof Number) && defaults != null){
			value = defaults.get(path);
		}
		return value instanceof Number ? (Number) value : 0;
	}

	public void save(File file) throws IOException{
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	protected abstract String saveToString();

	// what save writes: the values, and with copyDefaults the defaults they lack
	protected Map<String, Object> valuesToSave(){
		return options.copyDefaults && defaults != null ? merge(defaults.values, values) : values;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> own){
		Map<String, Object> merged = new LinkedHashMap<String, Object>(defaults);
		for(Map.Entry<String, Object> entry : own.entrySet()){
			Object fallback = merged.get(entry.getKey());
			if(fallback instanceof Map && entry.getValue() instanceof Map){
				merged.put(entry.getKey(), merge((Map<String, Object>) fallback, (Map<String, Object>) entry.getValue()));
			}else{
				merged.put(entry.getKey(), entry.getValue());
			}
		}
		return merged;
	}
}

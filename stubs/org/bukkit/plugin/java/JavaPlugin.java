// Stand-in for Bukkit's JavaPlugin: plugin.yml, the data folder plugins/<name>, config.yml and the jar's resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin{
	// read before the plugin's own fields are set, as Bukkit hands it in before
	private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
	private FileConfiguration config;

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Server getServer(){
		return Bukkit.getServer();
	}

	public File getDataFolder(){
		return new File("plugins", description.getName());
	}

	public File getFile(){
		// Gives the code source location of the plugin class, which need not be a jar, whereas
		// Bukkit gives the plugin's jar file.
		return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
	}

	public InputStream getResource(String filename){
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		InputStream defaults = getResource("config.yml");
		if(defaults != null){
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}

	public void saveConfig(){
		try{
			getConfig().save(new File(getDataFolder(), "config.yml"));
		}catch(IOException e){
			System.out.println("Could not save config.yml: " + e);
		}
	}

	public void saveDefaultConfig(){
		saveResource("config.yml", false);
	}

	public void saveResource(String resourcePath, boolean replace){
		InputStream in = getResource(resourcePath);
		if(in == null){
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		File out = new File(getDataFolder(), resourcePath);
		try(InputStream stream = in){
			// An existing file is kept without a word here, whereas Bukkit's saveResource logs a
			// warning in that case.
			if(replace || !out.exists()){
				out.getParentFile().mkdirs();
				Files.write(out.toPath(), stream.readAllBytes());
			}
		}catch(IOException e){
			System.out.println("Could not save " + out + ": " + e);
		}
	}
}

// Stand-in for the BukkitDev auto-updater: its server can't be had, so it contacts nothing and says so.
package me.MisaTec.Warn;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Updater{
	public enum UpdateType{
		DEFAULT
	}

	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce){
		System.out.println("[Updater stand-in] no update check for project " + id + " (" + file.getName() + ")");
	}
}

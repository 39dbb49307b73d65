// Stand-in for the MCStats Metrics client: its statistics server can't be had, so it contacts nothing and says so.
package me.MisaTec.Warn;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics{
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException{
		this.plugin = plugin;
	}

	public boolean start(){
		System.out.println("[Metrics stand-in] started; no statistics of " + plugin.getDescription().getName() + " are sent");
		return true;
	}
}

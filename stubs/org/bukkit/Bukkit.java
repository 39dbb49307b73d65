// Stand-in for Bukkit's static entry point: hands calls on to the running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit{
	static Server server;

	public static Server getServer(){
		return server;
	}

	public static Player getPlayer(String name){
		return server.getPlayer(name);
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine){
		return server.dispatchCommand(sender, commandLine);
	}
}

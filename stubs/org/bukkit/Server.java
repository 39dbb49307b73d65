// Stand-in for a Bukkit server: loads the plugin that plugin.yml names, then reads console lines
// (join, "<player>: <command>", move, quit, stop) and prints what players receive and what the console runs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server{
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("Console");
	private JavaPlugin plugin;

	public Server(){
		// Each new Server replaces the one Bukkit hands out, whereas Bukkit's setServer refuses a
		// second server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception{
		Server server = new Server();
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do{
			line = in.readLine();
		}while(server.console(line == null ? "stop" : line));
	}

	// as Bukkit: plugin.yml names the main class, which is created and enabled
	public JavaPlugin load() throws ReflectiveOperationException{
		String main = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	// one console line; false once the server stops
	public boolean console(String line){
		String[] words = line.trim().split("\\s+");
		String first = words[0];
		if(first.equals("stop")){
			plugin.onDisable();
			System.out.println("Server stopped");
			return false;
		}
		if(first.equals("join") && words.length > 1){
			Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
			players.put(player.getName().toLowerCase(), player);
			System.out.println(player.getName() + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return true;
		}
		if(!first.endsWith(":") && !first.equals("move") && !first.equals("quit")){
			if(!first.isEmpty()){
				System.out.println("Unknown console line: " + line);
			}
			return true;
		}
		Player player = getPlayer(first.endsWith(":") ? first.substring(0, first.length() - 1) : words.length > 1 ? words[1] : "");
		if(player == null){
			System.out.println("No player online for: " + line);
		}else if(first.endsWith(":")){
			dispatchCommand(player, line.substring(line.indexOf(':') + 1));
		}else if(first.equals("move")){
			PlayerMoveEvent move = new PlayerMoveEvent(player);
			pluginManager.callEvent(move);
			System.out.println(player.getName() + (move.isCancelled() ? "'s move was cancelled" : " moved"));
		}else{
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player.getName().toLowerCase());
			System.out.println(player.getName() + " left the game");
		}
		return true;
	}

	// a command that plugin.yml declares goes to the plugin; any other is printed as run
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
		Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0].toLowerCase());
		// An undeclared command is only printed, whereas a Bukkit server would look it up and run
		// it.
		if(declared == null){
			System.out.println(sender.getName() + " ran: " + commandLine.trim());
			return true;
		}
		try{
			if(!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length))){
				sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", words[0]));
			}
		}catch(RuntimeException e){
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			System.out.println(e);
		}
		return true;
	}

	public Player getPlayer(String name){
		// Matches the exact name with case ignored; Bukkit's getPlayer also matches by name
		// prefix.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers(){
		return players.values();
	}

	/**
	 * Returns nothing and reaches only online players, whereas Bukkit's broadcastMessage returns a
	 * count and also sends to the console.
	 */
	public void broadcastMessage(String message){
		for(Player player : players.values()){
			player.sendMessage(message);
		}
	}

	public CommandSender getConsoleSender(){
		return console;
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}
}

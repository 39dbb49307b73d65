/*
 * Bukkit plugin main class that keeps a per-player warning count and numbered reasons in the
 * plugin config under Player.<name>, and runs console commands stored under Config.Commands.<n>
 * when a count reaches n. onEnable registers two listeners, fills in config defaults, and starts
 * metrics and, if enabled, the updater. onCommand then routes the warn, unwarn, setwarn, punish
 * and ignorewarn commands, each reading and writing getConfig() and saving it back. Names flagged
 * true under Config.Ignore.<name> are refused when warning, unwarning or setting warns. The two
 * command helpers put the target's name into a command template, and the message helpers read
 * their templates from a separate message.yml.
 */
package me.MisaTec.Warn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import belbeRix.Freeze;

import renneVex.JoinEvent;

public class Warn extends JavaPlugin{
	
	/**
	 * Per-player maps keyed by name; joined loses a player's entry whenever unwarn wipes or
	 * empties that player's record.
	 */
	HashMap<String, Long> whenWarned = new HashMap<String, Long>();
	public HashMap<String,Long> joined = new HashMap<String, Long>();
	public HashMap<String, Long> heute = new HashMap<String, Long>();
	public HashMap<String, Long> isFreezed = new HashMap<String, Long>();
	public HashMap<String, Long> whenFreezed = new HashMap<String, Long>();
	
	/**
	 * reloadConfig runs first so getConfig() reflects the disk. The existence check uses the file
	 * field's plugins/warn/Config.yml path, and when that file is missing, the bundled default
	 * config is written out and loaded again.
	 */
	public void onEnable(){
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new JoinEvent(this), this);
		pm.registerEvents(new Freeze(this), this);
		reloadConfig();
		if (!file.exists()) {
			getConfig().options().copyDefaults(true);
			saveDefaultConfig();
			reloadConfig();
		}
		// addDefault only supplies keys the loaded config lacks, and with copyDefaults(true)
		// saveConfig writes just those missing keys, so values already set by the server owner are
		// kept.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("Config.Autoupdater", false);
		getConfig().addDefault("Config.Firework", true);
		getConfig().addDefault("Config.Broadcast", true);
		getConfig().addDefault("Config.Ignore", "");
		getConfig().addDefault("Config.Timer.use", false);
		getConfig().addDefault("Config.Timer.Time", 0);
		getConfig().addDefault("Config.Timer.Type", "m");
		// Setting this path to null removes the key from the config before it is saved.
		getConfig().set("Config.Timer.have-to-be-on", null);
		saveConfig();
		// A failing metrics start only prints a line; onEnable carries on.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
			System.out.println("[Metrics] loading Metrics");
		} catch (IOException e) {
		    System.out.println("[Metrics] failed to send server data!");
		}
		// The updater is created only when Config.Autoupdater is true, and that key defaults to
		// false.
		if(getConfig().getBoolean("Config.Autoupdater") == true){
			new Updater(this, 68130, this.getFile(), Updater.UpdateType.DEFAULT, false);
		}else{
			System.out.println(prefix + "Autoupdates are disabled, this is not recommended");
		}
	}
	public void onDisable(){
	
	}
	
	
	/**
	 * Chat prefixes and texts use § colour codes; prefix starts nearly every reply sent by this
	 * class.
	 */
	public String prefix = "§6[§4Warns§6]§r ";
	public String pprefix = "§0[§5Punish§0] ";
	public String noPerms = "§4You dont have enough Permissions!";
	/**
	 * grund holds the reason from the most recent warn and lives on after the command ends; the
	 * message helpers substitute it for <reason>. wcmd is rebuilt by each command helper call.
	 */
	String grund = "";
	String wcmd = "";
	String uswcmd = "";
	String swcmd = "";
	private Freeze freezeExecutor;

	PluginDescriptionFile descFile = getDescription();
	
	/**
	 * Path that onEnable checks to decide whether the bundled default config must be written.
	 */
	File file = new File("plugins/warn","Config.yml");    
    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	/**
	 * Both are null until the message config is first loaded or its default file is saved;
	 * whichever method sets messageConfigurationFile first fixes the path used afterwards.
	 */
	private FileConfiguration messageConfig = null;
	private File messageConfigurationFile = null;
	
	/**
	 * Dispatches on cmd.getName(). Console senders are turned away first because every branch
	 * treats the sender as a Player. Branches that do not return early fall through to the final
	 * return true; a false return makes Bukkit show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage(prefix + "§4Only players can use this command!");
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("warn")){
			// No arguments and the single argument help print the same command list, both gated by
			// warn.warn.
			if(args.length == 0){
				if(p.hasPermission("warn.warn")){
					p.sendMessage(prefix + "§4All commands of the warn plugin:");
					p.sendMessage(prefix + "§2/warn <player>§r -> shows how many warn <player> has + reasons.");
					p.sendMessage(prefix + "§2/warn show§r -> shows how many warn you have have + reasons.");
					p.sendMessage(prefix + "§2/warn <player> <reason>§r -> warns <player> with because of <reason>.");
				    p.sendMessage(prefix + "§2/unwarn <player>§r -> takes all warns from <player>");
				    p.sendMessage(prefix + "§2/setwarn <player> <amount>§r -> set the warn of <player> to <amount>");
				    return true;
				}else{
					p.sendMessage(prefix + noPerms);
					return true;
				}
			}else if(args.length == 1){
				if(args[0].equalsIgnoreCase("help")){
					if(p.hasPermission("warn.warn")){
						p.sendMessage(prefix + "§4All commands of the warn plugin:");
						p.sendMessage(prefix + "§2/warn <player>§r -> shows how many warn <player> has + reasons.");
						p.sendMessage(prefix + "§2/warn show§r -> shows how many warn you have have + reasons.");
					    p.sendMessage(prefix + "§2/warn <player> <reason>§r -> warns <player> with because of <reason>.");
					    p.sendMessage(prefix + "§2/unwarn <player>§r -> takes all warns from <player>");
					    p.sendMessage(prefix + "§2/setwarn <player> <amount>§r -> set the warn of <player> to <amount>");
					    return true;
					}else{
						p.sendMessage(prefix + noPerms);
						return true;
					}
				}else if(args[0].equalsIgnoreCase("show")){
					if(p.hasPermission("warn.show")){
						if(getConfig().contains("Player." + p.getName() + ".warn")){
							p.sendMessage(prefix + "§4Actual warnings: §6" + getConfig().getString("Player." + p.getName() + ".warn"));
						}else{
							p.sendMessage(prefix + "§4You were not found in the warn files.");
							p.sendMessage(prefix + "§4You are a good Player §2:D");
							return true;
						}
						// Both start at the caller's count. The loop scans upward to 99 for the
						// first n with a Config.Commands.n key and reports n minus the count;
						// setting warns2 to 101 ends the scan. With count 2 and commands at 3 and
						// 5, it shows 1. If the current count itself has a command, or none is
						// found below 100, it shows 0.
						int warns = getConfig().getInt("Player." + p.getName() +".warn");
						int warns2 = getConfig().getInt("Player." + p.getName() +".warn");
						int toExecute = 0;
						int nextCommand = 0;
						
						while(warns2 < 100){
							if(getConfig().contains("Config.Commands." + warns2)){
								nextCommand = warns2;
								toExecute = warns2 - warns;
								warns2 = 101;
							}else{
								warns2++;
							}
						}
						p.sendMessage(prefix + "§4Warns until next command will be executed: §6" + toExecute);
						p.sendMessage(prefix + "§4Reasons:");
						// Reasons are stored under keys 1 through the count, so this prints them
						// in the order they were given.
						for(int i = 1; i < warns + 1; i++){
							p.sendMessage("§6" + i + "§4: " + getConfig().getString("Player." + p.getName() + ".reason." + i));
						}
						
						
					}else{
						p.sendMessage(prefix + noPerms);
						return true;
					}
				}else{
					// Looks up another player. Config keys use args[0] as typed, while the name
					// shown comes from the online Player when there is one.
					Player ziel;
					try{
						ziel = this.getServer().getPlayer(args[0]);
						if(ziel != null && ziel.isOnline()){
							if(getConfig().contains("Player." + args[0] + ".warn")){
								p.sendMessage(prefix + "§4Actual warnings from §6" + ziel.getName() + ": " + getConfig().getInt("Player." + args[0] + ".warn"));
								p.sendMessage(prefix + "§4Reasons:");
								int warns = getConfig().getInt("Player." + args[0] +".warn");
								for(int i = 1; i < warns + 1; i++){
									p.sendMessage("§6" + i + "§4: " + getConfig().getString("Player." + args[0] + ".reason." + i));
								}
							}else{
								p.sendMessage(prefix + "§6" + ziel.getName() + " §4has no warnings!");
								return true;
							}
					
						}else{
							// For a player who is not online, the record is looked up by the typed
							// name alone.
							if(getConfig().contains("Player." + args[0])){
								p.sendMessage(prefix + "§4Actual warnings from §6" + args[0] + "§4: §6" + getConfig().getInt("Player." + args[0] + ".warn"));
								p.sendMessage(prefix + "§4Reasons:");
								int warns = getConfig().getInt("Player." + args[0] +".warn");
								for(int i = 1; i < warns + 1; i++){
									p.sendMessage("§6" + i + "§4: " + getConfig().getString("Player." + args[0] + ".reason." + i));
								}
							}else{
								p.sendMessage(prefix + "§4No player saved/named §6" + args[0]);
								return true;
							}
						}
					}catch(Exception e){
						p.sendMessage(prefix + "§4The Player§6 " + args[0] + " §4is not online!");
						return true;
					}
				}
			}else{	
				
				// The ignore flag is checked before the permission, so ignored names are refused
				// even for callers without warn.warn.
				if(getConfig().getBoolean("Config.Ignore." + args[0])){
					p.sendMessage(prefix + "§4This player is ignored by the warn System!");
					return true;
				}
				
				if(p.hasPermission("warn.warn")){
					// The reason is every argument after the name, each followed by a space; /warn
					// Steve spam chat gives "spam chat ". It is kept in the grund field.
					this.grund = "";
					for(int i = 1; i < args.length; i++){
						this.grund += args[i] + " ";
					}
					Player ziel;
					int warns;
					// getPlayer returns null for a player who is not online, so ziel.getName()
					// throws and control jumps to the handler below, which records the warn by the
					// typed name.
					try{
						ziel = this.getServer().getPlayer(args[0]);
						p.sendMessage("§6" + prefix + ziel.getName() + " §4have been warned because of: §6" + grund);
						
						if(getConfig().getBoolean("Config.Broadcast")){
							getServer().broadcastMessage("§6" + prefix + ziel.getName() + " §4Was warned because of: §6" + grund);
						}
						
						// Spawns a firework at the target's location with a red creeper-shaped
						// effect and power 2.
						if(getConfig().getBoolean("Config.Firework")){
							Location loc = ziel.getLocation();
							Firework firework = ziel.getWorld().spawn(loc, Firework.class);
							FireworkMeta data = firework.getFireworkMeta();
							data.addEffects(FireworkEffect.builder().withColor(Color.RED).with(FireworkEffect.Type.CREEPER).build());
							data.setPower(2);
							firework.setFireworkMeta(data);
						}
						
						
						// For an existing record the count goes up by one, and the reason is
						// stored under the new count; a count of 2 becomes 3 and the reason goes
						// to reason.3.
						if(getConfig().contains("Player." + ziel.getName())){
							getConfig().set("Player." + ziel.getName() + ".warn", getConfig().getInt("Player." + ziel.getName() + ".warn") + 1);
							p.sendMessage(prefix + "§4warnings of §6" + ziel.getName() + "§4: §6" + getConfig().getString("Player." + ziel.getName() + ".warn"));
							warns = getConfig().getInt("Player." + ziel.getName() + ".warn");
							getConfig().set("Player." + ziel.getName() + ".reason." + warns, grund);
							ziel.sendMessage("§4=======================================");
							ziel.sendMessage("                      " + prefix);
							ziel.sendMessage("§4                You were WARNED!!!");
							ziel.sendMessage("§4Reason: §6" + grund);
							ziel.sendMessage("§4Warned by: §6" + p.getName());
							ziel.sendMessage("§4Actual warnings: §6" + getConfig().getString("Player." + ziel.getName() + ".warn"));
							// Same upward scan as in show, measured from the count this warn has
							// just produced.
							int warns2 = getConfig().getInt("Player." + ziel.getName() + ".warn");
							int toExecute = 0;
							int nextCommand = 0;
							int actualWarns = getConfig().getInt("Player." + ziel.getName() + ".warn");
							while(warns2 < 100){
								if(getConfig().contains("Config.Commands." + warns2)){
									nextCommand = warns2;
									toExecute = warns2 - actualWarns;
									warns2 = 101;
								}else{
									warns2++;
								}
							}
							ziel.sendMessage("§4Warns until next command will be executed: §6" + toExecute);
							ziel.sendMessage("§4=======================================");
							// The config is saved before ausfuehren runs the command mapped to the
							// new count.
							saveConfig();
							ausfuehren(p,ziel);
							return true;
						}else{
							// For a first warn the record starts at 1 with reason.1, and
							// Config.Commands.1 is run inline instead of through ausfuehren.
							warns = 1;
							p.sendMessage(prefix + "§4Warnings of §6" + ziel.getName() + "§4:§6 " + warns);
							
							getConfig().set("Player." + ziel.getName() + ".reason.1", grund);
							getConfig().set("Player." + ziel.getName() + ".warn", warns);
							ziel.sendMessage("§4=======================================");
							ziel.sendMessage("                      " + prefix);
							ziel.sendMessage("§4                You were WARNED!!!");
							ziel.sendMessage("§4Reason: §6" + grund);
							ziel.sendMessage("§4Who warned you: §6" + p.getName());
							ziel.sendMessage("§4Actual warnings:§6 1");
							int warns2 = getConfig().getInt("Player." + ziel.getName() + ".warn");
							int toExecute = 0;
							int nextCommand = 0;
							int actualWarns = getConfig().getInt("Player." + ziel.getName() + ".warn");
							while(warns2 < 100){
								if(getConfig().contains("Config.Commands." + warns2)){
									nextCommand = warns2;
									toExecute = warns2 - actualWarns;
									warns2 = 101;
								}else{
									warns2++;
								}
							}
							ziel.sendMessage("§4Warns until next command will be executed: §6" + toExecute);
							ziel.sendMessage("§4=======================================");
							saveConfig();
							reloadConfig();
							
							if(getConfig().contains("Config.Commands.1")){
								try{
								// These locals hide the fields of the same names. The template is
								// split on single spaces, each token equal to <player> in any case
								// is replaced, and the tokens are rejoined with a trailing space;
								// kick <player> warned becomes "kick Steve warned ". The result
								// runs as the console.
								String uswcmd = getConfig().getString("Config.Commands.1");
								String[] swcmd = uswcmd.split(" ");
								String wcmd = "";
								for(int i = 0; i < swcmd.length; i++){
									if(swcmd[i].equalsIgnoreCase("<player>")){
										swcmd[i] = ziel.getName();
									}
									wcmd += swcmd[i] + " ";
								}
								Bukkit.dispatchCommand(this.getServer().getConsoleSender(), wcmd);
								return true;
								}catch(Exception e){
									p.sendMessage(prefix + "The command " + getConfig().getString("Config.Commands.1") + " cant be executed!");
									return true;
								}
							}else{
								return true;
							}	
						}
					}catch(Exception e){
						String sziel = args[0];
						p.sendMessage(prefix + "§6" + sziel + " §4have been warned because of: §6" + grund);
						p.sendMessage(prefix + "§4Player §6" + sziel + " §4is offline! Make sure that he is the right one you wanted to warn");
						
						if(getConfig().getBoolean("Config.Broadcast")){
							getServer().broadcastMessage(prefix +"§6" + sziel + " §4Was warned because of: "+ grund);
						}
						
						// Same increment as for an online target; offlineAusfuehren then runs the
						// command mapped to the new count.
						if(getConfig().contains("Player." + sziel)){
							getConfig().set("Player." + sziel + ".warn", getConfig().getInt("Player." + sziel + ".warn") + 1);
							p.sendMessage(prefix + "§4warnings of §6" + sziel + "§4: §6" + getConfig().getString("Player." + sziel + ".warn"));
							warns = getConfig().getInt("Player." + sziel + ".warn");
							getConfig().set("Player." + sziel + ".reason." + warns, grund);
							saveConfig();
							offlineAusfuehren(p,sziel);
							return true;
						}else{
							warns = 1;
							p.sendMessage(prefix + "§4Warnings of §6" + sziel + "§4:§6 " + warns);
							getConfig().set("Player." + sziel + ".reason.1", grund);
							getConfig().set("Player." + sziel + ".warn", warns);
							saveConfig();
							reloadConfig();
							// Same template expansion as the online first-warn path, with the
							// typed name put in for <player>.
							if(getConfig().contains("Config.Commands.1")){
								try{
									String uswcmd = getConfig().getString("Config.Commands.1");
									String[] swcmd = uswcmd.split(" ");
									String wcmd = "";
									for(int i = 0; i < swcmd.length; i++){
										if(swcmd[i].equalsIgnoreCase("<player>")){
											swcmd[i] = sziel;
										}
										wcmd += swcmd[i] + " ";
									}
									Bukkit.dispatchCommand(this.getServer().getConsoleSender(), wcmd);
									return true;
									}catch(Exception e1){
										p.sendMessage(prefix + "§4The command §6" + getConfig().getString("Config.Commands.1") + " §4cant be executed!");
										p.sendMessage(prefix + "§4Maybe because the Player §6" + sziel + " §4is offline?");
									}
							}	
						return true;
						}
					}
				}else{
					p.sendMessage(prefix + noPerms);
					return true;
				}
			}
	    }
		// Takes a name alone to clear every warning, or a name and a number to remove one reason.
		// More than two arguments returns false so Bukkit shows usage.
		if(cmd.getName().equalsIgnoreCase("unwarn")){
			if(p.hasPermission("warn.unwarn")){
				if(args.length > 2){
					p.sendMessage(prefix + "§4Command syntax: /unwarn <player> [#]");
					return false;
				}
				if(args.length == 1){	
					// Clearing replaces the whole Player.<name> value with an empty string, which
					// drops both the count and the reasons, and removes the player from joined.
					if(getConfig().contains("Player." + args[0])){
						if(getConfig().getBoolean("Config.Ignore." + args[0])){
							p.sendMessage(prefix + "§4This player is ignored by the warn System!");
							return true;
						}
						try{
							// For a player who is not online, getPlayer gives null and isOnline
							// throws, so the handler below clears the record by the typed name.
							Player ziel = this.getServer().getPlayer(args[0]);
							if(ziel.isOnline()){
								p.sendMessage(prefix + "§4You removed all warnings from §6" + ziel.getName());
								ziel.sendMessage(prefix + "§4Your warnings history was cleared!!!");
								getConfig().set("Player." + ziel.getName(), "");
								saveConfig();
								joined.remove(ziel.getName());
								return true;
							}
						}catch(Exception e){
							p.sendMessage(prefix + "§4You removed all warnings from §6" + args[0]);
							getConfig().set("Player." + args[0], "");
							saveConfig();
							return true;
						}
					}else{
						p.sendMessage(prefix + "The player " + args[0] + " has no warnings.");
				}
			}
				// Removes one numbered reason. Every reason above it shifts down by one, the top
				// key is deleted and the count drops by one. With a count of 3, removing 2 moves
				// reason.3 to reason.2, deletes reason.3 and sets the count to 2. A record whose
				// count reaches 0 is replaced by an empty string.
				if(args.length == 2){
					String name = args[0];
					int number = 0;
					Player pl;
					
					try{
						number = Integer.parseInt(args[1]);
					}catch(NumberFormatException e){
						p.sendMessage(prefix + "§4Error! Please choose a number.");
						return true;
					}
					
					if(getConfig().getBoolean("Config.Ignore." + name)){
						p.sendMessage(prefix + "§4This player is ignored by the warn System!");
						return true;
					}
					// The range check against the current count applies only when the player has
					// stored reasons; without any, nothing below happens.
					if(getConfig().contains("Player." + name + ".reason") && (number < 1 || number > getConfig().getInt("Player." + name + ".warn"))){
						p.sendMessage(prefix + "§4Error! Please choose a number.");
						return true;
					}
					try{	
						// pl is null for a player who is not online, and the NullPointerException
						// handler then performs the removal using the typed name for every key.
						pl = Bukkit.getPlayer(name);
						if(getConfig().contains("Player." + name + ".reason")){
							int warns = getConfig().getInt("Player." + name + ".warn");
							for(int i = number + 1; i < warns + 1; i ++){
								getConfig().set("Player." + pl.getName() + ".reason." + (i - 1), getConfig().getString("Player." + pl.getName() + ".reason." + i));
								saveConfig();
							}
							getConfig().set("Player." + name + ".reason." + warns, null);
							getConfig().set("Player." + pl.getName() + ".warn", getConfig().getInt("Player." + name + ".warn") - 1);
							if(getConfig().getInt("Player." + name + ".warn") == 0){
								getConfig().set("Player." + pl.getName(), "");
								joined.remove(pl.getName());
							}
							saveConfig();
							pl.sendMessage(prefix + "§4Warning§6 " + " " + number + " " + " §4was removed!");
							p.sendMessage(prefix + "§4You've removed warning §6" + " " + number + " §4from §6" + " " + pl.getName());
						}
					}catch(NullPointerException e){
						if(getConfig().contains("Player." + name + ".reason")){
							int warns = getConfig().getInt("Player." + name + ".warn");
							for(int i = number + 1; i < warns + 1; i ++){
								getConfig().set("Player." + name + ".reason." + (i - 1), getConfig().getString("Player." + name + ".reason." + i));
								saveConfig();
							}
							getConfig().set("Player." + name + ".reason." + warns, null);
							getConfig().set("Player." + name + ".warn", getConfig().getInt("Player." + name + ".warn") - 1);
							if(getConfig().getInt("Player." + name + ".warn") == 0){
								getConfig().set("Player." + name, "");
							}
							saveConfig();
							p.sendMessage(prefix + "§4You've removed warning §6" + " " + number + " §4from §6" + " " + name);
						}
					}
				}
			}else{
				p.sendMessage(prefix + noPerms);
			}
		}
		// Sets a player's count to a given non-negative amount and fixes the reasons to match.
		if(cmd.getName().equalsIgnoreCase("setwarn")){
			if(p.hasPermission("warn.setwarn")){
				if(args.length == 0){
					p.sendMessage(prefix + "§4You have to choose a player and the amount!");
					return false;
				}	
				if(args.length == 1){
					p.sendMessage(prefix + "§4You have to choose the amount!");
					return false;
				}
				
				if(args.length == 2){
					try{
						Integer.parseInt(args[1]);
					}catch(NumberFormatException e){
						p.sendMessage(prefix + "§4Error! Please choose a number.");
						return true;
					}
					// Zero is accepted, and it deletes every stored reason.
					if(Integer.parseInt(args[1]) < 0){
						p.sendMessage(prefix + "The amount must be positive!");
						return true;
					}
					try{
						Player ziel = this.getServer().getPlayer(args[0]);
						if(getConfig().getBoolean("Config.Ignore." + args[0])){
							p.sendMessage(prefix + "§4This player is ignored by the warn System!");
							return true;
						}
						if(ziel.isOnline()){
							// Reasons above the new amount are deleted, and any gap from the old
							// count up to the new amount is filled with a placeholder text. Going
							// from 2 to 4 fills reason.3 and reason.4; going from 5 to 3 deletes
							// reason.4 and reason.5.
							int warns = getConfig().getInt("Player." + ziel.getName() + ".warn");
							for(int i = Integer.parseInt(args[1]) + 1; i < warns + 1; i ++){
								getConfig().set("Player." + ziel.getName() + ".reason." + i, null);
							}
							String addedBySetwarn = "added by /setwarn";
							for(int i = warns + 1; i < Integer.parseInt(args[1]) + 1; i++){
								getConfig().set("Player." + args[0] + ".reason." + i, addedBySetwarn);
							}
							
							getConfig().set("Player." + ziel.getName() + ".warn", Integer.parseInt(args[1]));
							p.sendMessage(prefix + "§4You set the warns of §6" + ziel.getName() + " §4to §6" + args[1] );
							ziel.sendMessage(prefix +"§4Your warns were set to §6" + args[1]);
							saveConfig();
							reloadConfig();
							return true;
						}
					}catch(Exception e){
						if(getConfig().getBoolean("Config.Ignore." + args[0])){
							p.sendMessage(prefix + "§4This player is ignored by the warn System!");
							return true;
						}
						int warns = getConfig().getInt("Player." + args[0] + ".warn");
						for(int i = Integer.parseInt(args[1]) + 1; i < warns + 1; i ++){
							getConfig().set("Player." + args[0] + ".reason." + i, null);
						}
						for(int i = warns + 1; i < Integer.parseInt(args[1]) + 1; i++){
							getConfig().set("Player." + args[0] + ".reason." + i, "added by /setwarn");
						}	
						getConfig().set("Player." + args[0] + ".warn", Integer.parseInt(args[1]));
						p.sendMessage(prefix + "§4You set the warns of §6" + args[0] + " §4to §6" + args[1] );
						saveConfig();
						reloadConfig();
						return true;
					}
				}
			}else{
				p.sendMessage(prefix + noPerms);
			}
		}
		
		// punish is handed to a Freeze built from the command, arguments, player and plugin, and
		// its execute() result becomes this method's result.
		if(cmd.getName().equalsIgnoreCase("punish")){
			freezeExecutor = new Freeze(cmd, args, p, this);
			return freezeExecutor.execute();
		}
		
		// Toggles Config.Ignore.<name>. A missing key reads as false, so the first use turns
		// ignoring on and the next turns it off.
		if(cmd.getName().equalsIgnoreCase("ignorewarn")){
			if(p.hasPermission("warn.ignore")){
				if(args.length == 0){
					p.sendMessage(prefix + "§4You have to choose a player!");
					return false;
				}	
				if(args.length == 1){
					if(!getConfig().getBoolean("Config.Ignore." + args[0])){
						getConfig().set("Config.Ignore." + args[0], true);
						this.saveConfig();
						p.sendMessage(prefix + "§4The Player §6" + args[0] + " §4is now ignored by the system!");
					}else{
						getConfig().set("Config.Ignore." + args[0], false);
						this.saveConfig();
						p.sendMessage(prefix + "§4The Player §6" + args[0] + " §4wont be ignored by the system!");
					}
				}
			}else{
				p.sendMessage(prefix + noPerms);
			}
		}
		
		return true;
	}
	
	/**
	 * Runs only if a command is mapped to exactly the target's current count; counts with no
	 * mapping do nothing. The expanded command is echoed to the issuer and then run as the
	 * console. Exceptions are printed, not passed on.
	 */
	public void ausfuehren(Player p, Player ziel){
		if(getConfig().contains("Config.Commands." + getConfig().getInt("Player." + ziel.getName() + ".warn"))){
			try{
				String uswcmd = getConfig().getString("Config.Commands." + getConfig().getInt("Player." + ziel.getName() + ".warn"));
				String[] swcmd = uswcmd.split(" ");
				wcmd = "";
				for(int i = 0; i < swcmd.length; i++){
					if(swcmd[i].equalsIgnoreCase("<player>")){
						swcmd[i] = ziel.getName();
					}
					wcmd += swcmd[i] + " ";
				}
				p.sendMessage(wcmd);
				Bukkit.dispatchCommand(this.getServer().getConsoleSender(), wcmd);
				return;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Works the same as ausfuehren but takes the target as a plain name, for warns given to
	 * players who are not online.
	 */
	public void offlineAusfuehren(Player p, String ziel){
		if(getConfig().contains("Config.Commands." + getConfig().getInt("Player." + ziel + ".warn"))){
			try{
				String uswcmd = getConfig().getString("Config.Commands." + getConfig().getInt("Player." + ziel + ".warn"));
				String[] swcmd = uswcmd.split(" ");
				wcmd = "";
				for(int i = 0; i < swcmd.length; i++){
					if(swcmd[i].equalsIgnoreCase("<player>")){
						swcmd[i] = ziel;
					}
				wcmd += swcmd[i] + " ";
				}
				p.sendMessage(wcmd);
				Bukkit.dispatchCommand(this.getServer().getConsoleSender(), wcmd);
				return;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	//                 nr = message key, p = Player, ziel = targetPlayer
	private String message(String nr, Player p, Player ziel){
		// Reads the template stored at key nr in the message config and splits it on spaces.
		// Tokens <target>, <player> and <reason> are replaced by the target's name, the sender's
		// name and the grund field, and the tokens are rejoined with a trailing space. A missing
		// key makes getString return null, and split then throws.
		String message = null;
		String usmessage = this.getMessageConfig().getString(nr);
		String[] smessage = usmessage.split(" ");
		message = "";
		for(int i = 0; i < smessage.length; i++){
			if(smessage[i].equalsIgnoreCase("<target>")){
				smessage[i] = ziel.getName();
			}
			if(smessage[i].equalsIgnoreCase("<player>")){
				smessage[i] = p.getName();
			}
			if(smessage[i].equalsIgnoreCase("<reason>")){
				smessage[i] = grund;
			}
			message = message + smessage[i] + " ";
		}
		return message;
	}
	
	/**
	 * Same expansion without a target, so only <player> and <reason> are replaced.
	 */
	private String message(String nr, Player p){
		String message = null;
		String usmessage = this.getMessageConfig().getString(nr);
		String[] smessage = usmessage.split(" ");
		message = "";
		for(int i = 0; i < smessage.length; i++){
			if(smessage[i].equalsIgnoreCase("<player>")){
				smessage[i] = p.getName();
			}
			if(smessage[i].equalsIgnoreCase("<reason>")){
				smessage[i] = grund;
			}
			message = message + smessage[i] + " ";
		}
		return message;
	}
	
	
	
	/**
	 * Loads message.yml from the data folder unless a path was already set. Defaults come from the
	 * jar's messageConfig.yml resource when present, and the result is saved straight back.
	 */
	public void reloadMessageConfig() {
	    if (messageConfigurationFile == null) {
	    messageConfigurationFile = new File(getDataFolder(), "message.yml");
	    }
	    messageConfig = YamlConfiguration.loadConfiguration(messageConfigurationFile);
	 
	    // defaults are read from messageConfig.yml inside the jar
	    InputStream defConfigStream = this.getResource("messageConfig.yml");
	    if (defConfigStream != null) {
	    @SuppressWarnings("deprecation")
		YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	    messageConfig.setDefaults(defConfig);
	    }
	    saveMessageConfig();
	}
	 
	/**
	 * Loads the message config lazily on first access, so callers never see null.
	 */
	public FileConfiguration getMessageConfig() {
	    if (messageConfig == null) {
	        reloadMessageConfig();
	    }
	    return messageConfig;
	}
	 
	/**
	 * Does nothing until both the config and its file are set; write failures are logged at SEVERE
	 * and not rethrown.
	 */
	public void saveMessageConfig() {
	    if (messageConfig == null || messageConfigurationFile == null) {
	    return;
	    } else {
	         try {
	             messageConfig.save(messageConfigurationFile);
	         } catch (IOException ex) {
	             Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Konfiguration konnte nicht nach " + messageConfigurationFile + " geschrieben werden.", ex);
	         }
	    }
	}
	 
	/**
	 * Copies the bundled message.yml out only when the file does not exist yet; saveResource with
	 * false never overwrites.
	 */
	public void saveDefaultMessageConfig() {
	    if (messageConfigurationFile == null) {
	     messageConfigurationFile = new File("plugins/warn", "message.yml");
	    }
	    if (!messageConfigurationFile.exists()) {            
	         this.saveResource("message.yml", false);
	     }
	}
}

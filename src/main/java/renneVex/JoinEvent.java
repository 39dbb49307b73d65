/*
 * Tracks warned players. On join it alerts staff holding warn.inform and, if the timer is on,
 * stores the join time in the plugin's joined map. On quit it adds the session length to the
 * player's stored Time and removes one warn per full Config.Timer.Time period. It then shifts the
 * remaining reasons down so they stay numbered from 1, and keeps the leftover time.
 */
package renneVex;

import me.MisaTec.Warn.Warn;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinEvent implements Listener{
	private Warn plugin;
	
	public JoinEvent(Warn plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		if(plugin.getConfig().getBoolean("Config.Inform")){
			if(plugin.getConfig().contains("Player." + p.getName() + ".warn")){
				for(Player targetPlayer : plugin.getServer().getOnlinePlayers()){
					if(targetPlayer.hasPermission("warn.inform")){
						targetPlayer.sendMessage(plugin.prefix + "§4A warned player joined the game!");
						targetPlayer.sendMessage(plugin.prefix + "§4Name: §6" + p.getName());
						targetPlayer.sendMessage(plugin.prefix + "§4Warns: §6" + plugin.getConfig().getInt("Player." + p.getName() + ".warn"));
					}
				}
			}
		}
		// Only players who already have a warn entry get a join time, and onLeave requires that
		// entry before doing any timer work.
		if(plugin.getConfig().getBoolean("Config.Timer.use")){
			if(plugin.getConfig().contains("Player." + p.getName() + ".warn")){
				plugin.joined.put(p.getName(), System.currentTimeMillis());
			}
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		if(plugin.getConfig().getBoolean("Config.Timer.use")){
			Player p = e.getPlayer();
			if(plugin.getConfig().contains("Player." + p.getName() + ".warn")){
				if(plugin.joined.containsKey(p.getName())){
					// This is the warn count before reduction; the shift and delete loops below
					// use it as the old number of reasons.
					int warns = plugin.getConfig().getInt("Player." + p.getName() + ".warn");
					float diff = diff(p);
					if(plugin.getConfig().contains("Player." + p.getName() + ".Time")){
						plugin.getConfig().set("Player." + p.getName() + ".Time", diff + plugin.getConfig().getDouble("Player." + p.getName() + ".Time"));
						plugin.saveConfig();
					}else{
						plugin.getConfig().set("Player." + p.getName() + ".Time", diff);
						plugin.saveConfig();
					}
					// Counts whole timer periods, truncated: with Config.Timer.Time 10, a stored
					// Time of 4 plus a 17-unit session gives 21, so howOften is 2.
					int howOften = (int) (plugin.getConfig().getDouble("Player." + p.getName() + ".Time") / plugin.getConfig().getInt("Config.Timer.Time"));
					plugin.getConfig().set("Player." + p.getName() + ".warn", plugin.getConfig().getInt("Player." + p.getName() + ".warn") - howOften);
					// At zero or below, the player's whole entry becomes an empty string, so the
					// warn check before the time update fails.
					if(plugin.getConfig().getInt("Player." + p.getName() + ".warn") <= 0){
						plugin.getConfig().set("Player." + p.getName(), "");
						plugin.saveConfig();
					}
					
					//Anzahl der Durchläufe, in denen die Reasons nachgezogen werden.
					for(int i1 = 1; i1 <= howOften; i1++){
					//Die Reasons um eine Stelle nach unten ziehen: 2 zu 1, 3 zu 2, 4 zu 3 usw. ...
						for(int i = 2; i < warns + 1; i++){
							plugin.getConfig().set("Player." + p.getName() + ".reason." + (i - 1), plugin.getConfig().getString("Player." + p.getName() + ".reason." + (i)));
							plugin.saveConfig();
						}
					}
					int actwarns = plugin.getConfig().getInt("Player." + p.getName() + ".warn");
					
					//Alles über den neuen warnCount hinaus in der config löschen.
					for(int i = warns - actwarns; i > 0; i--){
						int reasonnr = warns - i + 1;
						plugin.getConfig().set("Player." + p.getName() + ".reason." + reasonnr, null);
						plugin.saveConfig();
					}
					
					// Subtracts the periods used, so 21 becomes 1 and the remainder counts toward
					// the next period.
					if(howOften != 0 && plugin.getConfig().contains("Player." + p.getName() + ".warn")){
						plugin.getConfig().set("Player." + p.getName() + ".Time", plugin.getConfig().getDouble("Player." + p.getName() + ".Time") - howOften * plugin.getConfig().getInt("Config.Timer.Time"));
					}
					plugin.joined.remove(p.getName());
					plugin.saveConfig();
				}
			}
		}
	}
	/**
	 * Converts the time since join into minutes, hours or days per Config.Timer.Type; for example,
	 * 90 minutes gives 1.5 for h, and any other type returns 0.
	 */
	private float diff(Player p){
		float diff = 0;
		if(plugin.getConfig().getString("Config.Timer.Type").equalsIgnoreCase("m")){
			diff = (float) ((System.currentTimeMillis() - plugin.joined.get(p.getName()))/1000.0 / 60.0);
		}
		if(plugin.getConfig().getString("Config.Timer.Type").equalsIgnoreCase("h")){
			diff = (float) ((System.currentTimeMillis() - plugin.joined.get(p.getName()))/1000.0 / 60.0 / 60.0);
		}
		if(plugin.getConfig().getString("Config.Timer.Type").equalsIgnoreCase("d")){
			diff = (float) ((System.currentTimeMillis() - plugin.joined.get(p.getName()))/1000.0 / 60.0 / 60.0 / 24);
		}
		return diff;
	}
}

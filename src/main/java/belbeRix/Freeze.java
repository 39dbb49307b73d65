/*
 * Freezes a named player for a whole number of minutes. execute records the duration and start
 * time in the plugin's shared maps, both keyed by player name, and onMove cancels that player's
 * movement until the time has passed.
 */
package belbeRix;

import me.MisaTec.Warn.Warn;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class Freeze implements Listener{
	
	Warn plugin;
	Command cmd;
	String[] args;
	Player p;
	
	public Freeze(Command cmd, String[] args, Player p, Warn plugin){
		this.cmd = cmd;
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}

	/**
	 * Listener-only constructor: args and p stay null, so execute must not be called on this
	 * instance.
	 */
	public Freeze(Warn plugin){
		this.plugin = plugin;
	}
	
	public boolean execute(){
		// args[1] is the target name and args[2] the minutes; only digits pass, so negative or
		// decimal values return false.
		if(args.length < 3 || !args[2].matches("[0-9]+")){
			return false;
		}
		if(p instanceof Player){
			Player target = plugin.getServer().getPlayer(args[1]);
			if(target != null && target.isOnline()){
				Long howLong = Long.valueOf(args[2]);
				plugin.isFreezed.put(target.getName(), howLong);
				plugin.whenFreezed.put(target.getName(), System.currentTimeMillis());
				target.sendMessage(plugin.pprefix + "§7You are now freezed for §6" + args[2] + "§7 minutes");
				p.sendMessage(plugin.pprefix + "§7The Player §6" + target.getName() + " §7is now freezed for §6" + args[2] + " §7minutes");
			}else{
				p.sendMessage(plugin.pprefix + "§7The player §6" + args[1] + " §7is not Online!");
			}
		}
		return true;
	}
	

	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player target = e.getPlayer();
		// Walk speed is reset to 0.2 on every move, whether the player is frozen or not.
		target.setWalkSpeed(0.2F);
		if(plugin.isFreezed.containsKey(target.getName())){
			long now = System.currentTimeMillis();
			// For a 5-minute freeze, movement is cancelled while diff is below 300000 ms.
			long diff = now - plugin.whenFreezed.get(target.getName());
			// freeze duration is stored in minutes, diff is in milliseconds
			if(diff < plugin.isFreezed.get(target.getName()) * 60L * 1000L){
				e.setCancelled(true);
				target.sendMessage(plugin.pprefix + "§7You cant move when you are freezed!");
			}
		}
	}
}

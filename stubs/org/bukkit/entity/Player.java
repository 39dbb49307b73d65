// Stand-in for Bukkit's Player: a name, the permissions given at join (* for all), and a walk speed.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender{
	private final List<String> permissions;
	private float walkSpeed = 0.2F;

	public Player(String name, List<String> permissions){
		super(name);
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission){
		// Bukkit itself gives * no such meaning.
		return permissions.contains("*") || permissions.contains(permission);
	}

	public boolean isOnline(){
		return Bukkit.getPlayer(getName()) == this;
	}

	public Location getLocation(){
		return new Location();
	}

	public World getWorld(){
		return new World();
	}

	public void setWalkSpeed(float speed){
		walkSpeed = speed;
	}

	public float getWalkSpeed(){
		return walkSpeed;
	}
}

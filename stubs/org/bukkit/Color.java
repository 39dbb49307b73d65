// Stand-in for Bukkit's Color: only the colour the plugin uses.
package org.bukkit;

public enum Color{
	RED
}

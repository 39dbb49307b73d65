// Stand-in for Bukkit's Location: the stand-in world has no coordinates, so a place holds nothing.
package org.bukkit;

public class Location{
}

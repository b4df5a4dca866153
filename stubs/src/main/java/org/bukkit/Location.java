/* Stand-in for Bukkit's Location: the stand-in server has no world to place it in. */
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit's Location.
 */
public class Location
{
}

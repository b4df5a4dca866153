/* Stand-in for Bukkit's Player: the one online player of the stand-in server. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender
{
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<String>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private boolean op;

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public ItemStack getItemInHand()
	{
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public GameMode getGameMode()
	{
		return gameMode;
	}

	public void setGameMode(GameMode gameMode)
	{
		this.gameMode = gameMode;
	}

	/**
	 * Only added nodes count here; Bukkit also gives an op every node whose default is op, as
	 * undeclared nodes are.
	 */
	public boolean hasPermission(String node)
	{
		return permissions.contains(node);
	}

	public void addPermission(String node)
	{
		permissions.add(node);
	}

	public boolean isOp()
	{
		return op;
	}

	public void setOp(boolean op)
	{
		this.op = op;
	}

	public Location getLocation()
	{
		return new Location();
	}

	// The stand-in server has no speakers: a sound is not played
	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
	}

	public void sendMessage(String message)
	{
		Server.print("[player] ", message);
	}
}

/* Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, set up by the Server that loads it. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;

	public void init(Server server, PluginDescriptionFile description)
	{
		this.server = server;
		this.description = description;
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return new File("plugins", description.getName());
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}

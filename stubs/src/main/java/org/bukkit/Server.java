/*
 * Stand-in for Bukkit's Server and the game server around it, which is not rebuilt: it loads one plug-in by its
 * plugin.yml, has one online player and a console, and takes the lines typed on standard input (see README.md).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	public final Player player = new Player();
	private final CommandSender console = message -> print("[console] ", message);
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		for(String line = reader.readLine(); line != null; line = reader.readLine())
		{
			try
			{
				server.run(line);
			}catch(Exception e)
			{
				System.out.println(e);
			}
			System.out.println("level " + server.player.getLevel());
			ItemStack[] slots = server.player.getInventory().getContents();
			for(int i = 0; i < slots.length; i++)
			{
				if(slots[i] != null)
				{
					ItemMeta meta = slots[i].getItemMeta();
					print("slot " + i + ": ", slots[i].getType() + " x" + slots[i].getAmount() + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName() + " " + meta.getLore()));
				}
			}
		}
		server.stop();
	}

	public static void print(String from, String message)
	{
		System.out.println(from + message.replaceAll("\u00A7.", ""));
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	// Loads the plug-in whose plugin.yml the class loader holds, and enables it
	public JavaPlugin load(ClassLoader loader) throws Exception
	{
		new File("plugins").mkdirs();
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
		return plugin;
	}

	public void stop()
	{
		plugin.onDisable();
	}

	// One typed line: "/command args" by the player, "console /command args", or a change to the player or a drink
	public void run(String line) throws Exception
	{
		CommandSender sender = line.startsWith("console ") ? console : player;
		String[] words = line.replaceFirst("^console ", "").trim().split(" +");
		String first = words[0];
		// A /word matching no command does nothing here; Bukkit tells the sender the command is
		// unknown.
		if(first.startsWith("/"))
		{
			for(Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet())
			{
				// Each command needs an aliases list in plugin.yml here, while Bukkit accepts one
				// without.
				List<Object> names = new ArrayList<Object>((List<?>) command.getValue().get("aliases"));
				names.add(command.getKey());
				for(Object name : names)
				{
					if(first.substring(1).equalsIgnoreCase(name.toString()))
					{
						// The boolean from onCommand is dropped, whereas Bukkit sends the
						// command's usage text when it is false.
						plugin.onCommand(sender, new Command(command.getKey()), first.substring(1), Arrays.copyOfRange(words, 1, words.length));
						return;
					}
				}
			}
		}else if(first.equals("xp"))
		{
			player.setLevel(Integer.parseInt(words[1]));
		}else if(first.equals("gamemode"))
		{
			player.setGameMode(GameMode.valueOf(words[1].toUpperCase()));
		}else if(first.equals("op"))
		{
			player.setOp(true);
		}else if(first.equals("perm"))
		{
			player.addPermission(words[1]);
		}else if(first.equals("give"))
		{
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[1].toUpperCase()), Integer.parseInt(words[2])));
		}else if(first.equals("drink"))
		{
			ItemStack item = player.getItemInHand();
			PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, item);
			pluginManager.callEvent(event);
			if(!event.isCancelled() && item.getType() == Material.POTION)
			{
				player.getInventory().setItem(0, new ItemStack(Material.GLASS_BOTTLE, 1));
			}
		}
	}
}

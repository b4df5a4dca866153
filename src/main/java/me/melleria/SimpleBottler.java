/*
 * Main plugin class. On enable it registers PlayerListener and makes sure messages.yml exists with
 * default texts. The SimpleBottler, SBottler and SBottle commands let a player in survival or
 * adventure mode, holding a glass bottle, trade at least 10 of their levels for a potion item that
 * records the count in its lore; PlayerListener later turns that item back into levels. Each
 * message lookup reloads messages.yml from disk, so edits to the file show up on the next message.
 * Console senders only get the from_console text.
 */
package me.melleria;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleBottler extends JavaPlugin {

	/**
	 * Chat prefix put in front of every player message here and in PlayerListener.
	 */
	public String Tag = ChatColor.GOLD + "[" + ChatColor.GREEN + "Simple" + ChatColor.YELLOW + "Bottler" + ChatColor.GOLD + "]";
	public HashMap<Player, Integer> drinks = new HashMap<Player, Integer>();
	/**
	 * Read by PlayerListener.getItemLevel, which expects values shaped like "[N Levels stored!]".
	 */
	public HashMap<Player, String> iteminfo = new HashMap<Player, String>();
	
	public void onEnable ()
	{
		getServer().getConsoleSender().sendMessage(Tag + ChatColor.GREEN + " is Enabled!");
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		setupFile();
	}
	
	public void onDisable ()
	{
		getServer().getConsoleSender().sendMessage(Tag + ChatColor.GREEN + " is Disabled!");
	}
	
	/**
	 * Creates the data folder and an empty messages.yml, and fills in defaults only when the file
	 * was missing; an existing file is left as it is. If createNewFile fails, setupMessages still
	 * runs and tries to create the file again.
	 */
	public void setupFile()
	{
		
		File dataFolder = getDataFolder();
		File messagesFile = new File(getDataFolder() + File.separator + "messages.yml");
		if(!dataFolder.exists())
		{
			dataFolder.mkdir();
		}
		if(!messagesFile.exists())
		{
			try 
			{
				messagesFile.createNewFile();
			} catch (IOException e) 
			{
				getServer().getConsoleSender().sendMessage(Tag + ChatColor.RED + "Something went wrong with the messages.yml file");
			}
			setupMessages();
		}
	}
	
	public void setupMessages()
	{
		YamlConfiguration messages;
		File messagesFile = new File(getDataFolder() + File.separator + "messages.yml");
		File oldFile = new File(getDataFolder() + File.separator + "config.yml");
		// Any config.yml in the data folder is deleted whenever defaults are written.
		if(oldFile.exists())
		{
			oldFile.delete();
		}
		if(!messagesFile.exists())
		{
			try 
			{
				messagesFile.createNewFile();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			messages = YamlConfiguration.loadConfiguration(messagesFile);
		}else{
			messages = YamlConfiguration.loadConfiguration(messagesFile);
		}
		// Defaults are written only when no_drink_perm is absent; a file that has that key but
		// lacks others keeps the gaps, and getMessage returns null for those keys.
		if(!messages.isSet("no_drink_perm"))
		{
			// The double quotes stand in for apostrophes; only the two permission messages are
			// swapped back to ' before sending.
			messages.set("no_drink_perm", "You don\"t have the permissions to fill a bottle!");
			messages.set("no_fill_perm", "You don\"t have the permissions to fill a bottle!");
			messages.set("no_cmd_perm", "You don\"t have the permissions to use this command!");
			messages.set("no_bottle_in_hand", "Please hold a Glass Bottle!");
			messages.set("no_number_filled_in", "please enter a amount of levels!");
			messages.set("lvl_added", "Have fun with your levels!");
			messages.set("lvl_filled", "You filled a bottle with %l levels!");
			messages.set("fake_bottle", "You are using a Fake levelBottle, Shame on you!");
			messages.set("invalid_number", "Please enter a number!");
			messages.set("in_creative", "You cannot fill this bottle in Creative Mode!");
			messages.set("not_enough_lvl", "You have no more level to store!");
			messages.set("not_enough_room", "There is not enough room in your inventory!");
			messages.set("from_console", "You cannot run this command from console!");
			messages.set("file_saved", "Messages saved!");
			messages.set("lucky_fill", "You\"ve just got lucky, we will add some extra EXP levels!");
			messages.set("lvl_spilled", "Ooh no, You spilled some EXP!");
		}
		try 
		{
			messages.save(messagesFile);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Every path returns false, so Bukkit also shows the command's usage text from plugin.yml
	 * after each reply.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) 
	{
		if(sender instanceof Player)
		{
			Player player = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("SimpleBottler") || cmd.getName().equalsIgnoreCase("SBottler") || cmd.getName().equalsIgnoreCase("SBottle"))
			{
				if(args.length == 0 || args[0].equalsIgnoreCase("help"))
				{
					player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + "HELP");
					player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "/SBottler fill <amount>" + ChatColor.GRAY + " - " + ChatColor.YELLOW + "Fill a bottle with your level!");
					player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "/SBottler help" + ChatColor.GRAY + " - " + ChatColor.YELLOW + "Show this screen!");
					player.sendMessage(Tag + " " + getDescription().getVersion() + ChatColor.GRAY + " - " + ChatColor.GREEN + "Made by BottleSmith");
				}else if(args.length == 1 && args[0].equalsIgnoreCase("save"))
				{
					player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.RED + "Sorry this command is not needed anymore!");
				}else if(args.length >= 1 && args[0].equalsIgnoreCase("fill"))
				{
					if(args.length == 1)
					{
						String message = getMessage("no_number_filled_in");
						player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
					}else if(args.length == 2)
					{
						// Operators pass even without the simplebottler.fill permission.
						if(!player.hasPermission("simplebottler.fill") && !player.isOp())
						{
							String message = getMessage("no_fill_perm");
							if(message.contains("\""))
							{
								message = message.replace("\"", "'");
							}
							player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.RED + message);
						}else{
							try
							{
								int level = Integer.parseInt(args[1]);
								int haslevel = player.getLevel();
								// Shortfall shown when the player asks for more than they have:
								// asking for 40 with 25 levels gives 15.
								int tolow = level - haslevel;
								if(player.getItemInHand().getType() == Material.GLASS_BOTTLE)
								{
									// Creative and spectator modes are refused.
									if(player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE)
									{
										if(level >= 10)
										{
											if(level <= haslevel)
											{
												// Levels are taken before the inventory check and
												// handed back in the no-room branch below.
												player.setLevel(player.getLevel() - level);
												int prevamount = 0;
												int emptyslots = 0;
												// Take all glass bottles out; count their stacks together with the free slots
												for(ItemStack getitem : player.getInventory().getContents())
												{
													if(getitem != null)
													{
														if(getitem.getType() == (Material.GLASS_BOTTLE))
														{
															emptyslots += 1;
															prevamount += getitem.getAmount();
															player.getInventory().removeItem(getitem);
														}
													}else if(getitem == null)
													{
														emptyslots += 1;
													}
												}
												// One bottle becomes the EXP bottle, so a single
												// stack of 16 bottles leaves prevamount at 15.
												prevamount -= 1;
												// With just one usable slot, a lone bottle can
												// simply become the EXP bottle; if other bottles
												// remain, nothing fits, so the levels and all
												// prevamount + 1 bottles are restored.
												if(emptyslots == 1)
												{
													if(prevamount == 0)
													{
														String message = getMessage("lvl_filled", level);
														player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
														player.getInventory().addItem(xpbottle(level));
													}
													if(prevamount >= 1)
													{
														String message = getMessage("not_enough_room");
														player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
														player.setLevel(player.getLevel() + level);
														player.getInventory().addItem(new ItemStack(Material.GLASS_BOTTLE, prevamount + 1));
														return false;
													}
												}
												int Extra = 0;
												// nextInt(30) == 1 is a one-in-thirty chance of 1 to
												// 5 bonus levels: filling 20 with a bonus of 3 gives
												// a bottle storing 23.
												if(emptyslots >= 2 && new Random().nextInt(30) == 1)
												{
													Extra = new Random().nextInt(5) + 1;
													String message = getMessage("lucky_fill", level);
													player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.YELLOW + message);
													player.playSound(player.getLocation(), Sound.LEVEL_UP, 2, 1);
												}
												if(emptyslots >= 2)
												{
													
													// The leftover bottles go back as one stack next to
													// the EXP bottle; with no leftovers, only the EXP
													// bottle is added.
													ItemStack previtem = new ItemStack(Material.GLASS_BOTTLE,prevamount);
													if(prevamount == 0)
													{
														player.getInventory().addItem(xpbottle(level + Extra));
													}else if(prevamount != 0)
													{
														player.getInventory().addItem(xpbottle(level + Extra));
														player.getInventory().addItem(previtem);
													}
													String message = getMessage("lvl_filled", level + Extra);
													player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
												}
												
												return false;
											}else if(level > haslevel)
											{
												String message = getMessage("not_enough_lvl", tolow);
												player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
												return false;
											}
										}else if(level < 10)
										{
											// Below the minimum of 10, the number passed is the
											// levels missing to reach it: asking for 7 gives 3.
											String message = getMessage("not_enough_lvl", 10 - level);
											player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
											return false;
										}
									}else{
										String message = getMessage("in_creative");
										player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
										return false;
									}
								}else{
									String message = getMessage("no_bottle_in_hand");
									player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
									return false;
								}
							}catch(NumberFormatException NFEx)
							{
								String message = getMessage("invalid_number");
								player.sendMessage(Tag + ChatColor.GRAY + " - " + ChatColor.RED + message);
							}
						}
					}
				}
			}
			return false;
		}else{
			// The console reply carries no Tag prefix.
			String message = getMessage("from_console");
			sender.sendMessage(message);
			return false;
		}
	}
		
	/**
	 * Loads messages.yml on every call and returns null when the key is missing.
	 */
	public String getMessage(String configText)
	{
		File messagesFile = new File(getDataFolder() + File.separator + "messages.yml");
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);
		String message = messages.getString(configText);
		return message;
	}
	
	public String getMessage(String configText, int level)
	{
		File messagesFile = new File(getDataFolder() + File.separator + "messages.yml");
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);
		String message = messages.getString(configText);
		// Every %l in the text becomes the level, so "You filled a bottle with %l levels!" with 23
		// reads "...with 23 levels!".
		if(message.contains("%l"))
		{
			message = message.replace("%l", level + "");
		}
		return message;
	}
	
	/**
	 * Builds a single potion whose green display name contains "EXP" and whose first lore line is
	 * "N levels stored!". PlayerListener checks both, so changing either text stops these bottles
	 * from being drunk for levels.
	 */
	public ItemStack xpbottle(int level)
	{
		List<String> lore = new ArrayList<String>();
		ItemStack bottle = new ItemStack(Material.POTION,1);
		ItemMeta meta = bottle.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "EXP Bottle");
		meta.addEnchant(Enchantment.OXYGEN, 0, true);
		lore.add(level + " levels stored!");
		meta.setLore(lore);
		bottle.setItemMeta(meta);
		return bottle;
	}
}

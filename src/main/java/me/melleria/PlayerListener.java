/*
 * Turns a drunk EXP bottle back into experience levels. When a player drinks a potion whose
 * display name contains "EXP" and whose first lore line reads "N levels stored!", the handler adds
 * N levels, minus an occasional random spill, to the player's level, then regroups their empty
 * glass bottles. The lore format is the one SimpleBottler.xpbottle writes, and every chat text
 * comes from plugin.getMessage. An exception inside the checks ends the handler without a message.
 */
package me.melleria;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	
	/**
	 * Owning plugin, used for the chat Tag, message lookups and the iteminfo map.
	 */
	SimpleBottler plugin;
	public PlayerListener(SimpleBottler plugin) 
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void drinkpots(PlayerItemConsumeEvent event) 
	{
		final Player player = event.getPlayer();
		List<String> getLore = event.getItem().getItemMeta().getLore();
		int hasLevel = player.getLevel();
		if(player.getItemInHand().getType() == Material.POTION)
		{
			try
			{
				if(player.getItemInHand().getItemMeta().getDisplayName().contains("EXP"))
				{
					if(player.getItemInHand().getItemMeta().getLore() != null)
					{
						if(getLore.get(0).contains("levels stored"))
						{
							// The lore must match exactly: "25 levels stored!" parses to 25, while
							// any other wording throws NumberFormatException, which the catch
							// below swallows.
							int addLevel = Integer.parseInt(getLore.get(0).replace(" levels stored!", ""));
							if(player.hasPermission("simplebottler.drink") || player.isOp())
							{
								int spilled = 0;
								// nextInt(12) gives 0 to 11, so the spill happens one time in
								// twelve and costs 1 or 2 levels; with 30 levels, a 25-level
								// bottle and a spill of 2, the player ends at 53.
								if(new Random().nextInt(12) == 1)
								{
									spilled = new Random().nextInt(2) + 1;
									String message = plugin.getMessage("lvl_spilled");
									player.sendMessage(plugin.Tag + ChatColor.GRAY + " - " + ChatColor.YELLOW + message);
									player.playSound(player.getLocation(), Sound.LEVEL_UP, 2, -1);
								}
								player.setLevel(hasLevel + (addLevel - spilled));
								String message = plugin.getMessage("lvl_added");
								player.sendMessage(plugin.Tag + ChatColor.GRAY + " - " + ChatColor.GREEN + message);
								int bottles = 0;
								// Empty slots come back as null, so they are skipped before
								// reading the type.
								for(ItemStack getItem : player.getInventory().getContents())
								{
									if(getItem != null)
									{
										if(getItem.getType() == Material.GLASS_BOTTLE)
										{
											bottles += getItem.getAmount();
										}
									}
								}
								// Remove and re-add all glass bottles so they end up stacked together
								player.getInventory().removeItem(new ItemStack(Material.GLASS_BOTTLE, bottles));
								player.getInventory().addItem(new ItemStack(Material.GLASS_BOTTLE, bottles));
							}else{
								// Cancelling the consume keeps the potion in the player's hand
								// without granting levels.
								event.setCancelled(true);
								String message = plugin.getMessage("no_drink_perm");
								// The default texts use a double quote in place of an apostrophe,
								// so it is swapped before sending.
								if(message.contains("\""))
								{
									message = message.replace("\"", "'");
								}
								player.sendMessage(plugin.Tag + ChatColor.GRAY + " - " + ChatColor.RED + message);
							}
						}else{
							// The name says EXP but the lore lacks the stored-levels line; the
							// event is not cancelled, so the drink still goes through.
							String message = plugin.getMessage("fake_bottle");
							player.sendMessage(plugin.Tag + ChatColor.GRAY + " - " + ChatColor.RED + message);
						}
					}
				}
			}catch(Exception Ex)
			{
				return;
			}
		}
	}
	
	/**
	 * Strips "[" and " Levels stored!]" from each iteminfo value and parses the rest, so "[12
	 * Levels stored!]" gives 12; the result is the last entry the HashMap iteration reaches, or 0
	 * when the map is empty.
	 */
	public int getItemLevel(Player player)
	{
		String itemlore = "";
		int getLevel = 0;
		for(Map.Entry<Player,String> entry : plugin.iteminfo.entrySet())
		{
			itemlore = entry.getValue();
			itemlore = itemlore.replace("[", "");
			itemlore = itemlore.replace(" Levels stored!]", "");
			getLevel = Integer.parseInt(itemlore);
		}
		return getLevel;
	}
}

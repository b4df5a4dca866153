/* Stand-in for Bukkit's ItemMeta: an item's display name, lore and enchantments. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta
{
	private String displayName;
	private List<String> lore;
	private final Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Returns the stored list itself; Bukkit returns a copy.
	 */
	public List<String> getLore()
	{
		return lore;
	}

	public void setLore(List<String> lore)
	{
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction)
	{
		// Bukkit also refuses levels above the enchantment's maximum unless told to ignore it.
		if(!ignoreLevelRestriction && level < 1)
		{
			return false;
		}
		enchants.put(enchantment, level);
		return true;
	}

	public ItemMeta clone()
	{
		ItemMeta meta = new ItemMeta();
		meta.displayName = displayName;
		meta.setLore(lore);
		meta.enchants.putAll(enchants);
		return meta;
	}

	public boolean equals(Object other)
	{
		if(!(other instanceof ItemMeta))
		{
			return false;
		}
		ItemMeta meta = (ItemMeta) other;
		return Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore) && enchants.equals(meta.enchants);
	}

	public int hashCode()
	{
		return Objects.hash(displayName, lore, enchants);
	}
}

/* Stand-in for Bukkit's ItemStack: an amount of one type of item, with its meta. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final Material type;
	private int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public Material getType()
	{
		return type;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	/**
	 * An AIR stack gets a meta here too; Bukkit gives null for AIR.
	 */
	public ItemMeta getItemMeta()
	{
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta)
	{
		this.meta = meta.clone();
		return true;
	}

	public boolean isSimilar(ItemStack other)
	{
		return other != null && type == other.type && meta.equals(other.meta);
	}

	public ItemStack clone()
	{
		ItemStack item = new ItemStack(type, amount);
		item.meta = meta;
		return item;
	}
}

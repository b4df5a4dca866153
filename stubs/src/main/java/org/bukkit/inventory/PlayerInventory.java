/* Stand-in for Bukkit's PlayerInventory: 36 slots, slot 0 the one held in hand. */
package org.bukkit.inventory;

public class PlayerInventory
{
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents()
	{
		return slots.clone();
	}

	public ItemStack getItem(int index)
	{
		return slots[index];
	}

	public void setItem(int index, ItemStack item)
	{
		slots[index] = item;
	}

	// Tops up similar stacks to their maximum first, then fills the first empty slots; what finds no room is lost
	public void addItem(ItemStack... items)
	{
		for(ItemStack item : items)
		{
			int left = item.getAmount();
			for(int pass = 0; pass < 2; pass++)
			{
				for(int i = 0; i < slots.length && left > 0; i++)
				{
					if(pass == 0 ? item.isSimilar(slots[i]) : slots[i] == null)
					{
						if(slots[i] == null)
						{
							slots[i] = item.clone();
							slots[i].setAmount(0);
						}
						int moved = Math.min(left, item.getType().getMaxStackSize() - slots[i].getAmount());
						slots[i].setAmount(slots[i].getAmount() + moved);
						left -= moved;
					}
				}
			}
		}
	}

	public void removeItem(ItemStack... items)
	{
		for(ItemStack item : items)
		{
			int left = item.getAmount();
			for(int i = 0; i < slots.length && left > 0; i++)
			{
				if(item.isSimilar(slots[i]))
				{
					int taken = Math.min(left, slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() - taken);
					left -= taken;
					if(slots[i].getAmount() == 0)
					{
						slots[i] = null;
					}
				}
			}
		}
	}
}

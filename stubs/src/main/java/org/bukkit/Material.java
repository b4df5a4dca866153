/* Stand-in for Bukkit's Material: the item types the plug-in uses, with their stack sizes. */
package org.bukkit;

public enum Material
{
	AIR(0), POTION(1), GLASS_BOTTLE(64);

	private final int maxStackSize;

	Material(int maxStackSize)
	{
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize()
	{
		return maxStackSize;
	}
}

/* Stand-in for Bukkit's ChatColor: each colour is a code of the chat. */
package org.bukkit;

/**
 * Only six of Bukkit's chat colours.
 */
public enum ChatColor
{
	GOLD('6'), GREEN('a'), YELLOW('e'), GRAY('7'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "\u00A7" + code;
	}
}

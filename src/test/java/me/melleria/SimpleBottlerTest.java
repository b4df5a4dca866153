/*
 * Drives the SimpleBottler plug-in through the stub Server by typing lines as a person would, then
 * checks the printed text, the player's level and the inventory slots. Before each test the
 * messages file is deleted, output is redirected into a buffer, and a plug-in is loaded and
 * enabled. Each test therefore starts from default messages and a player with no levels and no
 * items. The type helper returns only what its lines printed, and storedLevels reads the count
 * from the filled bottle held in slot 0.
 */
package me.melleria;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimpleBottlerTest
{
	private static final PrintStream STDOUT = System.out;
	private static final File MESSAGES = new File("plugins/SimpleBottler/messages.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server = new Server();
	private Player player = server.player;
	private SimpleBottler plugin;

	@Before
	public void enable() throws Exception
	{
		MESSAGES.delete();
		// Server.print writes to System.out, so this sends every player and console message into
		// out.
		System.setOut(new PrintStream(out, true));
		plugin = (SimpleBottler) server.load(getClass().getClassLoader());
	}

	@After
	public void restore()
	{
		System.setOut(STDOUT);
	}

	// Runs the lines as typed and returns what was printed meanwhile
	private String type(String... lines) throws Exception
	{
		// Cleared first so the result holds only the output of these lines, not the enable message
		// or earlier commands.
		out.reset();
		for(String line : lines)
		{
			server.run(line);
		}
		return out.toString();
	}

	private int storedLevels()
	{
		ItemMeta meta = player.getItemInHand().getItemMeta();
		assertEquals("\u00A7aEXP Bottle", meta.getDisplayName());
		// A lore line such as "12 levels stored!" gives 12; any other wording fails the parse.
		return Integer.parseInt(meta.getLore().get(0).replace(" levels stored!", ""));
	}

	@Test
	public void enableWritesDefaultMessagesAndDeletesOldConfig() throws Exception
	{
		assertTrue(out.toString().contains("[console] [SimpleBottler] is Enabled!"));
		assertEquals(16, Files.readAllLines(MESSAGES.toPath()).size());
		File oldConfig = new File("plugins/SimpleBottler/config.yml");
		oldConfig.createNewFile();
		MESSAGES.delete();
		// A second load with config.yml present and messages.yml absent must remove the old file.
		new Server().load(getClass().getClassLoader());
		assertFalse(oldConfig.exists());
	}

	@Test
	public void existingMessagesAreKeptAndSent() throws Exception
	{
		Files.write(MESSAGES.toPath(), Arrays.asList("in_creative: No bottling!", "lvl_filled: '%l in the bottle'", "lucky_fill: Lucky!"));
		new Server().load(getClass().getClassLoader());
		assertTrue(type("give GLASS_BOTTLE 1", "op", "gamemode creative", "/SBottler fill 10").contains("- No bottling!"));
		// Filling 10 can store 10 to 15 with the lucky bonus, and the reply must use the custom
		// lvl_filled text; (?s) lets .* span lines.
		assertTrue(type("gamemode survival", "xp 10", "/SBottler fill 10").matches("(?s).*- 1[0-5] in the bottle.*"));
	}

	@Test
	public void disableTellsTheConsole()
	{
		server.stop();
		assertTrue(out.toString().contains("[console] [SimpleBottler] is Disabled!"));
	}

	@Test
	public void helpScreenUnderEachName() throws Exception
	{
		for(String line : Arrays.asList("/SimpleBottler", "/sbottler", "/SBottle", "/SBottler help"))
		{
			assertTrue(line, type(line).contains("- HELP\n[player] /SBottler fill <amount>"));
			assertTrue(line, out.toString().contains("[SimpleBottler] 1.0 - Made by"));
		}
	}

	@Test
	public void saveIsNotNeededAnymore() throws Exception
	{
		assertTrue(type("/SBottler save").contains("this command is not needed anymore!"));
	}

	@Test
	public void fillStoresLevelsAndStacksTheRemainingBottles() throws Exception
	{
		String printed = type("xp 30", "perm simplebottler.fill", "give GLASS_BOTTLE 5", "/SBottle fill 12");
		int stored = storedLevels();
		// A lucky fill adds up to 5 levels on top of the 12 asked for.
		assertTrue(stored >= 12 && stored <= 17);
		assertTrue(printed.contains("You filled a bottle with " + stored + " levels!"));
		assertEquals(stored > 12, printed.contains("just got lucky"));
		// 30 minus 12 is 18, so the lucky bonus costs the player nothing.
		assertEquals(18, player.getLevel());
		// The 4 bottles left over form one stack in slot 1, the first free slot, and none go to
		// slot 2.
		assertEquals(4, player.getInventory().getItem(1).getAmount());
		assertNull(player.getInventory().getItem(2));
	}

	@Test
	public void fillChecks() throws Exception
	{
		type("xp 20", "give GLASS_BOTTLE 3");
		assertTrue(type("/SBottler fill 10").contains("You don't have the permissions to fill"));
		type("op");
		assertTrue(type("/SBottler fill").contains("please enter a amount of levels!"));
		assertTrue(type("/SBottler fill ten").contains("Please enter a number!"));
		// At level 20 both 9 and 21 are refused, yet 10 succeeds further down.
		assertTrue(type("/SBottler fill 9").contains("You have no more level to store!"));
		assertTrue(type("/SBottler fill 21").contains("You have no more level to store!"));
		assertTrue(type("gamemode creative", "/SBottler fill 10").contains("in Creative Mode!"));
		assertTrue(type("gamemode adventure", "/SBottler fill 10").contains("You filled a bottle"));
		player.getInventory().setItem(0, null);
		assertTrue(type("/SBottler fill 10").contains("Please hold a Glass Bottle!"));
		// 20 minus the single fill of 10 in adventure mode; the refused tries took nothing.
		assertEquals(10, player.getLevel());
	}

	@Test
	public void fillInAFullInventory() throws Exception
	{
		// A potion stacks to 1, so 35 potions fill slots 1 to 35 and leave no free slot.
		type("xp 20", "op", "give GLASS_BOTTLE 3", "give POTION 35");
		// Filling from a stack of 3 needs room for the 2 left over, so it is refused and nothing
		// is taken.
		assertTrue(type("/SBottler fill 10").contains("There is not enough room in your inventory!"));
		assertEquals(20, player.getLevel());
		assertEquals(3, player.getItemInHand().getAmount());
		// A single bottle is replaced in the hand, so no free slot is needed.
		player.getItemInHand().setAmount(1);
		assertTrue(type("/SBottler fill 10").contains("You filled a bottle with 10 levels!"));
		assertEquals(10, storedLevels());
		assertEquals(10, player.getLevel());
	}

	@Test
	public void consoleIsRefused() throws Exception
	{
		assertTrue(type("console /SBottler fill 10").contains("[console] You cannot run this command from console!"));
	}

	@Test
	public void drinkGivesTheLevelsBackAndStacksBottles() throws Exception
	{
		type("xp 30", "op", "give GLASS_BOTTLE 5", "/SBottler fill 12");
		int stored = storedLevels();
		// These 3 empties should join the stack in slot 1 after drinking: 4 plus 3 is 7.
		player.getInventory().setItem(7, new ItemStack(Material.GLASS_BOTTLE, 3));
		String printed = type("drink");
		// The level after drinking is 18 plus the stored levels minus what spilled, e.g. 18 + 14 -
		// 31 = 1 level lost.
		int spilled = 18 + stored - player.getLevel();
		assertTrue(spilled >= 0 && spilled <= 2);
		assertEquals(spilled > 0, printed.contains("Ooh no, You spilled some EXP!"));
		assertTrue(printed.contains("Have fun with your levels!"));
		assertEquals(7, player.getInventory().getItem(1).getAmount());
		assertNull(player.getInventory().getItem(7));
	}

	@Test
	public void drinkChecks() throws Exception
	{
		type("xp 30", "perm simplebottler.fill", "give GLASS_BOTTLE 1", "/SBottler fill 10");
		ItemStack bottle = player.getItemInHand();
		int stored = storedLevels();
		assertTrue(type("drink").contains("You don't have the permissions"));
		assertEquals(stored, storedLevels());
		// getItemMeta returns a copy, so the edited lore takes effect only through setItemMeta.
		ItemMeta meta = bottle.getItemMeta();
		// The name stays, but the lore no longer reads "N levels stored!", which the plug-in
		// reports as a fake.
		meta.setLore(Arrays.asList("20 levels"));
		bottle.setItemMeta(meta);
		player.getInventory().setItem(0, bottle);
		assertTrue(type("perm simplebottler.drink", "drink").contains("You are using a Fake levelBottle"));
		player.getInventory().setItem(0, new ItemStack(Material.POTION, 1));
		assertEquals("", type("drink"));
		// 30 minus the 10 stored; none of the drinks gave levels back.
		assertEquals(20, player.getLevel());
	}

	@Test
	public void itemLevelIsReadFromItemInfo()
	{
		// getItemLevel takes the number from the player's iteminfo text: "[12 Levels stored!]"
		// gives 12.
		plugin.iteminfo.put(player, "[12 Levels stored!]");
		assertEquals(12, new PlayerListener(plugin).getItemLevel(player));
	}
}

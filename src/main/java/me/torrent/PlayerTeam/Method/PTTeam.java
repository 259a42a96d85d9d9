/*
 * Keeps team settings in static maps keyed by team name, one map per attribute, shared by every
 * caller in the process. A team exists once its name is a key in the Pvp map. The New overloads
 * create that entry, and remove clears the name from every map. Setters overwrite values, or
 * delete the entry on null for the flag and the capture location. The as... methods test for a key
 * before the matching getter is used, and getPoint creates Point lazily when it is absent.
 */
package me.torrent.PlayerTeam.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PTTeam {
	/*
	 * Team name:String
	 * Team pvp:true, false:boolean
	 * Team drops item:true, false:boolean
	 * Team flag Item:ItemStack
	 * Team flag location:Location
	 * Team point:int
	 * Team spawn location:Location
	 * Team back up Item Inventory:ItemStack[]
	 * Team back up Item Armor:ItemStack[]
	 */

	static HashMap<String, String> Name = new HashMap<String, String>();
	/**
	 * A key here is what marks a team as existing for isExist, getList and getListNumber.
	 */
	static HashMap<String, Boolean> Pvp = new HashMap<String, Boolean>();
	static HashMap<String, Boolean> Drops = new HashMap<String, Boolean>();
	static HashMap<String, ItemStack> Flag = new HashMap<String, ItemStack>();
	static HashMap<String, Integer> Point = new HashMap<String, Integer>();
	static HashMap<String, Location> Spawn = new HashMap<String, Location>();
	static HashMap<String, ItemStack[]> Inventory = new HashMap<String, ItemStack[]>();
	static HashMap<String, ItemStack[]> Armor = new HashMap<String, ItemStack[]>();
	
	/**
	 * Capture location per team, kept apart from Flag, which holds the item.
	 */
	static HashMap<String, Location> Ctf = new HashMap<String, Location>();

	public static boolean isExist(String name) {
		if (Pvp.containsKey(name))
			return true;
		else
			return false;
	}
	/**
	 * Leaves Flag and Point unset; getPoint later fills Point with 0.
	 */
	public static void New(String name) {
		Name.put(name, name);
		Pvp.put(name, false);
		Drops.put(name, false);
	}
	public static void New(String name, ItemStack Flag) {
		Name.put(name, name);
		Pvp.put(name, false);
		Drops.put(name, false);
		PTTeam.Flag.put(name, Flag);
		Point.put(name, 0);
	}
	/**
	 * A null Flag leaves any existing flag entry unchanged, while Point is reset to 0 even when
	 * the team already existed.
	 */
	public static void New(String name, ItemStack Flag, Boolean Drops, Boolean Pvp) {
		Name.put(name, name);
		PTTeam.Pvp.put(name, Pvp);
		PTTeam.Drops.put(name, Drops);
		if (Flag != null)
			PTTeam.Flag.put(name, Flag);
		Point.put(name, 0);
	}
	/**
	 * Removes the name from all nine maps, so the team drops out of getList and isExist.
	 */
	public static void remove(String name) {
		Name.remove(name);
		Pvp.remove(name);
		Drops.remove(name);
		Flag.remove(name);
		Point.remove(name);
		Spawn.remove(name);
		Inventory.remove(name);
		Armor.remove(name);
		Ctf.remove(name);
	}
	public static void setPvp(String name, Boolean pvp) {
		Pvp.put(name, pvp);
	}
	public static void setDrops(String name, Boolean drops) {
		Drops.put(name, drops);
	}
	public static void setFlag(String name, ItemStack Flag) {
		if (Flag == null)
			PTTeam.Flag.remove(name);
		else
			PTTeam.Flag.put(name, Flag);
	}
	public static void setCtf(String name, Location Loc) {
		if (Loc == null)
			Ctf.remove(name);
		else
			Ctf.put(name, Loc);
	}
	public static void setPoint(String name, int Point) {
		PTTeam.Point.put(name, Point);
	}
	public static void setSpawn(String name, Location Loc) {
		Spawn.put(name, Loc);
	}
	/**
	 * Stores both the main contents and the armor of the player's inventory under the team name;
	 * getItem and getArmor read them back.
	 */
	public static void setInv(Player player, String name) {
		ItemStack[] Arm = player.getInventory().getArmorContents();
		ItemStack[] Inv = player.getInventory().getContents();
		Inventory.put(name, Inv);
		Armor.put(name, Arm);
	}
	public static void setItem(String name, ItemStack[] Item) {
		Inventory.put(name, Item);
	}
	public static void setArmor(String name, ItemStack[] Item) {
		Armor.put(name, Item);
	}
	public static void delInv(String name) {
		Inventory.remove(name);
		Armor.remove(name);
	}
	/**
	 * Keys Name by the first argument, so a key here need not be a team name; after New,
	 * getName(team) returns the team name itself.
	 */
	public static void setName(String player, String name) {
		Name.put(player, name);
	}

	/**
	 * Unboxes the stored Boolean, so the name must have a Pvp entry; a missing name throws
	 * NullPointerException.
	 */
	public static boolean getPvp(String name) {
		return Pvp.get(name);
	}
	public static boolean getDrops(String name) {
		return Drops.get(name);
	}
	public static Location getCtf(String name) {
		return Ctf.get(name);
	}
	public static ItemStack getFlag(String name) {
		return Flag.get(name);
	}
	/**
	 * For a team made with the one-argument New, the first call stores 0 and returns it, e.g.
	 * getPoint("red") yields 0 and afterwards asPoint("red") is true.
	 */
	public static int getPoint(String name) {
		if (asPoint(name)) {
			return Point.get(name);
		} else {
			setPoint(name, 0);
			return 0;
		}
	}
	public static Location getSpawn(String name) {
		return Spawn.get(name);
	}
	/**
	 * Order follows HashMap iteration and is not stable; a new list is built on each call.
	 */
	public static List<String> getList() {
		List<String> Team = new ArrayList<String>();
		Iterator<?> iter = Pvp.entrySet().iterator();
		  while (iter.hasNext()) {
		   Map.Entry<?, ?> ent = (Map.Entry<?, ?>) iter.next();
		   String Key = ent.getKey().toString();
		   if (Key != null) {
			   Team.add(Key);
		   }
		  }
		return Team;
	}
	/**
	 * Gives the same count as getList().size() without building the list.
	 */
	public static int getListNumber() {
		int i = 0;
		Iterator<?> iter = Pvp.entrySet().iterator();
		  while (iter.hasNext()) {
		   Map.Entry<?, ?> ent = (Map.Entry<?, ?>) iter.next();
		   String Key = ent.getKey().toString();
		   if (Key != null) {
			   i = i + 1;
		   }
		  }
		return i;
	}
	public static String getName(String name) {
		return Name.get(name);
	}

	public static boolean asFlag(String name) {
		return Flag.containsKey(name);
	}
	public static boolean asPoint(String name) {
		return Point.containsKey(name);
	}
	public static boolean asSpawn(String name) {
		return Spawn.containsKey(name);
	}
	public static boolean asInv(String name) {
		return Inventory.containsKey(name);
	}
	public static boolean asCtf(String name) {
		return Ctf.containsKey(name);
	}

	public static ItemStack[] getItem(String name) {
		return Inventory.get(name);
	}
	public static ItemStack[] getArmor(String name) {
		return Armor.get(name);
	}
}

/*
 * Records kit classes in static maps keyed by class name. The keys of Enable mark which classes
 * exist, and an optional saved inventory, armor set and level hang off the same name. setInv
 * records a player's current contents and armor for the class, and getItem and getArmor hand the
 * stored arrays back.
 */
package me.torrent.PlayerTeam.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PTClass {

	static HashMap<String, Boolean> Enable = new HashMap<String, Boolean>();
	static HashMap<String, ItemStack[]> Inventory = new HashMap<String, ItemStack[]>();
	static HashMap<String, ItemStack[]> Armor = new HashMap<String, ItemStack[]>();
	static HashMap<String, Integer> Lvl = new HashMap<String, Integer>();
	
	public static boolean isExist (String Class) {
		return PTClass.Enable.containsKey(Class);		
	}
	
	public static void New (String Class) {		
		PTClass.Enable.put(Class, true);
	}
	
	/**
	 * Armor is cleared only when the class has a stored inventory, and the level entry is kept.
	 */
	public static void Remove (String Class) {
		PTClass.Enable.remove(Class);		
		if ( PTClass.Inventory.containsKey(Class) ) {
			PTClass.Inventory.remove(Class);
			PTClass.Armor.remove(Class);
		}	  
	}
	
	public static void setEnable (String Class, Boolean enabled) {
		PTClass.Enable.put(Class, enabled);
	}	
	
	/**
	 * Stores the arrays returned by the player's inventory under the class, replacing any earlier
	 * kit.
	 */
	public static void setInv (Player player, String Class) {
		ItemStack[] Arm = player.getInventory().getArmorContents();
		ItemStack[] Inv = player.getInventory().getContents();		
		PTClass.Inventory.put(Class, Inv);
		PTClass.Armor.put(Class, Arm);		
	}
	
	/**
	 * Level 0 means no level: the entry is dropped and asLvl becomes false.
	 */
	public static void setLvl(String Class, int level) {
		if ( level == 0 ) {
			Lvl.remove(Class);
		} else {
			Lvl.put(Class, level);
		}
		return;
	}

	public static void setItem (String Class, ItemStack[] items) {
		PTClass.Inventory.put(Class, items);
	}
	
	public static void setArmor (String Class, ItemStack[] items) {
		PTClass.Armor.put(Class, items);
	}
	
	public static void delInv (String Class) {
		PTClass.Inventory.remove(Class);
		PTClass.Armor.remove(Class);		
	}
	
	/**
	 * The stored Boolean is unboxed, so a class never created throws NullPointerException; isExist
	 * can be checked first, and getLvl likewise needs asLvl to be true.
	 */
	public static boolean getEnable(String Class) {
		return PTClass.Enable.get(Class);		
	}
	
	public static boolean asInv (String Class) {
		return PTClass.Inventory.containsKey(Class);
	}
	
	public static boolean asLvl (String Class) {
		return PTClass.Lvl.containsKey(Class);
	}

	public static int getLvl(String Class) {
		return Lvl.get(Class);
	}
	
	public static List<String> getList() {
		String Key;
		List<String> Class = new ArrayList<String>();
		Iterator iter = Enable.entrySet().iterator();			
		while(iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			Key = ent.getKey().toString();
			if ( Key != null) {		
	 			 Class.add(Key);
			}
		}		
		return Class; 
	}
	
	public static ItemStack[] getItem(String Class) {
		return Inventory.get(Class);
	}

	public static ItemStack[] getArmor(String Class) {
		return Armor.get(Class);
	}
}

/*
 * Holds per-player game state in static maps keyed by player name: team, current area, class,
 * score, kill and death counts, chat and light flags, and stored inventories. A player counts as
 * known once they have a Kill entry; New creates it and remove keeps it, so totals outlive leaving
 * a team. Some getters fill in a missing value as they read it, and getDeath and getChat also
 * write that value into PlayerTeam.MemberConf and save the file. The join, leave and kick notices
 * find team members through the Team map and message those who are online.
 */
package me.torrent.PlayerTeam.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.torrent.PlayerTeam.PlayerTeam;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PTPlayer {

	static HashMap<String, String> Team = new HashMap<String, String>();
	static HashMap<String, Boolean> Light = new HashMap<String, Boolean>();
	static HashMap<String, String> Area = new HashMap<String, String>();
	static HashMap<String, String> Class = new HashMap<String, String>();
	static HashMap<String, Integer> Score = new HashMap<String, Integer>();	
	static HashMap<String, Integer> Kill = new HashMap<String, Integer>();
	static HashMap<String, Integer> Death = new HashMap<String, Integer>();
	static HashMap<String, Boolean> Chat = new HashMap<String, Boolean>();
	static HashMap<String, Integer> Food = new HashMap<String, Integer>();
	static HashMap<String, Integer> Lvl = new HashMap<String, Integer>();
	static HashMap<String, Boolean> Claymore = new HashMap<String, Boolean>();
	
	/**
	 * Hold a player's own inventory and armor while it is stored away; getPlayerInv and
	 * getPlayerArm empty these entries when they read them.
	 */
	static HashMap<String, ItemStack[]> PlayerInv = new HashMap<String, ItemStack[]>();
	static HashMap<String, ItemStack[]> PlayerArm = new HashMap<String, ItemStack[]>();	
		
	/**
	 * Keyed on Kill rather than Team, so a player who left their team still counts as having
	 * played.
	 */
	public static boolean asPlay (String  Player) {
		return PTPlayer.Kill.containsKey(Player);		
	}
	
	/**
	 * Existing kill and death counts are kept; only a player never seen before starts at 0 kills
	 * and 0 deaths.
	 */
	public static void New (String Player, String Team, String area) {		
		PTPlayer.Team.put(Player, Team);
		PTPlayer.Area.put(Player, area);
		if ( !(PTPlayer.Kill.containsKey(Player)) ) {		
			PTPlayer.Kill.put(Player, 0);
		}
		if ( !(PTPlayer.Death.containsKey(Player)) ) {		
			PTPlayer.Death.put(Player, 0);
		}
	}	

	/**
	 * Works like the three-argument form but leaves the area entry untouched.
	 */
	public static void New (String player, String team) {
		PTPlayer.Team.put(player, team);
		if ( !(PTPlayer.Kill.containsKey(player)) ) {
			PTPlayer.Kill.put(player, 0);
		}
		if ( !(PTPlayer.Death.containsKey(player)) ) {
			PTPlayer.Death.put(player, 0);
		}
		
	}
	
	/**
	 * Only team, area, class and score are cleared; kills, deaths, chat, light, food, level and
	 * stored inventories remain.
	 */
	public static void remove(String Player) {
		PTPlayer.Team.remove(Player);
		PTPlayer.Area.remove(Player);
		PTPlayer.Class.remove(Player);
		PTPlayer.Score.remove(Player);		
	}
	
	public static void setTeam (String name, String team) {
		if ( team == null ) {
			PTPlayer.Team.remove(name);
		} else {
			PTPlayer.Team.put(name, team);
		}
	}
	
	public static void setClay (String name, Boolean Claymore) {		
			PTPlayer.Claymore.put(name, Claymore);
	}
	
	/**
	 * False removes the entry instead of storing it, and asLight reports false for missing names,
	 * so the map only ever holds true.
	 */
	public static void setLight (String name, Boolean light) {
		if ( !light ) {
			PTPlayer.Light.remove(name);
		} else {
			PTPlayer.Light.put(name, light);
		}
	}
	
	public static void setArea (String player, String area) {
		if ( area == null ) {
			PTPlayer.Area.remove(player);
		} else {
			PTPlayer.Area.put(player, area);
		}
	}
	
	public static void setLvl (String player, int level) {
			PTPlayer.Lvl.put(player, level);		
	}
	
	public static void setFood (String player, int food) {
			PTPlayer.Food.put(player, food);	
	}
	
	public static void setClass (String player, String clazz) {
		if ( clazz == null ) {
			PTPlayer.Class.remove(player);
		} else {
			PTPlayer.Class.put(player, clazz);
		}		
	}			
	
	public static void SetScore (String player, int score) {		
		PTPlayer.Score.put(player, score);		
	}
	
	public static void delScore (String player) {
		PTPlayer.Score.remove(player);
	}
		
	public static void setKill(String player, int kills) {			
		PTPlayer.Kill.put(player, kills);
	}

	public static void setDeath(String player, int deaths) {	
		PTPlayer.Death.put(player, deaths);
	}

	public static void setChat(String player, Boolean chat) {
		if ( chat != null ) {
			PTPlayer.Chat.put(player, chat);
		} else {
			PTPlayer.Chat.remove(player);
		}
	}

	public static void setPlayerInv(String player, ItemStack[] items) {
		if ( items != null ) {
			PTPlayer.PlayerInv.put(player, items);
		} else {
			PTPlayer.PlayerInv.remove(player);
		}
	}

	public static void setPlayerArm(String player, ItemStack[] items) {
		if ( items != null ) {
			PTPlayer.PlayerArm.put(player, items);
		} else {
			PTPlayer.PlayerArm.remove(player);
		}
	}
		
	public static String getTeam(String name) {
		return PTPlayer.Team.get(name);
	}
		
	public static String getArea(String player) {		
		return PTPlayer.Area.get(player);		
	}
	
	public static String getClass(String player) {
		return PTPlayer.Class.get(player);
	}
	
	/**
	 * Unboxes the stored Integer, so a player without a score throws NullPointerException; asScore
	 * can be checked first. getKill behaves the same for a player with no Kill entry.
	 */
	public static int getScore(String player) {
		return PTPlayer.Score.get(player);		
	}	

	public static int getKill(String player) {
		return PTPlayer.Kill.get(player);
	}
	
	/**
	 * Falls back to 2 when no level is stored; removeLvl brings that default back.
	 */
	public static int getLvl(String player) {
		if ( PTPlayer.Lvl.containsKey(player) ) {
			return PTPlayer.Lvl.get(player);
		} else {
			return 2;
		}
	}
	
	/**
	 * Falls back to 5 when no food value is stored; removeFood brings that default back.
	 */
	public static int getFood(String player) {
		if ( PTPlayer.Food.containsKey(player) ) {
			return PTPlayer.Food.get(player);
		} else {
			return 5;
		}
	}
	
	/**
	 * A missing count is created as 0, both in memory and under "Member.<name>.Death" in the
	 * member file, which is saved at once, so the first read for a player also writes to disk.
	 */
	public static int getDeath(String player) {
		if ( PTPlayer.Death.containsKey(player) ) {
			return PTPlayer.Death.get(player);
		} else {
			setDeath(player, 0);
			PlayerTeam.MemberConf.set("Member." + player + ".Death", 0);
			PlayerTeam.plugin.SaveConf(PlayerTeam.MemberConf, PlayerTeam.MemberFile);		
			return 0;
		}
	}

	/**
	 * Chat defaults to on: when no value is stored, true is put in memory and under
	 * "Member.<name>.Chat", and the file is saved before returning. The single & evaluates both
	 * tests before combining them.
	 */
	public static boolean getChat(String player) {
		if ( ( PTPlayer.Chat.get(player) != null ) & (PTPlayer.asChat(player)) ) {			
			return PTPlayer.Chat.get(player);
		} else {			
			PTPlayer.Chat.put(player, true);
			PlayerTeam.MemberConf.set("Member." + player + ".Chat", true);
			PlayerTeam.plugin.SaveConf(PlayerTeam.MemberConf, PlayerTeam.MemberFile);			
            return PTPlayer.Chat.get(player);	
			}				
		}
	
	public static List<String> getList() {
		String Key;
		List<String> Player = new ArrayList<String>();
		Iterator iter = PTPlayer.Kill.entrySet().iterator();
			
		while(iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			Key = ent.getKey().toString();
			if ( Key != null) {		
	 			 Player.add(Key);
			}
		}		
		return Player; 
	}
	
	/**
	 * Counts team members by comparing team names ignoring case, so "Red" and "red" count as one
	 * team here.
	 */
	public static int getInTeamInteger(String team) {
		Iterator iter = PTPlayer.Team.entrySet().iterator();
		int i = 0;
		while(iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			String Value = ent.getValue().toString();
			if ( Value.equalsIgnoreCase(team) ) {
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Starts from the no-member message and replaces it with the first matching name; each later
	 * name follows a comma in message colour, so members A and B give "A ,B" with colour codes
	 * between them.
	 */
	public static String getInTeamString(String team) {
		String Key;
		String Value;
		String MemberList = PlayerTeam.CName + "Personne dans cette équipe.";
		Iterator iter = PTPlayer.Team.entrySet().iterator();
		int id = 0;		
		while(iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			Value = ent.getValue().toString();
			Key = ent.getKey().toString();
			if ( Value.equalsIgnoreCase(team) ) {
				if (id == 0) {
	 			 MemberList = PlayerTeam.CName + Key;
				} else {
				 MemberList = MemberList + PlayerTeam.CMessage + " ," + PlayerTeam.CName + Key;
				}
				id++;
			}
		}		
		return MemberList;
		
	}

	/**
	 * Reading removes the entry, so a second call returns null until setPlayerInv stores a value
	 * again; getPlayerArm works the same way.
	 */
	public static ItemStack[] getPlayerInv(String player) {
		ItemStack[] it = PTPlayer.PlayerInv.get(player);		
		PTPlayer.PlayerInv.remove(player);
		return it;
	}
	
	public static ItemStack[] getPlayerArm(String player) {
		ItemStack[] it = PTPlayer.PlayerArm.get(player);		
		PTPlayer.PlayerArm.remove(player);
		return it;
	}
		
	public static boolean inTeam(String name) {
		return PTPlayer.Team.containsKey(name);						
	}

	public static boolean inArea(String player) {			
		return PTPlayer.Area.containsKey(player);
	}	
	
	public static boolean asClass(String player) {					
		return PTPlayer.Class.containsKey(player);
	}	

	public static boolean asScore(String player) {					
		return PTPlayer.Score.containsKey(player);
	}
	
	public static boolean asClay(String player) {
		return PTPlayer.Claymore.containsKey(player);
	}

	/**
	 * Unboxes the stored flag, so asClay must be true before calling.
	 */
	public static boolean getClay(String player) {
		return PTPlayer.Claymore.get(player);
	}

	public static boolean asKill(String player) {					
		return PTPlayer.Kill.containsKey(player);
	}
	
	public static boolean asChat(String player) {					
		return PTPlayer.Chat.containsKey(player);
	}
	
	public static boolean asDeath(String player) {					
		return PTPlayer.Death.containsKey(player);
	}
	
	public static boolean asInv(String player) {
		return PTPlayer.PlayerInv.containsKey(player);
	}
	
	public static boolean asLight(String player) {
		if ( PTPlayer.Light.containsKey(player) ) {
			return PTPlayer.Light.get(player);				
		} else {
			return false;
		}
	}
	
	/**
	 * Every online player mapped to the team gets the notice, so a newcomer already mapped to it
	 * when this runs receives it too. Offline names give null from getPlayerExact and are skipped.
	 */
	public static void playerJoin(String name, String team) {
		Iterator iter = PTPlayer.Team.entrySet().iterator();
		while(iter.hasNext()) {		
			Map.Entry ent = (Map.Entry)iter.next();
			String Key = ent.getKey().toString();
			String Value = ent.getValue().toString();
			if ( Value.equalsIgnoreCase(team) ) {
				Player cible = Bukkit.getPlayerExact(Key);
				if ( cible != null ) {				
					cible.sendMessage(PlayerTeam.CName + name + PlayerTeam.CMessage + " rejoin votre équipe.");
				}
			}
		}
	}
	
	/**
	 * Same scan as playerJoin, so a leaving player who is still mapped to the team also receives
	 * the notice.
	 */
	public static void playerLeave(String name, String team) {
		Iterator iter = PTPlayer.Team.entrySet().iterator();
		while(iter.hasNext()) {		
			Map.Entry ent = (Map.Entry)iter.next();
			String Key = ent.getKey().toString();
			String Value = ent.getValue().toString();
			if ( Value.equalsIgnoreCase(team) ) {
				Player cible = Bukkit.getPlayerExact(Key);				
				if ( cible != null )  {
					cible.sendMessage(PlayerTeam.CName + name + PlayerTeam.CMessage + " quitte votre équipe.");
				}
			}
		}		
	}

	/**
	 * Sends the kick notice to online members of the team, with team names matched ignoring case.
	 */
	public static void playerKick(String name, String team) {
		Iterator iter = PTPlayer.Team.entrySet().iterator();
		while(iter.hasNext()) {		
			Map.Entry ent = (Map.Entry)iter.next();
			String Key = ent.getKey().toString();
			String Value = ent.getValue().toString();
			if ( Value.equalsIgnoreCase(team) ) {
				Player cible = Bukkit.getPlayerExact(Key);				
				if ( cible != null )  {
					cible.sendMessage(PlayerTeam.CName + name + PlayerTeam.CMessage + " a été kick de votre équipe.");
				}
			}
		}		
	}

	public static void removeFood(String player) {
		PTPlayer.Food.remove(player);
	}

	public static void removeLvl(String player) {
		PTPlayer.Lvl.remove(player);
	}

}

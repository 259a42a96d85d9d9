/*
 * Handles the /team subcommands typed by in-game players. The first argument picks a branch, and
 * each branch checks its own permission node through PermissionRelay, validates its arguments,
 * then acts. Team and member state is kept in two places that the branches update together: the
 * YAML configurations on the plugin (TeamConf, MemberConf, InvConf) and the in-memory PTTeam and
 * PTPlayer records. Most changes are written to file straight after the configuration is changed.
 * The join and leave branches add an area mode, where a player is balanced between two paired
 * teams named "1" plus the area and "2" plus the area.
 */
package me.torrent.PlayerTeam.Command;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.torrent.PlayerInv.Permissions.PermissionRelay;
import me.torrent.PlayerTeam.PlayerTeam;
import me.torrent.PlayerTeam.Method.PTPlayer;
import me.torrent.PlayerTeam.Method.PTTeam;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerTeamCommand implements CommandExecutor
{
	/**
	 * Shared plugin instance that every branch reads from: configuration objects and their files,
	 * the colour prefixes CAlert, CMessage, CName and CInfo, the logger, and the team helper
	 * methods.
	 */
	PlayerTeam plugin;
	
	  /**
	   * Takes the running plugin so the executor can reach its configurations and helpers without
	   * any other lookup.
	   */
	  public PlayerTeamCommand(PlayerTeam instance) {
		  this.plugin = instance;
	  }
	 /**
	  * The suppression covers the numeric material id calls used by the flag branch. The result
	  * follows the Bukkit executor contract: true means the command was handled, even when the
	  * handling was only an error or usage message.
	  */
	 @SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	        // Console and command-block senders are logged and stopped here, because every branch
	        // below uses the sender as a Player for its location, inventory or name.
	        if (!(sender instanceof Player)) {
	        	plugin.logger.info("Only Players in game command supported.");
	            return true;
	        }
	        Player player = (Player)sender;
		// With no subcommand there is nothing to dispatch, so the player gets a pointer to the
		// help text instead of the usage line Bukkit would print for a false return.
		if(args.length < 1){
			player.sendMessage(plugin.CAlert + "Type /team help for help.");
			return true;
			}
		// Subcommands are matched case-insensitively in the order of this chain, so "CREATE" and
		// "create" both reach the create branch.
		String arg = args[0];
		//---------------------------------- CREATE ------------------------------------------------------------//
		if(arg.equalsIgnoreCase("create")){
			// Every branch starts with this pattern: check the branch's own permission node, send
			// an alert on refusal and return true so no further text is printed.
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.create")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team create [Name]");
				return true;
				}
			String TeamName = args[1];
			// Stops a second create from overwriting an existing team's settings and spawn with
			// the defaults below.
			if(plugin.TeamExist(TeamName) == true){
				player.sendMessage(plugin.CAlert + "This team already exist.");
				return true;
			}
			// New teams start with pvp off, drops on, and no flag and no points. The value 0 marks
			// "none" for Flag, and the same sentinel is used for Item and Spawn elsewhere in this
			// class.
			plugin.TeamConf.set("Team." + TeamName + ".Pvp", false);
			plugin.TeamConf.set("Team." + TeamName + ".Drops", true);
			plugin.TeamConf.set("Team." + TeamName + ".Flag", 0);
			plugin.TeamConf.set("Team." + TeamName + ".Point" , 0);
			// Registers the team in the in-memory PTTeam records so they match the configuration
			// just written.
			PTTeam.New(TeamName, null, true, false);
			// An IOException is only printed, so the in-memory and configuration changes stay in
			// place even if the file was not written.
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String Pname = player.getName();
			plugin.logger.info(Pname + " create Team : " + TeamName);
			player.sendMessage(plugin.CMessage + "New team create : " + plugin.CName + TeamName);
			return true;
		}//------------------------------------- HELP--------------------------------------------//
		else if(arg.equalsIgnoreCase("help")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.help")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			// Page 2 is shown only for exactly two arguments whose second is "2". Any other second
			// argument gives "Page not found". One argument, or three or more, falls back to page
			// 1.
			if(args.length == 2){
				if(args[1].equalsIgnoreCase("2")){
					player.sendMessage(plugin.CAlert + "Help [2/2]");
					player.sendMessage(plugin.CAlert + "/team setspawn [Name] : Set Team spawn.");
					player.sendMessage(plugin.CAlert + "/team spawn {Name} : Warp to Team Spawn.");
					player.sendMessage(plugin.CAlert + "/team tp [Name] : Teleport all membres of Team to you.");
					player.sendMessage(plugin.CAlert + "/team flag [id] [Name] : Set team flag.");
					player.sendMessage(plugin.CAlert + "/team additem [Name] : Add your inventory on respawn.");
					player.sendMessage(plugin.CAlert + "/team delitem [Name] : Remove all item on respawn.");
					player.sendMessage(plugin.CAlert + "/team getitem [Name] : Get respawn item from team.");
					return true;
				}else{
					player.sendMessage(plugin.CAlert + "Page not found.");
					return true;
				}
			}else{
			player.sendMessage(plugin.CAlert + "Help [1/2]");
			player.sendMessage(plugin.CAlert + "/team view [Player] : Get player Team informations.");
			player.sendMessage(plugin.CAlert + "/team list : List of Team.");
			player.sendMessage(plugin.CAlert + "/team create [Name] : Create a new Team.");
			player.sendMessage(plugin.CAlert + "/team delete [Name] : Delete a Team.");
			player.sendMessage(plugin.CAlert + "/team info [Name] : Get Information from this Team.");
			player.sendMessage(plugin.CAlert + "/team add [Player] [Name] : Add player to a Team.");
			player.sendMessage(plugin.CAlert + "/team kick [Player] : Remove player from her Team.");
			player.sendMessage(plugin.CAlert + "/team pvp [Name] [True/False] : Enable/Disable pvp on team.");
			player.sendMessage(plugin.CAlert + "/team drops [name] [True/False] : Set if Team drops on death.");
			return true;
			}
		}//------------------------------------- LIST ----------------------------------//
		else if(arg.equalsIgnoreCase("list")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.list")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			// GetTeamList sends the team lines to the player itself, between this header and the
			// blank closing line.
			player.sendMessage(plugin.CMessage + "--------| " + plugin.CName + "Team List" + plugin.CMessage + " |--------");
			plugin.GetTeamList(player);
			player.sendMessage(plugin.CMessage + "");
			return true;
		}else if(arg.equalsIgnoreCase("info")){//---------------------- INFO -----------------------//
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.info")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team info [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// Pvp and drops are read through the plugin helpers rather than directly from
			// TeamConf, and are printed as they come back.
			Boolean TeamPvp = plugin.GetPvp(TeamName);
			Boolean Drops = plugin.GetDrops(TeamName);
			player.sendMessage(plugin.CMessage + "----------| " + plugin.CName + TeamName +  plugin.CMessage + " |----------");
			player.sendMessage(plugin.CMessage + "Pvp : " + plugin.CName + TeamPvp);
			player.sendMessage(plugin.CMessage + "Drops : " + plugin.CName + Drops);
			player.sendMessage(plugin.CMessage + "Members : " + plugin.GetMemberList(TeamName));
			player.sendMessage(plugin.CMessage + "");
			return true;
		}//---------------------------------- ADD -------------------------------------//
		else if(arg.equalsIgnoreCase("add")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.add")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 3){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team add [Player] [Name]");
				return true;
			}
			// The target must be online under exactly this name, because the branch needs a Player
			// to message and a canonical name for the member keys.
			Player cible = Bukkit.getPlayerExact(args[1]);
			String TeamName = args[2];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			if(cible == null){
				player.sendMessage(plugin.CAlert + "There's no player by that name online.");
				return true;
			}
			// Blocks a move between teams. A player must be kicked first, which clears their Team
			// key.
			if(plugin.PlayerInTeam(cible.getName()) == true){
				player.sendMessage(plugin.CAlert + "This player is already in team.");
				return true;
			}
			// PlayerJoin is given the name as typed, while the configuration key and PTPlayer use
			// the name reported by the online player.
			plugin.PlayerJoin(args[1], TeamName);
			plugin.MemberConf.set("Member." + cible.getName() + ".Team", TeamName);
			PTPlayer.New(cible.getName(), TeamName);
			// Kill and Death are set only when no Kill entry exists, so a returning member keeps
			// the counts earned before a kick or leave.
			if(!plugin.MemberConf.contains("Member." + cible.getName() + ".Kill")){
				plugin.MemberConf.set("Member." + cible.getName() + ".Kill", 0);
				plugin.MemberConf.set("Member." + cible.getName() + ".Death", 0);
			}
			try {
				plugin.MemberConf.save(plugin.MemberFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When players add themselves, only the message to the target is sent, so they don't
			// get two notices.
			if(!args[1].equalsIgnoreCase(player.getName())){
				player.sendMessage(plugin.CName + args[1] + plugin.CMessage + " is now on team " + plugin.CName + TeamName);
			}
			cible.sendMessage(plugin.CMessage + "You're now on team " + plugin.CName + TeamName);
			plugin.logger.info(player.getName() + " add " + args[1] + " on team " + TeamName);
			return true;
		}//---------------------------------- ADD ITEM -------------------------------------//
		else if(arg.equalsIgnoreCase("additem")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.additem")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team additem [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// Stores the caller's current inventory contents as the team's respawn kit. SaveItem
			// handles persistence, so no save call follows here.
			plugin.SaveItem(TeamName, player.getInventory().getContents());
			player.sendMessage(plugin.CName + TeamName + plugin.CMessage + " item spawn add.");
			return true;
		}//---------------------------------- DEL ITEM -------------------------------------//
		else if(arg.equalsIgnoreCase("delitem")){
			// The permission node for this branch is PlayerTeam.team.remitem, not a name built
			// from the subcommand.
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.remitem")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team delitem [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// Two cases count as "no kit": a missing Item key, or the sentinel 0. getString turns
			// a stored integer 0 into "0", which is why the check below compares with a string.
			if(!plugin.TeamConf.contains("Team." + TeamName + ".Item")){
				player.sendMessage(plugin.CAlert + "This team don't use Item on Respawn.");
				return true;
			}
			if("0".equals(plugin.TeamConf.getString("Team." + TeamName + ".Item"))){
				player.sendMessage(plugin.CAlert + "This team don't use Item on Respawn.");
				return true;
			}
			// Resets to the sentinel 0 rather than removing the key, which the checks above treat
			// as having no kit.
			plugin.TeamConf.set("Team." + TeamName + ".Item", 0);
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.sendMessage(plugin.CMessage + "Item respawn from team " + plugin.CName + TeamName + plugin.CMessage + " remove.");
			return true;
		}//---------------------------------- GET ITEM -------------------------------------//
		else if(arg.equalsIgnoreCase("getitem")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.getitem")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team getitem [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// GetItem reports whether the team has a kit to hand out; false stops here before the
			// player's inventory is touched.
			if(plugin.GetItem(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team don't use Item on Respawn.");
				return true;
			}
			// Inventory and armour are wiped first, so the kit from SetItem replaces what the
			// player carried instead of being merged with it.
			player.getInventory().clear();
			player.getInventory().setArmorContents(null);
			plugin.SetItem(player, TeamName);
			player.sendMessage(plugin.CMessage + "You get " + plugin.CName + TeamName + plugin.CMessage + " respawn items.");
			return true;
		}//---------------------------------- KICK -------------------------------------//
		else if(arg.equalsIgnoreCase("kick")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.kick")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team kick [Player]");
				return true;
			}
			Player cible = Bukkit.getPlayerExact(args[1]);
			if(cible == null){
				player.sendMessage(plugin.CAlert + "There's no player by that name online.");
				return true;
			}
			// The team is looked up by the target's name; null means they have no Team entry, so
			// there is nothing to kick from.
			String TeamName = plugin.GetTeam(cible.getName());
			if(TeamName == null){
				player.sendMessage(plugin.CAlert + "This player is not into a Team..");
				return true;
			}
			// Only the Team key is cleared, so the member entry with its Kill and Death counts
			// stays for later joins. PTPlayer is cleared too, so the in-memory record matches.
			plugin.MemberConf.set("Member." + cible.getName() + ".Team", null);
			PTPlayer.setTeam(cible.getName(), null);
			try {
				plugin.MemberConf.save(plugin.MemberFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.sendMessage(plugin.CName + args[1] + plugin.CMessage + " was kicked to the Team " + plugin.CName + TeamName + plugin.CMessage + " by " + player.getName());
			cible.sendMessage(plugin.CMessage + "You're kicked to the team " + plugin.CName + TeamName);
			// PlayerKick runs after both players have been told and the file saved, and it gets
			// the team name captured before it was cleared.
			plugin.PlayerKick(cible.getName(), TeamName);
			plugin.logger.info(player.getName() + " kicked " + args[1] + " to the team " + TeamName);
			return true;
		}
		//---------------------------------- Flag -------------------------------------//
		else if(arg.equalsIgnoreCase("flag")){
			// The flag branch is guarded by the PlayerTeam.team.hat node.
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.hat")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 3){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team flag [id] [Name]");
				return true;
			}
			String TeamName = args[2];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
            // The id argument may be a number, a material name, or either one followed by ":" and
            // a data value. For example "35:14" gives called "35" and data "14".
            String called = args[1];
            String data = null;
            Integer iblock;
            // The split keeps empty parts, so "35:" gives data "", which later fails the integer
            // parse and reports invalid metadata. Any part after a second colon is ignored.
            if (called.contains(":")) {
                    String[] calleds = called.split(":", -1);
                    called = calleds[0].trim();
                    data = calleds[1].trim();
            }
            // Numeric ids are tried first. A non-number falls to a name lookup, where "wool"
            // becomes "WOOL".
            try {
                    iblock = Integer.parseInt(called);
            } catch (Exception e) {
                    // An unknown name makes getMaterial return null, and the getId call on it
                    // throws. This catch turns that into the "does not exist" message.
                    try {
                            iblock = Material.getMaterial(called.trim().replace(
                                            " ", "_").toUpperCase()).getId();
                    } catch (Exception ex) {
                    	player.sendMessage(plugin.CAlert + "That block does not exist!");
                            return true;
                    }
            }
            // Ids above 383 are rejected before the material lookup.
            if(iblock > 383){
            	player.sendMessage(plugin.CAlert + "This block do not exist.");
                return true;
            }
           
                    // Id 0 is the removal case: it goes to the else branch, which stores the
                    // sentinel 0 and clears the in-memory flag.
                    if (iblock != 0) {
                            ItemStack toInv;
                            // Guards against numeric ids inside the range that have no material,
                            // such as negative numbers, before an ItemStack is built from them.
                            if (Material.getMaterial(iblock) == null) {
                            	player.sendMessage(plugin.CAlert + "Invalid item ID!");
                                    return true;
                            }
                            // A data value must parse as a non-negative integer. It is cast to
                            // short as the item's damage value, so "35:14" yields a single item of
                            // id 35 with data 14.
                            if (data != null) {
                                    int data2;
                                    try {
                                            data2 = Integer.parseInt(data);
                                    } catch (Exception e) {
                                    	player.sendMessage(plugin.CAlert + "The metadata was invalid!");
                                            return true;
                                    }
                                    if (data2 < 0) {
                                    	player.sendMessage(plugin.CAlert + "The metadata was invalid!");
                                            return true;
                                    }
                                    // The stack always has an amount of 1, because a flag is a
                                    // single item.
                                    toInv = new ItemStack(Material.getMaterial(
                                                    iblock).getId(), 1, (short) data2);
                            } else {
                                    toInv = new ItemStack(Material.getMaterial(
                                                    iblock).getId(), 1);
                            }
                                    player.sendMessage(plugin.CMessage + "[" + plugin.CName + TeamName + plugin.CMessage + "] flag set to " + toInv.getType().name());
            			// The ItemStack itself is stored in TeamConf and in PTTeam, so both hold
            			// the same flag.
            			plugin.TeamConf.set("Team." + TeamName + ".Flag", toInv);
            			PTTeam.setFlag(TeamName, toInv);
            			try {
            				plugin.TeamConf.save(plugin.TeamFile);
            			} catch (IOException e) {
            				e.printStackTrace();
            			}
                            return true;
                    } else {
                                // Clearing writes 0 rather than deleting the key, which matches
                                // the default set at team creation.
                                player.sendMessage(plugin.CMessage + "[" + plugin.CName + TeamName + plugin.CMessage + "] flag remove.");
            			plugin.TeamConf.set("Team." + TeamName + ".Flag", 0);
            			PTTeam.setFlag(TeamName, null);
            			try {
            				plugin.TeamConf.save(plugin.TeamFile);
            			} catch (IOException e) {
            				e.printStackTrace();
            			}
                            return true;
                    }
		}//---------------------------------- DELETE -------------------------------------//
		else if(arg.equalsIgnoreCase("delete")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.del")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team delete [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// Setting the whole team section to null removes every setting, spawn, flag and kit of
			// the team in one step.
			plugin.TeamConf.set("Team." + TeamName, null);
			PTTeam.remove(TeamName);
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			player.sendMessage(plugin.CName + TeamName + plugin.CMessage + " team was remove.");
			Player cible;
			// The file is saved and the caller told before members are examined. With no Member
			// section there are no members to detach, so the branch ends here.
			if(!plugin.MemberConf.contains("Member")){
				return true;
			}
			if(plugin.MemberConf.getConfigurationSection("Member").getKeys(false) == null){
				return true;
			}
		    // Every stored member is scanned, online or not. Team names are compared ignoring
		    // case, so a member stored as "Red" is detached when "red" is deleted.
		    Set<String> Members = plugin.MemberConf.getConfigurationSection("Member").getKeys(false);
		    Iterator<String> i = Members.iterator();
		    while (i.hasNext()) {
		      String Member = i.next();
		      if(plugin.MemberConf.contains("Member." + Member + ".Team")){
		    	  String Tn = plugin.MemberConf.getString("Member." + Member + ".Team");
		    	  // Only the nested Team key is cleared, which leaves the member keys and their
		    	  // stats in place. Only online members are told their team was deleted.
		    	  if(Tn.equalsIgnoreCase(TeamName)){
		    		  plugin.MemberConf.set("Member." + Member + ".Team", null);
		    		  PTPlayer.setTeam(Member, null);
		    		  cible = Bukkit.getPlayerExact(Member);
		    		  if(cible != null){
		    			  cible.sendMessage(plugin.CMessage + "Your team was delete.");
		    		  }
		    	  }
		      }
		    }
			// MemberConf is saved once after the loop, not for each member.
			try {
				plugin.MemberConf.save(plugin.MemberFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}//---------------------------------- PVP -------------------------------------//
		else if(arg.equalsIgnoreCase("pvp")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.pvp")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 3){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team pvp [Name] [True/False]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// Only "true" or "false" in any case is accepted. Anything else reprints the usage and
			// changes nothing. The same rule applies to the drops branch below.
			if(args[2].equalsIgnoreCase("False")){
				plugin.TeamConf.set("Team." + TeamName + ".Pvp", false);
				PTTeam.setPvp(TeamName, false);
				player.sendMessage(plugin.CName + TeamName + plugin.CMessage + " pvp flag set to False.");
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
			}else if(args[2].equalsIgnoreCase("True")){
				plugin.TeamConf.set("Team." + TeamName + ".Pvp", true);
				PTTeam.setPvp(TeamName, true);
				player.sendMessage(plugin.CName + TeamName + plugin.CMessage + " Pvp flag set to True.");
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
			}else{
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team pvp [Name] [True/False]");
				return true;
			}
		}//---------------------------------- SET SPAWN -------------------------------------//
		else if(arg.equalsIgnoreCase("setspawn")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.setspawn")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team setspawn [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// The spawn is the caller's current position. The configuration keeps only X, Y, Z and
			// the world name, while PTTeam receives the whole Location.
			Location Coord = player.getLocation();
			double X = Coord.getX();
			double Y = Coord.getY();
			double Z = Coord.getZ();
			String World1 = Coord.getWorld().getName();
			plugin.TeamConf.set("Team." + TeamName + ".Spawn.X", X);
			plugin.TeamConf.set("Team." + TeamName + ".Spawn.Y", Y);
			plugin.TeamConf.set("Team." + TeamName + ".Spawn.Z", Z);
			plugin.TeamConf.set("Team." + TeamName + ".Spawn.World", World1);
			PTTeam.setSpawn(TeamName, Coord);
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Coordinates are cast to int for display only, which truncates toward zero. An X of
			// -12.7 is shown as -12, while the stored value keeps the full double.
			player.sendMessage(plugin.CMessage + "Spawn of team " + plugin.CName + TeamName + plugin.CMessage + " set to X: " + (int)X + " Y: " + (int)Y + " Z: " + (int)Z + " in world " + World1);
			return true;
		}//---------------------------------- DROPS -------------------------------------//
		else if(arg.equalsIgnoreCase("drops")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.drops")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 3){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team drops [Name] [True/False]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			// Drops follows the same true/false parsing as pvp. In the "true" case the file is
			// saved before the confirmation, which is the reverse of the "false" case; the result
			// is the same.
			if(args[2].equalsIgnoreCase("False")){
				plugin.TeamConf.set("Team." + TeamName + ".Drops", false);
				PTTeam.setDrops(TeamName, false);
				player.sendMessage(plugin.CName + TeamName + plugin.CMessage + " drops flag set to False.");
			try {
				plugin.TeamConf.save(plugin.TeamFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
			}else if(args[2].equalsIgnoreCase("True")){
				plugin.TeamConf.set("Team." + TeamName + ".Drops", true);
				PTTeam.setDrops(TeamName, true);
				try {
					plugin.TeamConf.save(plugin.TeamFile);
				} catch (IOException e) {
				e.printStackTrace();
			}
				player.sendMessage(plugin.CName + TeamName + plugin.CMessage + " drops flag set to True.");
			return true;
			}else{
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team drops [Name] [True/False]");
				return true;
			}
		}//---------------------------------- TP -------------------------------------//
		else if(arg.equalsIgnoreCase("tp")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.tp")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team tp [Name]");
				return true;
			}
			String TeamName = args[1];
			if(plugin.TeamExist(TeamName) == false){
				player.sendMessage(plugin.CAlert + "This team do not exist.");
				return true;
			}
			Location Loc = player.getLocation();
			// With no Member section an empty set is used, so the loop below simply does nothing
			// and the confirmation is still sent.
			Set<String> Members = plugin.MemberConf.contains("Member") ? plugin.MemberConf.getConfigurationSection("Member").getKeys(false) : new HashSet<String>();
			Iterator<String> i = Members.iterator();
			Player cible;
			while (i.hasNext()) {
			      String Member = i.next();
			      if(plugin.MemberConf.contains("Member." + Member + ".Team") == true){
			    	  String Tn = plugin.MemberConf.getString("Member." + Member + ".Team");
			    	  // The match ignores case, and only online members are moved. This includes
			    	  // the caller if they belong to the team, who is then teleported to where
			    	  // they already stand.
			    	  if(Tn.equalsIgnoreCase(TeamName)){
			    		  cible = Bukkit.getPlayerExact(Member);
			    		  if(cible != null){
			    			  plugin.TpTo(cible, Loc);
			    			  cible.sendMessage(plugin.CInfo + "Your team was teleported.");
			    		  }
			    	  }
			      }
			}
			player.sendMessage(plugin.CMessage + "Team " + plugin.CName + TeamName + plugin.CMessage + " was teleported to you.");
			return true;
		}//---------------------------------- SPAWN -------------------------------------//
		else if(arg.equalsIgnoreCase("spawn")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.spawn")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			// A team name is honoured only with the spawnother permission. Without it, or with no
			// name, the caller is sent to their own team's spawn, and any name they typed is
			// ignored.
			if((args.length > 1) && (PermissionRelay.hasPermission(player, "PlayerTeam.team.spawnother"))){
				String TeamName = args[1];
				if(plugin.TeamExist(TeamName) == false){
					player.sendMessage(plugin.CAlert + "This team do not exist.");
					return true;
				}
				if(plugin.TeamConf.contains("Team." + TeamName + ".Spawn") == false){
					player.sendMessage(plugin.CAlert + "No Spawn available for this team.");
					return true;
				}
				if(plugin.TeamConf.getString("Team." + TeamName + ".Spawn") == "0"){
					player.sendMessage(plugin.CAlert + "No spawn available for this Team.");
					return true;
				}
				Location TeamLoc = plugin.GetSpawn(TeamName);
				plugin.TpTo(player, TeamLoc);
				player.sendMessage(plugin.CMessage + "Warp to " + plugin.CName + TeamName + plugin.CMessage + " spawn.");
				return true;
			}else{
				// Players without a team fall through to the silent return true below and get no
				// message.
				String TeamName = plugin.GetTeam(player.getName());
				if(TeamName != null){
					if(plugin.TeamConf.contains("Team." + TeamName + ".Spawn") == false){
						player.sendMessage(plugin.CAlert + "No Spawn available for this team.");
						return true;
					}
					if(plugin.TeamConf.getString("Team." + TeamName + ".Spawn") == "0"){
						player.sendMessage(plugin.CAlert + "No spawn available for this Team.");
						return true;
					}
					Location TeamLoc = plugin.GetSpawn(TeamName);
					plugin.TpTo(player, TeamLoc);
					player.sendMessage(plugin.CMessage + "Warp to your team spawn.");
					return true;
				}
				// Reached only when the caller has no team; nothing is sent.
				return true;
			}
		}else if(arg.equalsIgnoreCase("join")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.join")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			// Joining an area match requires having no team at all, whether an area team or a
			// regular one.
			if(plugin.GetTeam(player.getName()) != null){
				player.sendMessage(plugin.CAlert + "You're already in team.");
				return true;
			}
			// GetArea finds the area at the player's position. Null means they are not standing in
			// one.
			String Area = plugin.GetArea(player, false);
			if(Area == null){
				player.sendMessage(plugin.CAlert + "No area to join here.");
				return true;
			}
			// A missing Enabled key reads as false, so an area must be enabled explicitly before
			// anyone can join it.
			if(plugin.AreaConf.getBoolean("Area." + Area + ".Enabled") == false){
				player.sendMessage(plugin.CAlert + "You can't join this area.");
				return true;
			}
			if(plugin.TeamConf.getString("Team." + "1" + Area + ".Spawn.World") == "0"){
		    	player.sendMessage(plugin.CAlert + "Team Spawn not exist.");
		    	return false;
		    }
			if(plugin.TeamConf.contains("Team." + "1" + Area + ".Spawn") == false){
				player.sendMessage(plugin.CAlert + "Team Spawn not exist.");
				return false;
			}
			if(plugin.TeamConf.getString("Team." + "2" + Area + ".Spawn.World") == "0"){
		    	player.sendMessage(plugin.CAlert + "Team Spawn not exist.");
		    	return false;
		    }
			if(plugin.TeamConf.contains("Team." + "2" + Area + ".Spawn") == false){
				player.sendMessage(plugin.CAlert + "Team Spawn not exist.");
				return false;
			}
			// Both paired teams need a resolved spawn. If either lookup gives null, the branch
			// skips the join and reports a missing spawn at the end.
			Location Sp1 = plugin.GetSpawn("1" + Area);
			Location Sp2 = plugin.GetSpawn("2" + Area);
			if((Sp1 != null) && (Sp2 != null)){
				int Psp1 = plugin.GetMemberNumber("1" + Area);
				int Psp2 = plugin.GetMemberNumber("2" + Area);
				// Balancing picks the team with fewer members, and a tie goes to team 1. For
				// example, counts of 3 and 2 send the player to team 2, and 2 and 3 send them to
				// team 1.
				if(Psp1 == Psp2){
					plugin.PlayerJoin(player.getName(), "1" + Area);
					plugin.MemberConf.set("Member." + player.getName() + ".Team", "1" + Area);
				}else if(Psp1 > Psp2){
					plugin.PlayerJoin(player.getName(), "2" + Area);
					plugin.MemberConf.set("Member." + player.getName() + ".Team", "2" + Area);
				}else{
					plugin.PlayerJoin(player.getName(), "1" + Area);
					plugin.MemberConf.set("Member." + player.getName() + ".Team", "1" + Area);
				}
				// As in add, stats are created only on a player's first membership, so earlier
				// kills and deaths carry over.
				if(!plugin.MemberConf.contains("Member." + player.getName() + ".Kill")){
					plugin.MemberConf.set("Member." + player.getName() + ".Kill", 0);
					plugin.MemberConf.set("Member." + player.getName() + ".Death", 0);
				}
				// The Area key marks the player as in a match. The leave branch requires this key.
				plugin.MemberConf.set("Member." + player.getName() + ".Area", Area);
				try {
					plugin.MemberConf.save(plugin.MemberFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The chosen team is read back from the member configuration, so the spawn,
				// PTPlayer record and kit below all follow the choice made above.
				String team = plugin.MemberConf.getString("Member." + player.getName() + ".Team");
				Location TeamLoc = plugin.GetSpawn(team);
				PTPlayer.New(player.getName(), team, Area);
				// The inventory and position are kept in PTPlayer and Inv.yml, so the player gets
				// them back on the next join after quitting the match.
				PTPlayer.setPlayerInv(player.getName(), player.getInventory().getContents());
				PTPlayer.setPlayerArm(player.getName(), player.getInventory().getArmorContents());
				plugin.InvConf.set("Inv." + player.getName() + ".Inv", Arrays.asList(player.getInventory().getContents()));
				plugin.InvConf.set("Inv." + player.getName() + ".Arm", Arrays.asList(player.getInventory().getArmorContents()));
				Location Pos = player.getLocation();
				plugin.InvConf.set("Inv." + player.getName() + ".X", Pos.getX());
				plugin.InvConf.set("Inv." + player.getName() + ".Y", Pos.getY());
				plugin.InvConf.set("Inv." + player.getName() + ".Z", Pos.getZ());
				plugin.InvConf.set("Inv." + player.getName() + ".World", Pos.getWorld().getName());
				plugin.SaveConf(plugin.InvConf, plugin.InvFile);
				// The inventory is copied to PTPlayer and InvConf before it is cleared, then the
				// player is moved to the team spawn and given the team kit. Clearing after the
				// copy is what keeps the saved inventory intact.
				player.getInventory().clear();
				player.getInventory().setArmorContents(null);
				plugin.TpTo(player, TeamLoc);
				plugin.SetItem(player, team);
				return true;
			}
			player.sendMessage(plugin.CAlert + "Team Spawn not exist.");
			return true;
		}else if(arg.equalsIgnoreCase("leave")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.leave")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			// Only players with an Area key are treated as in a game, so members of regular teams
			// get "not in game" and stay in their team.
			if(plugin.MemberConf.contains("Member." + player.getName() + ".Area") == false){
				player.sendMessage(plugin.CAlert + "You're not in game.");
				return true;
			}
			String Team = plugin.GetTeam(player.getName());
			if(Team == null){
				player.sendMessage(plugin.CAlert + "You're not in game.");
				return true;
			}
			// Team and Area are cleared in both the configuration and PTPlayer, and PlayerLeave
			// gets the team name read before the clear.
			plugin.MemberConf.set("Member." + player.getName() + ".Team", null);
			plugin.MemberConf.set("Member." + player.getName() + ".Area", null);
			PTPlayer.setTeam(player.getName(), null);
			PTPlayer.setArea(player.getName(), null);
			try {
				plugin.MemberConf.save(plugin.MemberFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			plugin.PlayerLeave(player.getName(), Team);
			player.sendMessage(plugin.CMessage + " You leave the game.");
			// The match inventory is wiped here; the inventory copied at join is not put back by
			// this branch.
			player.getInventory().clear();
			player.getInventory().setArmorContents(null);
			return true;
		}//---------------------------------- VIEW -------------------------------------//
		// The lookup branches: a stored member with a team shows the team; an online player
		// without one shows "No team"; an offline player who has played before also shows "No
		// team"; anyone else is reported as not found.
		if(arg.equalsIgnoreCase("view")){
			if(!PermissionRelay.hasPermission(player, "PlayerTeam.team.view")){
				player.sendMessage(plugin.CAlert + "You can't use this command.");
				return true;
			}
			if(args.length < 2){
				player.sendMessage(plugin.CAlert + "Usage :");
				player.sendMessage(plugin.CAlert + "/team view [Player]");
				return true;
			}
			// The online lookup is made up front, but it is used only when the stored member has
			// no team.
			Player online = plugin.getServer().getPlayerExact(args[1]);
			if(!plugin.MemberConf.contains("Member")){
				player.sendMessage(plugin.CAlert + "No player team found.");
				return true;
			}
			if(plugin.TeamConf.contains("Member." + args[1]) == true){
				player.sendMessage(plugin.CAlert + "No player team found.");
				return true;
			}
			String TeamName = plugin.GetTeam(args[1]);
			// A member entry with a team name shows that team, taken from GetTeam. Kill and Death
			// are printed only when a Kill entry exists, and Death is read without its own check.
			if((plugin.MemberConf.contains("Member." + args[1]) == true) && (plugin.MemberConf.getString("Member." + args[1] + ".Team") != "") && (plugin.MemberConf.getString("Member." + args[1] + ".Team") != null)){
				player.sendMessage(plugin.CMessage + "--------| "  + plugin.CName + args[1] + plugin.CMessage + " |--------");
				player.sendMessage(plugin.CMessage + "Team : " + plugin.CName + TeamName);
				if(plugin.MemberConf.contains("Member." + args[1] + ".Kill") == true){
					player.sendMessage(plugin.CMessage + "Kill : " + plugin.CName + plugin.MemberConf.get("Member." + args[1] + ".Kill"));
					player.sendMessage(plugin.CMessage + "Death : " + plugin.CName + plugin.MemberConf.get("Member." + args[1] + ".Death"));
				}
			}else if(online != null){
				player.sendMessage(plugin.CMessage + "--------| "  + plugin.CName + args[1] + plugin.CMessage + " |--------");
				player.sendMessage(plugin.CMessage + "Team : " + plugin.CName + "No team.");
				if(plugin.MemberConf.contains("Member." + args[1] + ".Kill") == true){
					player.sendMessage(plugin.CMessage + "Kill : " + plugin.CName + plugin.MemberConf.get("Member." + args[1] + ".Kill"));
					player.sendMessage(plugin.CMessage + "Death : " + plugin.CName + plugin.MemberConf.get("Member." + args[1] + ".Death"));
				}
			}else{
				// hasPlayedBefore separates known offline players, who get a "No team" card, from
				// names the server has never seen.
				if(plugin.getServer().getOfflinePlayer(args[1]).hasPlayedBefore() == true){
						player.sendMessage(plugin.CMessage + "--------| "  + plugin.CName + args[1] + plugin.CMessage + " |--------");
						player.sendMessage(plugin.CMessage + "Team : " + plugin.CName + "No team.");
						if(plugin.MemberConf.contains("Member." + args[1] + ".Kill") == true){
							player.sendMessage(plugin.CMessage + "Kill : " + plugin.CName + plugin.MemberConf.get("Member." + args[1] + ".Kill"));
							player.sendMessage(plugin.CMessage + "Death : " + plugin.CName + plugin.MemberConf.get("Member." + args[1] + ".Death"));
						}
				}else{
					player.sendMessage(plugin.CAlert + "No player found to view.");
				}
			}
		}
		// A false return makes Bukkit print the usage text registered for /team. This line is
		// reached for unrecognised subcommands and after the view branch.
		return false;
	}
}

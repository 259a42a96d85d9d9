/*
 * Handles the /area command for players by dispatching on the first argument to the help, create,
 * confirm, where, config and delete subcommands, each checked against its own permission node.
 * Creating an area takes two steps: create records the name and type in plugin maps, and confirm
 * later reads them back together with the two points stored in the plugin's Select1 and Select2
 * maps. Changes made by config, delete and confirm go both to the plugin's YAML configs and to the
 * in-memory PTArea, PTTeam and PTPlayer records, then are saved to the matching file. Each area
 * owns two teams whose names are the area name prefixed by 1 and 2.
 */
package me.torrent.PlayerTeam.Command;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import me.torrent.PlayerInv.Permissions.PermissionRelay;
import me.torrent.PlayerTeam.PlayerTeam;
import me.torrent.PlayerTeam.Method.PTArea;
import me.torrent.PlayerTeam.Method.PTPlayer;
import me.torrent.PlayerTeam.Method.PTTeam;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only the plugin reference, through which all shared state is reached: configs, files,
 * message prefixes and the per-player edit maps.
 */
public class PlayerAreaCommand implements CommandExecutor
{
	PlayerTeam plugin;
	
	public PlayerAreaCommand (PlayerTeam pluginInstance)
	{
		plugin = pluginInstance;
	}
	
	/**
	 * Once a player sender is known, every branch returns true, including denied permission and
	 * bad arguments, because each branch sends its own reply; only an unknown first argument falls
	 * through to false, which makes Bukkit show the command's usage text.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// Non-player senders such as the console get a log line instead of a reply, since every
		// subcommand works on a player or on that player's edit state.
		if (!(sender instanceof Player))
		{
			plugin.logger.info ("Only Players in game command supported.");
			return true;
		}

		Player player = (Player) sender;

		if (args.length < 1)
		{
			player.sendMessage (plugin.CAlert + "Type /area help for help.");
			return true;
		}

		String arg = args[0];

		// Subcommands are matched ignoring case, so HELP and Help both reach this branch.
		if (arg.equalsIgnoreCase ("help"))
		{
			if (!PermissionRelay.hasPermission (player, "PlayerTeam.area.help"))
			{
				player.sendMessage (plugin.CAlert + "You can't use this command.");
				return true;
			}
			
			player.sendMessage (plugin.CAlert + "Help [1/1]");
			player.sendMessage (plugin.CAlert + "/area help : Get Area command informations.");
			player.sendMessage (plugin.CAlert + "/area create [Name] [Type] : Set game Area.");
			player.sendMessage (plugin.CAlert + "/area delete [Name] : Delete game Area.");
			player.sendMessage (plugin.CAlert + "/area where : Get Area informations.");
			player.sendMessage (plugin.CAlert + "/area config [Name] [Conf] [Value] : Set Conf Value to Area.");
			return true;
		}
		else if (arg.equalsIgnoreCase("create"))
		{
			if (!PermissionRelay.hasPermission (player, "PlayerTeam.area.setarea"))
			{
				player.sendMessage (plugin.CAlert + "You can't use this command.");
				return true;
			}
			
			if (args.length < 3)
			{
                player.sendMessage (plugin.CAlert + "Usage :");
                player.sendMessage (plugin.CAlert + "/area create [Name] [Type]");
                return true;
			}
			
			// The type is checked against DM and CFG ignoring case, but it is stored as typed, so
			// dm is saved as dm.
			if ((!args[2].equalsIgnoreCase("CFG") && !args[2].equalsIgnoreCase("Dm")))
			{
				player.sendMessage (plugin.CAlert + "[Type] can only be : DM / CFG");
				return true;
			}

			String AreaName = args[1];
			String Type = args[2];
			
			// Each player can have one edit session at a time, so a second create before confirm
			// is refused, and names for which AreaExist is true are also refused.
			if (plugin.SetArea.containsKey (player))
			{
				player.sendMessage (plugin.CAlert + "You're already in Area edditing.");
				return true;
			}
			
			if (plugin.AreaExist (AreaName))
			{
				player.sendMessage (plugin.CAlert + "This Area already exist.");
				return true;
			}
			
			// These entries carry the session until confirm: AreaName and SetArea are keyed by
			// player, and TypeArea is keyed by area name, which confirm reads back through
			// AreaName.
			plugin.AreaName.put (player, AreaName);
			plugin.SetArea.put (player, true);
			plugin.TypeArea.put (AreaName, Type);
			
			player.sendMessage (plugin.CMessage + "Setting new Area [" + plugin.CName + AreaName + plugin.CMessage + "], using " + plugin.CName + "Stick" + plugin.CMessage + " to set area.");
			player.sendMessage (plugin.CMessage + "Type " + plugin.CName + "/area confirm" + plugin.CMessage + " to finish.");
			
			return true;
		}
		else if (arg.equalsIgnoreCase("where"))
		{	
			if (!PermissionRelay.hasPermission (player, "PlayerTeam.area.where"))
			{
				player.sendMessage (plugin.CAlert + "You can't use this command.");
				return true;
			}

			// With no Area section in the area config, GetArea is not called and the player is
			// told no area is here.
			if (!plugin.AreaConf.contains("Area"))
			{
				player.sendMessage (plugin.CMessage + "No area defined here.");
				return true;
			}

			String Name = plugin.GetArea (player, true);
			
			if (Name != null)
				player.sendMessage (plugin.CMessage + "You are in [" + plugin.CName + Name + plugin.CMessage +	"] area here.");
			else
				player.sendMessage (plugin.CMessage + "No area defined here.");
			
			return true;
		}
		else if (arg.equalsIgnoreCase("config"))
		{
			if (!PermissionRelay.hasPermission (player, "PlayerTeam.area.config"))
			{
				player.sendMessage (plugin.CAlert + "You can't use this command.");
				return true;
			}
			
			if (args.length < 4)
			{
                player.sendMessage (plugin.CAlert + "Usage :");
                player.sendMessage (plugin.CAlert + "/area config [Name] [conf] [Value]");
                return true;
			}

			String AreaName = args[1];
			String conf = args[2];
			String value = args[3];
			
			if (!plugin.AreaExist (AreaName))
			{
				player.sendMessage (plugin.CAlert + "This Area do not exist.");
				return true;
			}
			
			if (!conf.equalsIgnoreCase ("obj") && !conf.equalsIgnoreCase("enable"))
			{
				player.sendMessage (plugin.CAlert + "Invalide Conf, set it to " + plugin.CName + "obj" + plugin.CAlert + " or " + plugin.CName + "enable");
				return true;
			}
			
			// obj takes an integer: 25 is stored at Area.<name>.Obj, while 25x fails parseInt and
			// nothing is changed.
			if (conf.equalsIgnoreCase("obj"))
			{
				Integer Ivalue;
				
				try
				{
					Ivalue = Integer.parseInt (value);
				}
				catch (Exception e)
				{
					player.sendMessage (plugin.CAlert + "Value need to be a number.");	
					return true;
				}
				
				plugin.AreaConf.set ("Area." + AreaName +".Obj", Ivalue);
				PTArea.setObj (AreaName, Ivalue);
				
				// A failed save only prints the stack trace, so the PTArea value stays changed and
				// the player still gets the success message.
				try {
					plugin.AreaConf.save (plugin.AreaFile);
				} catch (IOException e) {
					e.printStackTrace ();
				}
			    player.sendMessage (plugin.CMessage + "[" + plugin.CName + AreaName + plugin.CMessage + "] Objectif set to " + plugin.CName + Ivalue);
			}
			else
			{
				// enable accepts only true or false in any case, and the reply echoes the value as
				// typed, for example TRUE.
				if (!value.equalsIgnoreCase("false") && !value.equalsIgnoreCase("true") )
				{
					player.sendMessage (plugin.CAlert + "Value need to True/False");	
					return true;
				}
				
				Boolean Bvalue;
				
				if (value.equalsIgnoreCase("false"))
					Bvalue = false;
				else
					Bvalue = true;
				
				plugin.AreaConf.set ("Area." + AreaName +".Enabled", Bvalue);
				PTArea.setEnable (AreaName, Bvalue);
				
				try {
					plugin.AreaConf.save (plugin.AreaFile);
				} catch (IOException e) {
					e.printStackTrace ();
				}
				
			    player.sendMessage (plugin.CMessage + "[" + plugin.CName + AreaName + plugin.CMessage + "] Enabled set to " + plugin.CName + value);
			}
		    
		    return true;
		}
		else if (arg.equalsIgnoreCase("delete"))
		{
			if (!PermissionRelay.hasPermission (player, "PlayerTeam.area.remarea"))
			{
				player.sendMessage (plugin.CAlert + "You can't use this command.");
				return true;
			}
			
			if (args.length < 2)
			{
                player.sendMessage (plugin.CAlert + "Usage :");
                player.sendMessage (plugin.CAlert + "/area delarea [Name]");
                return true;
			}
			
			String AreaName = args[1];
			
			if (!plugin.AreaExist (AreaName))
			{
				player.sendMessage (plugin.CAlert + "This Area do not exist.");
				return true;
			}
			
			// Setting the path to null removes the whole Area.<name> subtree, including type,
			// objective, enabled flag and both corners.
			plugin.AreaConf.set ("Area." + AreaName, null);
			PTArea.Remove (AreaName);
			
			try {
				plugin.AreaConf.save (plugin.AreaFile);
			} catch (IOException e) {
				e.printStackTrace ();
			}
			
			// Team keys are the area name with 1 or 2 in front and no separator, so area Arena
			// owns teams 1Arena and 2Arena, stored at Team.1Arena and Team.2Arena.
			plugin.TeamConf.set ("Team.1" + AreaName, null);
			plugin.TeamConf.set ("Team.2" + AreaName, null);
			PTTeam.remove ("1" + AreaName);
			PTTeam.remove ("2" + AreaName);
			
			try {
				plugin.TeamConf.save (plugin.TeamFile);
			} catch (IOException e) {
				e.printStackTrace ();
			}
			
			// With no members there is nothing to unlink, so this tells the removal and returns
			// before the member file is saved.
			if (!plugin.MemberConf.contains("Member"))
			{
			    player.sendMessage (plugin.CMessage + "Area [" + plugin.CName + AreaName + plugin.CMessage + "] remove.");
				return true;
			}
			
			if (plugin.MemberConf.getConfigurationSection ("Member").getKeys (false) == null)
				return true;
			
			// Each member whose Team matches either of the area's team names, ignoring case, loses
			// both Team and Area in the config and in PTPlayer; members without a Team entry are
			// skipped.
			Set<String> Members = plugin.MemberConf.getConfigurationSection ("Member").getKeys (false);
				
			for (Iterator<String> i = Members.iterator (); i.hasNext ();)
			{
				String Member = i.next ();
				
				if (plugin.MemberConf.contains ("Member." + Member + ".Team"))
				{
					String Tn = plugin.MemberConf.getString ("Member." + Member + ".Team");
					
					if (Tn.equalsIgnoreCase ("1" + AreaName) || Tn.equalsIgnoreCase ("2" + AreaName))
					{
						plugin.MemberConf.set ("Member." + Member + ".Team", null);
						plugin.MemberConf.set ("Member." + Member + ".Area", null);
						PTPlayer.setTeam (Member, null);
						PTPlayer.setArea (Member, null);
						
						// getPlayerExact returns null for offline members, so they are unlinked
						// without a message.
						Player cible = Bukkit.getPlayerExact (Member);
						
						if (cible != null)
							cible.sendMessage (plugin.CMessage + "Your team was delete.");
					}
				}
			}
			
			// The member file is saved once, after every member has been checked.
			try {
				plugin.MemberConf.save (plugin.MemberFile);
			} catch (IOException e) {
				e.printStackTrace ();
			}
			
		    player.sendMessage (plugin.CMessage + "Area [" + plugin.CName + AreaName + plugin.CMessage + "] remove.");
		    return true;
		}
		else if (arg.equalsIgnoreCase ("confirm"))
		{
			if (!PermissionRelay.hasPermission (player, "PlayerTeam.area.setarea"))
			{
				player.sendMessage (plugin.CAlert + "You can't use this command.");
				return true;
			}
			
			// confirm needs an open create session and both points selected, and the two points
			// must be in the same world, compared by world name ignoring case.
			if (!plugin.SetArea.containsKey (player))
			{
				player.sendMessage (plugin.CAlert + "You're not in Area edditing.");
				return true;
			}
			
			if (plugin.Select1.containsKey (player) && plugin.Select2.containsKey (player))
			{	
				if (!plugin.Select2.get (player).getWorld ().getName ().equalsIgnoreCase (plugin.Select1.get (player).getWorld ().getName ()))
				{
					player.sendMessage (plugin.CAlert + "Select need to be in the same world.");
					return true;
				}
			}
			else
			{
				player.sendMessage (plugin.CAlert + "Select all point before finish.");
				return true;
			}
			
			String Name = plugin.AreaName.get (player);
			
			plugin.AreaConf.set ("Area." + Name + ".Type", plugin.TypeArea.get (Name));
			// New areas are written with objective 40 and Enabled true, and each corner is stored
			// as separate X, Y and Z values plus its world name.
			plugin.AreaConf.set ("Area." + Name + ".Obj", 40);
			plugin.AreaConf.set ("Area." + Name + ".Enabled", true);
			plugin.AreaConf.set ("Area." + Name + ".Coord1.X", plugin.Select1.get (player).getX ());
			plugin.AreaConf.set ("Area." + Name + ".Coord1.Y", plugin.Select1.get (player).getY ());
			plugin.AreaConf.set ("Area." + Name + ".Coord1.Z", plugin.Select1.get (player).getZ ());
			plugin.AreaConf.set ("Area." + Name + ".Coord1.World", plugin.Select1.get (player).getWorld ().getName ());
			plugin.AreaConf.set ("Area." + Name + ".Coord2.X", plugin.Select2.get (player).getX ());
			plugin.AreaConf.set ("Area." + Name + ".Coord2.Y", plugin.Select2.get (player).getY ());
			plugin.AreaConf.set ("Area." + Name + ".Coord2.Z", plugin.Select2.get (player).getZ ());
			plugin.AreaConf.set ("Area." + Name + ".Coord2.World", plugin.Select2.get (player).getWorld ().getName ());
			PTArea.New (Name, plugin.TypeArea.get (Name), false, 40, plugin.Select1.get (player), plugin.Select2.get (player));
			
			try {
				plugin.AreaConf.save (plugin.AreaFile);
			} catch (IOException e) {
				e.printStackTrace ();
			}
			
			// Team records are written only when at least one of the two teams is missing; both
			// are then written with PvP and drops off and a wool flag item, the two flags
			// differing only by damage value.
			if (!plugin.TeamConf.contains ("Team.1" + Name) || !plugin.TeamConf.contains ("Team.2" + Name))
			{
				ItemStack Flag1 = new ItemStack (Material.WOOL, 1, (short) 14);
				plugin.TeamConf.set ("Team.1" + Name + ".Pvp", false);
				plugin.TeamConf.set ("Team.1" + Name + ".Drops", false);
				plugin.TeamConf.set ("Team.1" + Name + ".Flag", Flag1);
				
				ItemStack Flag2 = new ItemStack (Material.WOOL, 1, (short) 3);
				plugin.TeamConf.set ("Team.2" + Name + ".Pvp", false);
				plugin.TeamConf.set ("Team.2" + Name + ".Drops", false);
				plugin.TeamConf.set ("Team.2" + Name + ".Flag", Flag2);
				PTTeam.New ("1" + Name, Flag1, false, false);
				PTTeam.New ("2" + Name, Flag2, false, false);
				
				try {
					plugin.TeamConf.save (plugin.TeamFile);
				} catch (IOException e) {
					e.printStackTrace ();
				}
			}
			
			// Clearing the session and both selections lets the player start another create, while
			// the TypeArea entry for this name is kept.
			plugin.AreaName.remove (player);
			plugin.SetArea.remove (player);
			plugin.Select1.remove (player);
			plugin.Select2.remove (player);
			
			player.sendMessage (plugin.CMessage + "New area [" + plugin.CName + Name + plugin.CMessage + "] create.");
			return true;
		}
		
		return false;
	}
}

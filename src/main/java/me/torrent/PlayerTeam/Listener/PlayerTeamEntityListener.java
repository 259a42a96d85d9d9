/*
 * Turns would-be deaths of team members into in-place respawns, and guards them against friendly
 * fire and hits near their spawn. onEntityDamage splits damage by source: arrows shot by players,
 * direct hits by players, other entity damagers, and damage with no entity source. Each path
 * shares one reset sequence: drops, cleared inventory, refilled food and health, a new kit from
 * the class or team, a death announcement and a teleport to the team spawn. Kill and death totals
 * go both into PTPlayer and into PlayerTeam.MemberConf, which is saved after each counted death.
 * onProjectileHit separately deletes arrows shot by players in an area, striking lightning first
 * when asLight is set.
 */
package me.torrent.PlayerTeam.Listener;

import me.torrent.PlayerTeam.Method.PTArea;
import me.torrent.PlayerTeam.Method.PTClass;
import me.torrent.PlayerTeam.Method.PTPlayer;
import me.torrent.PlayerTeam.Method.PTTeam;
import me.torrent.PlayerTeam.PlayerTeam;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;

public class PlayerTeamEntityListener implements Listener
{
    /**
     * Plugin instance passed to the constructor; it is the target of every helper call (SetDrops,
     * clearinv, Flag, SetItem, TpTo, Annonce, SaveConf, GameConf), of the server-wide broadcasts
     * and of the type lookup used for non-player killers.
     */
    PlayerTeam plugin;

	public PlayerTeamEntityListener(PlayerTeam instance) {
		plugin = instance;
	}
	
	/**
	 * Only victims for whom PTPlayer.inTeam is true are handled; anyone else takes damage
	 * untouched. TeamName is the victim's team, and it is the key for the spawn, drops and kit
	 * used on every death path below.
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event)
	{
		if(!(event.getEntity() instanceof Player)) return;
		Player player = (Player)event.getEntity();
		String n = player.getName();
		if (!(PTPlayer.inTeam(n))) return;
		String TeamName = PTPlayer.getTeam(n);
		// The instanceof test chooses between an entity source (arrow, player or other) and damage
		// with no damager, which the final else handles.
		if (event instanceof EntityDamageByEntityEvent)
		{
			EntityDamageByEntityEvent nEvent =  (EntityDamageByEntityEvent) event;
	        // An arrow hit credits the player who shot it as the killer, so friendly fire, spawn
	        // protection and kill counts apply to ranged attacks as they do to melee.
	        if(nEvent.getDamager() instanceof Arrow)
	        {
	        	Arrow arrow = (Arrow) nEvent.getDamager();
	        	if(arrow.getShooter() instanceof Player)
            	{
            		Player killer = (Player) arrow.getShooter();
            		// A shooter with no team makes the method return with the event untouched, so
            		// the damage lands as usual and no team reset happens, even on a lethal hit.
            		if (!(PTPlayer.inTeam(killer.getName()))) return;
            		String Team = PTPlayer.getTeam(killer.getName());
            		// Same-team hits are blocked only when PTTeam.getPvp gives false; the early
            		// return skips every later check, so the victim gets no reset and no other
            		// message is sent.
            		if (TeamName.equalsIgnoreCase(Team))
            		{
            			Boolean Pvp = PTTeam.getPvp(Team);
            			if(!(Pvp))
            			{
            				event.setCancelled(true);
                			killer.sendMessage(PlayerTeam.CAlert + "Vous ne pouvez attaquez vos alliés.");
                			return;
            			}
            		}
            		// A victim without a class, in an area whose PTArea.getClass is true, is
            		// protected; there is no return here, so the later checks still run, but the
            		// lethal branch sees the cancellation and skips.
            		if(!(PTPlayer.asClass(n)))
            		{
                		String AreaName = PTPlayer.getArea(n);
            			boolean AreaC = PTArea.getClass(AreaName);
                		if(AreaC)
                		{
                			event.setCancelled(true);
                			killer.sendMessage(PlayerTeam.CAlert + "Ce joueur choisit une classe.");
                		}
            		}
            		// Spawn protection: the box spans sp blocks either side of the team spawn on X
            		// and Z, and from one block below to four above on Y. Example: spawn (100, 64,
            		// -20) with sp 5 gives X 95..105, Y 63..68, Z -25..-15, so a victim at (98,
            		// 65, -17) is inside. The int casts truncate toward zero, so -17.6 counts as
            		// -17.
            		if(PTTeam.asSpawn(TeamName))
            		{
                		String AreaName = PTPlayer.getArea(n);
                		if(PTArea.asSpawnP(AreaName))
        				{
                			int sp = PTArea.getSpawnP(AreaName);
                			int X1 = (int) PTTeam.getSpawn(TeamName).getX()+sp;//spawn
                			int Y1 = (int) PTTeam.getSpawn(TeamName).getY()+4;
                			int Z1 = (int) PTTeam.getSpawn(TeamName).getZ()+sp;
                			String W1 = PTTeam.getSpawn(TeamName).getWorld().getName();
                			int X2 = (int) PTTeam.getSpawn(TeamName).getX()-sp;
                			int Y2 = (int) PTTeam.getSpawn(TeamName).getY()-1;
                			int Z2 = (int) PTTeam.getSpawn(TeamName).getZ()-sp;
                			int X = (int) player.getLocation().getX();//joueur
                			int Y = (int) player.getLocation().getY();
                			int Z = (int) player.getLocation().getZ();
                			String W = player.getLocation().getWorld().getName();
                			boolean inside = true;
                			// Each axis test accepts either order of its two bounds, and the next
                			// axis is tested only while inside is still true; cancellation also
                			// depends on the W1 == W comparison.
                			if (X1>X2){if (X>X1 || X<X2){inside = false;}}else{if (X<X1 || X>X2){inside = false;}}
                			if (inside == true){
                				if (Y1>Y2){if (Y>Y1 || Y<Y2){inside = false;}}else{if (Y<Y1 || Y>Y2){inside = false;}}
                				if (inside == true){
                				if (Z1>Z2){if (Z>Z1 || Z<Z2){inside = false;}}else{if (Z<Z1 || Z>Z2){inside = false;}}
                					if (W1 == W && inside == true)
                					{
                    					event.setCancelled(true);
                            		}
                				}
                			}
        				}
            		}
            		// A victim whose name is a key in PlayerTeam.Safe is immune to hits by
            		// players; the non-player damage paths further down never consult Safe.
            		if(PlayerTeam.Safe.containsKey(n))
            		{
            			event.setCancelled(true);
            		}
                	// Lethal-hit check, e.g. health 6 and damage 7 give -1, so this counts as a
                	// death unless the hit was cancelled above. The death is cancelled and the
                	// player is reset in place instead of dying.
                	if(!event.isCancelled() && player.getHealth() - event.getDamage() <= 0)
                	{
                		// With no team spawn there is nowhere to respawn, so the event is left
                		// uncancelled and the lethal damage is applied as usual.
                		if (PTTeam.asSpawn(TeamName) == false)return;
                		// SetDrops runs before clearinv, so it is called while the player still
                		// holds the inventory they had when the lethal hit arrived.
                		plugin.SetDrops(player, TeamName);
                		event.setCancelled(true);
            			player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 1);
            			player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
                		plugin.clearinv(player);
                		Location TeamLoc = PTTeam.getSpawn(TeamName);
                		// Reset: food is refilled, health is set to the maximum so the cancelled
                		// hit leaves the player full, and fire ticks drop to 1. The new kit comes
                		// from the "Class." entry when the victim has a class, otherwise from the
                		// "Team." entry.
                		plugin.Flag(player,true);
                		player.setFoodLevel(100);
                		player.setHealth(player.getMaxHealth());
                		player.setFireTicks(1);
                		if(!PTPlayer.asClass(n))
                		{
                			plugin.SetItem(player, TeamName, "Team.");
                		}
                		else
                		{
                			String ClassName = PTPlayer.getClass(n);
                			plugin.SetItem(player, ClassName, "Class.");
                		}
                		// Level reward: a killer whose class has a level value gains it on each
                		// counted kill, e.g. level 10 plus a class value of 3 gives level 13.
                		if(PTPlayer.asClass(killer.getName()))
                		{
                    		String ClassName = PTPlayer.getClass(killer.getName());
                    		if (PTClass.asLvl(ClassName))
                    		{
                    			int lv = killer.getLevel();
                    			int lvl = PTClass.getLvl(ClassName);
                    			killer.setLevel(lv+lvl);
                    		}
                		}
                		// The killer is coloured red when their team name equals "1" followed by
                		// the area name (area Arena, team 1Arena), otherwise blue; the victim
                		// always gets the other colour.
                		if(PTPlayer.inArea(n))
                		{
                			String AreaName = PTPlayer.getArea(n);
                			ChatColor Color;
                    		ChatColor Color2;
                			if (Team.equalsIgnoreCase("1"+AreaName))
                			{
                    			Color = ChatColor.RED;
                    			Color2 = ChatColor.BLUE;
                			}
                			else
                			{
                    			Color = ChatColor.BLUE;
                    			Color2 = ChatColor.RED;
                			}
                			// A custom phrase is looked up in PlayerTeam.Swordk by the victim's
                			// lowercased name; without one a fixed phrase is used. Outside an area
                			// the message goes to the whole server instead of through Annonce.
                			if(PlayerTeam.Swordk.containsKey(player.getName().toLowerCase()))
                			{
                				plugin.Annonce(AreaName, Color2+player.getName() + PlayerTeam.CBroad + PlayerTeam.Swordk.get(player.getName().toLowerCase()) + Color + killer.getName());
                    		}
                    		else
                    		{
                    			plugin.Annonce(AreaName, Color2+player.getName() + PlayerTeam.CBroad + " s'est fait transpercer par " + Color + killer.getName());
                    		}
                		}
                		else
                		{
                			plugin.getServer().broadcastMessage(PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " was slain by " + PlayerTeam.CName + killer.getName());
                		}
                		// The teleport uses TeamLoc, which was read before any counters or config
                		// values are changed.
                		plugin.TpTo(player,TeamLoc);
                		// Each counter starts at 1 when none exists, otherwise it goes up by one
                		// (4 kills becomes 5). Each value is written both to PTPlayer and to the
                		// Member.<name>.Kill or .Death path of MemberConf, and the file is saved
                		// once after both.
                		if(PTPlayer.asKill(killer.getName())) 
                		{
                			int kill = PTPlayer.getKill(killer.getName());
                			PTPlayer.setKill(killer.getName(), (kill+1));
                			PlayerTeam.MemberConf.set("Member."+killer.getName()+".Kill",kill+1);
                		}
                		else 
                		{
                			PTPlayer.setKill(killer.getName(), 1);
                			PlayerTeam.MemberConf.set("Member."+killer.getName()+".Kill",1);
                		}
                		if(PTPlayer.asDeath(n)) 
                		{
                			int death = PTPlayer.getDeath(n);
                			PTPlayer.setDeath(n, (death+1));
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",death+1);
                		}
                		else 
                		{
                			PTPlayer.setDeath(n, 1);
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",1);
                		}
                		plugin.SaveConf(PlayerTeam.MemberConf,PlayerTeam.MemberFile);
                        // In areas of type Dm or Ffa, compared without regard to case, GameConf
                        // gets the killer's team and the killer after every counted kill; other
                        // area types end here.
                        if (PTPlayer.inArea(n))
                        {
                        	String AreaName = PTPlayer.getArea(n);
                    		String Type = PTArea.getType(AreaName);
                    		if (Type.equalsIgnoreCase("Dm") || Type.equalsIgnoreCase("Ffa"))
                    		{
                        		plugin.GameConf(Team, killer);
                    		}
                        }
                	}
            	}
	        	else
	        	{
                	// Arrows whose shooter is not a player: only a lethal amount matters, and it
                	// is tested on health alone, with no check for cancellation, friendly fire,
                	// Safe or spawn protection.
                	if(player.getHealth() - event.getDamage() <= 0)
                	{
                		if (PTTeam.asSpawn(TeamName) == false)return;
                		plugin.SetDrops(player, TeamName);
                		Entity ent = nEvent.getDamager();
                		if(PTPlayer.inArea(n))
                		{
                			String AreaName = PTPlayer.getArea(n);
                			// The killer's name in this message is plugin.type looked up by the
                			// damager's toString() text.
                			plugin.Annonce(AreaName, PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " a été tué par " + PlayerTeam.CName + plugin.type.get(ent.toString()));
                		}
                		else
                		{
                			plugin.getServer().broadcastMessage(PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " was slain by " + PlayerTeam.CName + plugin.type.get(ent.toString()));
                		}
                		// On this path the announcement is sent before the event is cancelled and
                		// the inventory cleared, and no kill is counted because there is no player
                		// killer.
                		event.setCancelled(true);
                		plugin.clearinv(player);
                		Location TeamLoc = PTTeam.getSpawn(TeamName);
                		plugin.Flag(player,true);
                		player.setFoodLevel(100);
                		player.setHealth(player.getMaxHealth());
                		if(!PTPlayer.asClass(n))
                		{
                			plugin.SetItem(player, TeamName, "Team.");
                		}
                		else
                		{
                			String ClassName = PTPlayer.getClass(n);
                			plugin.SetItem(player, ClassName, "Class.");
                		}
                		plugin.TpTo(player,TeamLoc);
                		if(PTPlayer.asDeath(n)) 
                		{
                			int death = PTPlayer.getDeath(n);
                			PTPlayer.setDeath(n, (death+1));
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",death+1);
                		}
                		else 
                		{
                			PTPlayer.setDeath(n, 1);
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",1);
                		}
                		plugin.SaveConf(PlayerTeam.MemberConf,PlayerTeam.MemberFile);
                	}
                }
            }
	        else
	        	if(nEvent.getDamager() instanceof Player)
            	{
            		Player killer = (Player) nEvent.getDamager();
            		if (!(PTPlayer.inTeam(killer.getName()))) return;
            		String Team = PTPlayer.getTeam(killer.getName());
            		if (TeamName.equalsIgnoreCase(Team))
            		{
            			Boolean Pvp = PTTeam.getPvp(Team);
            			if(!(Pvp))
            			{
            				event.setCancelled(true);
                			killer.sendMessage(PlayerTeam.CAlert + "Vous ne pouvez attaquez vos alliés.");
                			return;
            			}
            		}
            		if(!(PTPlayer.asClass(n)))
            		{
            			String AreaName = PTPlayer.getArea(n);
                		boolean AreaC = PTArea.getClass(AreaName);
                		if(AreaC)
                		{
                			event.setCancelled(true);
                			killer.sendMessage(PlayerTeam.CAlert + "Ce joueur choisit une classe.");
                		}
            		}
            		if(PTTeam.asSpawn(TeamName))
            		{
                		String AreaName = PTPlayer.getArea(n);
                		if(PTArea.asSpawnP(AreaName))
        				{
                			int sp = PTArea.getSpawnP(AreaName);
                			int X1 = (int) PTTeam.getSpawn(TeamName).getX()+sp;//spawn
                			int Y1 = (int) PTTeam.getSpawn(TeamName).getY()+4;
                			int Z1 = (int) PTTeam.getSpawn(TeamName).getZ()+sp;
                			String W1 = PTTeam.getSpawn(TeamName).getWorld().getName();
                			int X2 = (int) PTTeam.getSpawn(TeamName).getX()-sp;
                			int Y2 = (int) PTTeam.getSpawn(TeamName).getY()-1;
                			int Z2 = (int) PTTeam.getSpawn(TeamName).getZ()-sp;
                			int X = (int) player.getLocation().getX();//joueur
                			int Y = (int) player.getLocation().getY();
                			int Z = (int) player.getLocation().getZ();
                			String W = player.getLocation().getWorld().getName();
                			boolean inside = true;
                			if (X1>X2){if (X>X1 || X<X2){inside = false;}}else{if (X<X1 || X>X2){inside = false;}}
                			if (inside == true){
                				if (Y1>Y2){if (Y>Y1 || Y<Y2){inside = false;}}else{if (Y<Y1 || Y>Y2){inside = false;}}
                				if (inside == true){
                				if (Z1>Z2){if (Z>Z1 || Z<Z2){inside = false;}}else{if (Z<Z1 || Z>Z2){inside = false;}}
                					if (W1 == W && inside == true)
                					{
                    					event.setCancelled(true);
                            		}
                				}
                			}
        				}
            		}
            		// As on the arrow path, Safe is checked after spawn protection, and either can
            		// cancel; only the uncancelled lethal check below leads to a reset.
            		if(PlayerTeam.Safe.containsKey(n))
            		{
            			event.setCancelled(true);
            		}
                	if(!event.isCancelled() && player.getHealth() - event.getDamage() <= 0)
                	{
                		if (PTTeam.asSpawn(TeamName) == false)return;
                		plugin.SetDrops(player, TeamName);
                		event.setCancelled(true);
            			player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 1);
            			player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
                		plugin.clearinv(player);
                		Location TeamLoc = PTTeam.getSpawn(TeamName);
                		plugin.Flag(player,true);
                		player.setFoodLevel(100);
                		player.setHealth(player.getMaxHealth());
                		player.setFireTicks(1);
                		if(!PTPlayer.asClass(n))
                		{
                			plugin.SetItem(player, TeamName, "Team.");
                		}
                		else
                		{
                			String ClassName = PTPlayer.getClass(n);
                			plugin.SetItem(player, ClassName, "Class.");
                		}
            			if(PTPlayer.inArea(n))
                    	{
                    		String AreaName = PTPlayer.getArea(n);
                    		ChatColor Color;
                    		ChatColor Color2;
                    		if (Team.equalsIgnoreCase("1"+AreaName))
                    		{
                    			Color = ChatColor.RED;
                    			Color2 = ChatColor.BLUE;
                    		}
                    		else
                    		{
                    			Color = ChatColor.BLUE;
                    			Color2 = ChatColor.RED;
                    		}
                    		if(PlayerTeam.Bowk.containsKey(player.getName().toLowerCase()))
                    		{
                    			plugin.Annonce(AreaName, Color2+player.getName() + PlayerTeam.CBroad + PlayerTeam.Bowk.get(player.getName().toLowerCase()) + Color + killer.getName());
                    		}
                    		else
                    		{
                    			plugin.Annonce(AreaName, Color2+player.getName() + PlayerTeam.CBroad + " à été tranché par " + Color + killer.getName());
                    		}
                		}
                		else
                		{
                			plugin.getServer().broadcastMessage(PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " was slain by " + PlayerTeam.CName + killer.getName());
                		}
                		if(PTPlayer.asClass(killer.getName()))
                		{
                    		String ClassName = PTPlayer.getClass(killer.getName());
                    		if (PTClass.asLvl(ClassName))
                    		{
                    			int lv = killer.getLevel();
                    			int lvl = PTClass.getLvl(ClassName);
                    			killer.setLevel(lv+lvl);
                    		}
                		}
                		plugin.TpTo(player,TeamLoc);
                		// The same kill and death bookkeeping as the arrow path: PTPlayer and
                		// MemberConf are both updated, then the file is saved once.
                		if(PTPlayer.asKill(killer.getName())) 
                		{
                			int kill = PTPlayer.getKill(killer.getName());
                			PTPlayer.setKill(killer.getName(), (kill+1));
                			PlayerTeam.MemberConf.set("Member."+killer.getName()+".Kill",kill+1);
                		}
                		else 
                		{
                			PTPlayer.setKill(killer.getName(), 1);
                			PlayerTeam.MemberConf.set("Member."+killer.getName()+".Kill",1);
                		}
                		if(PTPlayer.asDeath(n)) 
                		{
                			int death = PTPlayer.getDeath(n);
                			PTPlayer.setDeath(n, (death+1));
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",death+1);
                		}
                		else 
                		{
                			PTPlayer.setDeath(n, 1);
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",1);
                		}
                		plugin.SaveConf(PlayerTeam.MemberConf,PlayerTeam.MemberFile);
                        if (PTPlayer.inArea(n))
                        {
                        	String AreaName = PTPlayer.getArea(n);
                    		String Type = PTArea.getType(AreaName);
                    		if (Type.equalsIgnoreCase("Dm") || Type.equalsIgnoreCase("Ffa"))
                    		{
                        		plugin.GameConf(Team, killer);
                    		}
                        }
                	}
            	}
	        	else
	        	{
                	// Other entity damagers: the death handling is the same as for arrows from
                	// non-players, but fire is cleared with 0 ticks, and the teleport happens
                	// after the config is saved.
                	if(player.getHealth() - event.getDamage() <= 0)
                	{
                		if (PTTeam.asSpawn(TeamName) == false)return;
                		plugin.SetDrops(player, TeamName);
                		Entity ent = nEvent.getDamager();
                		if(PTPlayer.inArea(n))
                		{
                			String AreaName = PTPlayer.getArea(n);
                			plugin.Annonce(AreaName, PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " a été tué par " + PlayerTeam.CName + plugin.type.get(ent.toString()));
                		}
                		else
                		{
                			plugin.getServer().broadcastMessage(PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " was slain by " + PlayerTeam.CName + plugin.type.get(ent.toString()));
                		}
                		event.setCancelled(true);
                		plugin.clearinv(player);
                		Location TeamLoc = PTTeam.getSpawn(TeamName);
                		plugin.Flag(player,true);
                		player.setFoodLevel(100);
                		player.setFireTicks(0);
                		player.setHealth(player.getMaxHealth());
                		if(!PTPlayer.asClass(n))
                		{
                			plugin.SetItem(player, TeamName, "Team.");
                		}
                		else
                		{
                			String ClassName = PTPlayer.getClass(n);
                			plugin.SetItem(player, ClassName, "Class.");
                		}
                		if(PTPlayer.asDeath(n)) 
                		{
                			int death = PTPlayer.getDeath(n);
                			PTPlayer.setDeath(n, (death+1));
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",death+1);
                		}
                		else 
                		{
                			PTPlayer.setDeath(n, 1);
                			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",1);
                		}
                		plugin.SaveConf(PlayerTeam.MemberConf,PlayerTeam.MemberFile);
                		plugin.TpTo(player,TeamLoc);
                	}
                }
            }
			else
			{
				// Damage with no entity damager, such as falling, fire or drowning: a lethal
				// amount triggers the same reset, with a plain death message and no kill credited
				// to anyone.
				if(player.getHealth() - event.getDamage() <= 0)
            	{
					if (PTTeam.asSpawn(TeamName) == false)return;
					plugin.SetDrops(player, TeamName);
					event.setCancelled(true);
					plugin.clearinv(player);
					Location TeamLoc = PTTeam.getSpawn(TeamName);
					plugin.Flag(player,true);
					player.setFoodLevel(100);
					// Fire ticks are set to 0 here, so a player reset after burning does not keep
					// burning at the spawn.
					player.setFireTicks(0);
					player.setHealth(player.getMaxHealth());
					if(!PTPlayer.asClass(n))
            		{
            			plugin.SetItem(player, TeamName, "Team.");
            		}
            		else
            		{
            			String ClassName = PTPlayer.getClass(n);
            			plugin.SetItem(player, ClassName, "Class.");
            		}
					if(PTPlayer.inArea(n))
					{
						String AreaName = PTPlayer.getArea(n);
						plugin.Annonce(AreaName, PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " meurt.");
            		}
            		else
            		{
            			plugin.getServer().broadcastMessage(PlayerTeam.CName + player.getName() + PlayerTeam.CBroad + " die.");
            		}
					plugin.TpTo(player,TeamLoc);
					if(PTPlayer.asDeath(n)) 
            		{
            			int death = PTPlayer.getDeath(n);
            			PTPlayer.setDeath(n, (death+1));
            			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",death+1);
            		}
            		else 
            		{
            			PTPlayer.setDeath(n, 1);
            			PlayerTeam.MemberConf.set("Member."+player.getName()+".Death",1);
            		}
					plugin.SaveConf(PlayerTeam.MemberConf,PlayerTeam.MemberFile);
            	}
			}
	}	
	
	/**
	 * Each arrow shot by a player for whom PTPlayer.inArea is true is removed on impact, so it
	 * cannot be picked up again; if asLight is also set, lightning strikes first. Arrows from
	 * other shooters are left alone.
	 */
	@EventHandler
	public void onProjectileHit(ProjectileHitEvent event)
	{
		if(!(event.getEntity() instanceof Arrow)) return;
		Arrow arrow = (Arrow) event.getEntity();
		if(!(arrow.getShooter() instanceof Player)) return;
		Player shooter = (Player) arrow.getShooter();
		if(!PTPlayer.inArea(shooter.getName()))return;
		if(PTPlayer.asLight(shooter.getName())) 
		{
			Location Loc = arrow.getLocation();
			// Lightning strikes at the arrow's own position, looked up in the world found by name,
			// before remove() deletes the arrow on the next line.
			plugin.getServer().getWorld(Loc.getWorld().getName()).strikeLightning(Loc);
		}
		arrow.remove();
	}
}

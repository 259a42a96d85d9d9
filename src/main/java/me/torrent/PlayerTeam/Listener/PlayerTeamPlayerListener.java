/*
 * Restores a player's saved team, area and inventory state on join and enforces match rules for
 * players inside an area. Those rules cover area borders and clay mines on move, stick selection
 * and flag placement, flag capture and scoring, and teardown on quit. The handlers also block
 * pickups, drops, certain chat words and sneak toggling in areas. Shared state lives in the static
 * PTPlayer, PTArea and PTTeam accessors, the MemberConf, TeamConf and InvConf configs, and maps
 * held by the plugin (SetArea, SetFlag, SetDoor, Select1, Select2, asFlag). Config edits are
 * written with SaveConf right after they are made.
 */
package me.torrent.PlayerTeam.Listener;

import java.util.Iterator;
import java.util.List;

import me.torrent.PlayerTeam.Method.PTArea;
import me.torrent.PlayerTeam.Method.PTClass;
import me.torrent.PlayerTeam.Method.PTPlayer;
import me.torrent.PlayerTeam.Method.PTTeam;
import me.torrent.PlayerTeam.PlayerTeam;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerTeamPlayerListener implements Listener {
	PlayerTeam plugin;
	public PlayerTeamPlayerListener(PlayerTeam instance){
		plugin=instance;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		final Player player = event.getPlayer();
		final String name = player.getName();
		// Member.yml gives the joining player's team, area and counts back to PTPlayer.
		PTPlayer.setTeam(name, plugin.GetTeam(name));
		PTPlayer.setArea(name, PlayerTeam.MemberConf.getString("Member."+name+".Area"));
		PTPlayer.setKill(name, PlayerTeam.MemberConf.getInt("Member."+name+".Kill"));
		PTPlayer.setDeath(name, PlayerTeam.MemberConf.getInt("Member."+name+".Death"));
		if (PTPlayer.inTeam(name)){
			String TeamName =PTPlayer.getTeam(name);
			// The team reminder is sent only when PTArea.checkArea returns false for the team
			// name.
			if (!PTArea.checkArea(TeamName)){
			player.sendMessage(PlayerTeam.CMessage+"Vous êtes dans l'équipe "+PlayerTeam.CName+TeamName);
			}
		}
		// Clears any sneaking forced on the player by onPlayerToggleSneak or the flag code before
		// a previous logout.
		player.setSneaking(false);
		// A player still in area-setting mode is reminded of the stick selection and of the
		// confirm command.
		if(plugin.SetArea.containsKey(player)){
		String Name=plugin.AreaName.get(player);
		player.sendMessage(PlayerTeam.CMessage+"Setting new Area ["+PlayerTeam.CName+Name+PlayerTeam.CMessage+"], using "+PlayerTeam.CName+"Stick"+PlayerTeam.CMessage+" to set area.");
		player.sendMessage(PlayerTeam.CMessage+"Type "+PlayerTeam.CName+"/area confirm"+PlayerTeam.CMessage+" to finish.");
		}
		if (PTPlayer.asClass(name)){
		PTPlayer.setClass(name, null);
		}
		plugin.Flag(player, true);
		// A joining player still marked in an area (the server stopped during the match) loses team,
		// area and class, both in memory and in MemberConf. The config is saved before the area and
		// its flag are reset.
		if (PTPlayer.inArea(name)){
			String Area= PTPlayer.getArea(name);
			PTPlayer.setArea(name, null);
			PTPlayer.setTeam(name, null);
			if (PTPlayer.asClass(name)){
				PTPlayer.setClass(name, null);
				PlayerTeam.MemberConf.set("Member."+player.getName()+".Class", null);
			}
			PlayerTeam.MemberConf.set("Member."+player.getName()+".Team", null);
			PlayerTeam.MemberConf.set("Member."+player.getName()+".Area", null);
			plugin.SaveConf(PlayerTeam.MemberConf, PlayerTeam.MemberFile);
			plugin.AreaReset(Area);
			plugin.resetFlag(Area);
		}
		// An Inv.<name> entry holds a saved inventory and position. LoadPos and the PTPlayer
		// inventory getters run before the entry is deleted and saved, so the restore happens once
		// and is not repeated on the next join.
		if(PlayerTeam.InvConf.contains("Inv."+player.getName())){
			final Location Loc =plugin.LoadPos(player);
			// The teleport runs 10 ticks later on the main thread (half a second at 20 ticks per
			// second), using the Location captured before the entry was removed.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
				public void run() {
					player.teleport(Loc);
				}
			},10l);
			player.getInventory().setContents(PTPlayer.getPlayerInv(player.getName()));
			player.getInventory().setArmorContents(PTPlayer.getPlayerArm(player.getName()));
			PlayerTeam.InvConf.set("Inv."+player.getName(), null);
			plugin.SaveConf(PlayerTeam.InvConf, PlayerTeam.InvFile);
		}
	}
		
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event){
		Player player=event.getPlayer();
		String name = player.getName();
		// Only players who are both in an area and in a team are checked; everyone else moves
		// freely.
		if (PTPlayer.inArea(name)&&PTPlayer.inTeam(name)){
		String AreaName= PTPlayer.getArea(name);
		// Name of the area at the player's current position, or null when it is outside every
		// area.
		String Area= PTArea.getArea(player,false);
		// A player without a class, in an area that requires one, has the move cancelled, but the
		// checks below still run.
		if((!PTPlayer.asClass(name))&&(PTArea.getClass(AreaName))){
			event.setCancelled(true);
		}
		// While the player is inside its own area, only mines are checked and the method returns;
		// any other position falls through to the respawn below.
		if(Area!=null&&Area.equalsIgnoreCase(AreaName)){
			// Trigger any clay mine within one block of the player
			List<Location> St = PTArea.getClay(Area);
			Iterator<Location> i = St.iterator();
				while (i.hasNext()) {
				Location Loc = i.next();
				// Each mine covers a box one block out on every axis, against the player's block.
				// For a mine at x=10.0, X2=9 and X=11, so a player at x=9.7 (9) is inside.
				int X = (int) (Loc.getX()+1);
				int X2 = (int) (Loc.getX()-1);
				int Y = (int) (Loc.getY()+1);
				int Y2 = (int) (Loc.getY()-1);
				int Z = (int) (Loc.getZ()+1);
				int Z2 = (int) (Loc.getZ()-1);
				int X1 = player.getLocation().getBlockX();
				int Y1 = player.getLocation().getBlockY();
				int Z1 = player.getLocation().getBlockZ();
				if ((X1<=X)&&(X1>=X2)&&(Y1<=Y)&&(Y1>=Y2)&&(Z1<=Z)&&(Z1>=Z2)){
					player.sendMessage(PlayerTeam.CAlert+"Boom !");
					// A mine deals 10 health but never kills: pv=15 leaves 5, while pv=8 is
					// floored to 1.
					int pv = player.getHealth();
					if (pv-10<=0){
						player.setHealth(1);
					}else{
					player.setHealth(pv-10);
					}
					// PTArea.rClay is given the triggered mine's location after the damage.
					PTArea.rClay(Loc);
				}
			}
				return;
		}
		// Player left their area: treat it as a death and send them back to spawn
		ChatColor color;
		String TeamName = PTPlayer.getTeam(name);
		// Team names are the area name prefixed with "1" or "2". For area "Arena", team "1Arena"
		// is shown red and "2Arena" blue.
		if (TeamName.equalsIgnoreCase("1"+AreaName)){
			color=ChatColor.RED;
		}else{
			color=ChatColor.BLUE;
		}
		Location Spawn =PTTeam.getSpawn(TeamName);
		// Movek holds a custom border message keyed by lowercase player name; without one, a
		// default message is announced.
		if (PlayerTeam.Movek.containsKey(player.getName().toLowerCase())){
			plugin.Annonce(AreaName, color+player.getName()+PlayerTeam.CFlag+PlayerTeam.Movek.get(player.getName().toLowerCase()));
		}else{
			plugin.Annonce(AreaName, color+player.getName()+PlayerTeam.CFlag+" s'est cassé un genoux...");
		}
		String Type=PTArea.getType(AreaName);
		// Same respawn sequence as the chat penalty: score, Flag, clear inventory, refill food and
		// health, re-equip, teleport to the team spawn.
		plugin.SetScore(player,Type,true);
		plugin.Flag(player, true);
		plugin.clearinv(player);
		player.setFoodLevel(100);
		player.setHealth(player.getMaxHealth());
		// A classed player gets the class kit, any other the team kit; the third argument selects
		// the "Class." or "Team." config prefix.
		if (!PTPlayer.asClass(name)){
			plugin.SetItem(player, TeamName, "Team.");
		}else{
			String ClassName = PTPlayer.getClass(name);
			plugin.SetItem(player, ClassName, "Class.");
		}
		plugin.TpTo(player, Spawn);
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		Action action = event.getAction();
		Player player=event.getPlayer();
		// In flag-placement mode, the left-clicked block becomes team n's flag block, both in
		// PTTeam and under Team.<n>.Ctc in TeamConf. The mode then ends, so only one click is
		// recorded.
		if (plugin.SetFlag.containsKey(player)&&action==Action.LEFT_CLICK_BLOCK){
			Location block =event.getClickedBlock().getLocation();
			String n = plugin.SetFlag.get(player);
			PTTeam.setCtf(n, block);	
			PlayerTeam.TeamConf.set("Team."+n+".Ctc.X", block.getX());
			PlayerTeam.TeamConf.set("Team."+n+".Ctc.Y", block.getY());
			PlayerTeam.TeamConf.set("Team."+n+".Ctc.Z", block.getZ());
			PlayerTeam.TeamConf.set("Team."+n+".Ctc.World", block.getWorld().getName());
			plugin.SaveConf(PlayerTeam.TeamConf, PlayerTeam.TeamFile);
			plugin.SetFlag.remove(player);
			player.sendMessage(PlayerTeam.CName+n+PlayerTeam.CMessage+" flag set.");
		}
		// Needs a stick in hand and either area or door mode. A right-click stores the block in
		// Select1 and a left-click stores it in Select2.
		if ((event.getClickedBlock()!=null)&&(player.getItemInHand()!=null)&&(player.getItemInHand().getType()==Material.STICK)&&(plugin.SetArea.containsKey(player)||plugin.SetDoor.containsKey(player))){		
		Location block =event.getClickedBlock().getLocation();
			if (action==Action.RIGHT_CLICK_BLOCK){
				plugin.Select1.put(player,block);
				player.sendMessage(PlayerTeam.CInfo+"Second selection set to X:"+(int)block.getX()+" Y:"+(int)block.getY()+" Z:"+(int)block.getZ());
			}else if (action==Action.LEFT_CLICK_BLOCK){
				plugin.Select2.put(player,block);
				player.sendMessage(PlayerTeam.CInfo+"First selection set to X:"+(int)block.getX()+" Y:"+(int)block.getY()+" Z:"+(int)block.getZ());
			}
		}
		// Everything below applies only to players inside an area.
		if (!PTPlayer.inArea(player.getName())) return;
		if (action==Action.RIGHT_CLICK_BLOCK){
			String Area = PTPlayer.getArea(player.getName());
			Block block =event.getClickedBlock();
			// When the area disallows interaction, right-clicks on container-like blocks and beds
			// are cancelled; other blocks stay usable.
			if (!PTArea.getInteract(Area)){
				if (block.getType()==Material.CHEST||block.getType()==Material.FURNACE||block.getType()==Material.DISPENSER||block.getType()==Material.STORAGE_MINECART||block.getType()==Material.BED)
				event.setCancelled(true);	
			}
			// A right-click with a redstone torch plants a mine when the player has none recorded.
			// It stores the clicked block, marks the player, removes every torch stack from the
			// inventory and cancels the click so the torch is not placed.
			if ((player.getInventory().getItemInHand().getType()==Material.REDSTONE_TORCH_ON)&&(!PTPlayer.asClay(player.getName())||!PTPlayer.getClay(player.getName()))){
				PTArea.setClay(Area, block.getLocation());
				PTPlayer.setClay(player.getName(), true);
				player.sendMessage(PlayerTeam.CName+"Clic !");
				player.getInventory().remove(Material.REDSTONE_TORCH_ON);
				event.setCancelled(true);
			}

			// CFG areas run the flag game: t1 is the clicker's own team and t2 the enemy team.
			if (PTArea.getType(Area).equalsIgnoreCase("CFG")){
				String Tn = PTPlayer.getTeam(player.getName());
				String t1;
				String t2;
				String EnemyName;
				String OwnName;
				ChatColor Color;
				// With area "Arena" and team "1Arena", the clicker is red, with t1="1Arena" and
				// t2="2Arena"; any other team name is treated as blue.
				if (Tn.equalsIgnoreCase("1"+Area)){
					OwnName=ChatColor.RED+"Rouge";
					Color=ChatColor.RED;
					EnemyName=ChatColor.BLUE+"Blue";
					t1="1"+Area;
					t2="2"+Area;
				}else{
					OwnName=ChatColor.BLUE+"Bleu";
					Color=ChatColor.BLUE;
					EnemyName=ChatColor.RED+"Red";
					t1="2"+Area;
					t2="1"+Area;
				}
				// While nobody holds t2's flag, clicking t2's flag block picks it up. Otherwise,
				// its carrier scores by clicking t1's own flag block.
				if (PTTeam.asCtf(t2)){
					// asFlag maps a carrier Player to the team whose flag it holds, so
					// containsValue tells whether anyone already carries t2's flag.
					if (!plugin.asFlag.containsValue(t2)){
						Location ctf = PTTeam.getCtf(t2);
						if ((block.getX()==ctf.getBlockX()&&(block.getY()==ctf.getBlockY())&&(block.getZ()==ctf.getBlockZ())&&(block.getWorld().getName()==ctf.getWorld().getName()))){
							event.setCancelled(true);
							player.getInventory().clear();
							// The carrier's inventory is emptied and given one item matching the
							// enemy flag's material and data, and the flag block is set to air.
							ItemStack mat = new ItemStack(PTTeam.getFlag(t2).getType(), 1, PTTeam.getFlag(t2).getData().getData());	
							player.getInventory().setItemInHand(mat);
							player.updateInventory();
							block.setType(Material.AIR);
							plugin.asFlag.put(player, t2);
							player.setSneaking(false);
							plugin.Annonce(Area, Color+player.getName()+PlayerTeam.CFlag+" capture le "+PlayerTeam.CName+EnemyName +" cube"+PlayerTeam.CFlag+".");
						}
					}else if (t2.equals(plugin.asFlag.get(player))){
						Location ctf = PTTeam.getCtf(t1);
						if ((block.getX()==ctf.getBlockX()&&(block.getY()==ctf.getBlockY())&&(block.getZ()==ctf.getBlockZ())&&(block.getWorld().getName()==ctf.getWorld().getName()))){
							event.setCancelled(true);
							player.getInventory().clear();
							if (!PTPlayer.asClass(player.getName())){
								String TeamName =PTPlayer.getTeam(player.getName());
								plugin.SetItem(player, TeamName,"Team.");
							}else{
								String ClassName=PTPlayer.getClass(player.getName());
								plugin.SetItem(player, ClassName,"Class.");
							}
							player.updateInventory();
							plugin.Flag(player, false);
							player.setSneaking(true);
							if (PTPlayer.asClass(player.getName())){
								// Classed scorers gain twice their class level minus one. For
								// example, level 5 with class level 3 becomes 5+6-1=10.
								int lvl = player.getLevel();
								int lvlp = PTClass.getLvl(PTPlayer.getClass(player.getName()));
								player.setLevel(lvl+(lvlp*2)-1);
								plugin.setLvl(PTPlayer.getTeam(player.getName()), Area,1);
							}
							plugin.Annonce(Area, PlayerTeam.CFlag+"L'équipe "+Color+OwnName+PlayerTeam.CFlag+" marque un point grace à : "+Color+player.getName());
							// A team with no recorded points starts at 1 with this capture.
							if (PTTeam.asPoint(t1)) {
								int pt = PTTeam.getPoint(t1);
								PTTeam.setPoint(t1, (pt + 1));
							} else {
								PTTeam.setPoint(t1, 1);
							}
							// Running scores are announced only when EndCtc returns false, for
							// example "RedTeam : 2 / 3" when the objective is 3.
							if (!plugin.EndCtc(Area)){
								int T1 = PTTeam.getPoint("1"+Area);
								int T2 = PTTeam.getPoint("2"+Area);
								int Obj = PTArea.getObj(Area);
								plugin.Annonce(Area, ChatColor.RED+"RedTeam"+PlayerTeam.CMessage+" : "+PlayerTeam.CName+T1+PlayerTeam.CMessage+" / "+Obj);
								plugin.Annonce(Area, ChatColor.BLUE+"BlueTeam"+PlayerTeam.CMessage+" : "+PlayerTeam.CName+T2+PlayerTeam.CMessage+" / "+Obj);
							}
						}	
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event){
		Player player = event.getPlayer();
		String n = player.getName();
		if (PTPlayer.inArea(n)){
			plugin.Flag(player, true);
		}
		// Every team member loses its in-memory team on quit. The MemberConf cleanup, area reset
		// and leave announcement happen only if the player was also in an area.
		if(!(PTPlayer.inTeam(n))) return;
		String Team=PTPlayer.getTeam(n);
		PTPlayer.setTeam(n, null);
		player.setSneaking(false);
		if (!(PTPlayer.inArea(n))) return;
		if (PTPlayer.asClass(n)){
			PTPlayer.setClass(n, null);
			PlayerTeam.MemberConf.set("Member."+player.getName()+".Class", null);
		}
		PlayerTeam.MemberConf.set("Member."+player.getName()+".Team", null);
		PlayerTeam.MemberConf.set("Member."+player.getName()+".Area", null);
		plugin.SaveConf(PlayerTeam.MemberConf, PlayerTeam.MemberFile);
		// The area is read before it is cleared, because the reset, PlayerLeave and the
		// announcement below need it.
		String Area= PTPlayer.getArea(n);
		PTPlayer.setArea(n, null);
		plugin.AreaReset(Area);
		plugin.PlayerLeave(player.getName(),Team);
		plugin.Annonce(Area, PlayerTeam.CName+player.getName()+PlayerTeam.CMessage+" quitte le match.");
	}
	
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent event){
		Player player = event.getPlayer();
		String n = player.getName();
		if (!PTPlayer.inArea(n)) return;
		String Area= PTPlayer.getArea(n);
		// Interact(Area) returning true allows all pickups; otherwise only maps may be picked up.
		if (plugin.Interact(Area)) return;
		if (event.getItem().getItemStack().getType()!=Material.MAP){
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event){
		Player player = event.getPlayer();
		String n = player.getName();
		if (!PTPlayer.inArea(n)) return;
		String Area= PTPlayer.getArea(n);
		if (plugin.Interact(Area)) return;
		// In an area where Interact returns false, every drop is cancelled.
		event.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerChat(PlayerChatEvent event){
		Player player = event.getPlayer();
		String name=player.getName();
		if (!PTPlayer.inArea(name)) return;
		String mes=event.getMessage().toLowerCase();
		// The lowercased message is matched by substring. A match is cancelled and punished like a
		// border crossing: announced, scored and respawned at the team spawn.
		if (mes.contains("connard")||mes.contains("cheat")||mes.contains("cheaté")){
				event.setCancelled(true);
				String AreaName = PTPlayer.getArea(name);
				String TeamName=PTPlayer.getTeam(name);
				Location Spawn =PTTeam.getSpawn(TeamName);
				plugin.Annonce(AreaName, PlayerTeam.CAlert+"Les propos de "+PlayerTeam.CName+name+PlayerTeam.CAlert+" lui ont été mortels !");
				String Type=PTArea.getType(AreaName);
				plugin.SetScore(player,Type,true);
				plugin.Flag(player, true);
				plugin.clearinv(player);
				player.setFoodLevel(100);
				player.setHealth(player.getMaxHealth());
				if (!PTPlayer.asClass(name)){
					plugin.SetItem(player, TeamName,"Team.");
				}else{
					String ClassName=PTPlayer.getClass(name);
					plugin.SetItem(player, ClassName,"Class.");
				}
				plugin.TpTo(player, Spawn);
		}
	}
	@EventHandler
	public void onPlayerToggleSneak(PlayerToggleSneakEvent event){
		// Inside an area, sneak toggles are cancelled and sneaking is forced on.
		if (!PTPlayer.inArea(event.getPlayer().getName())) return;
		event.getPlayer().setSneaking(true);
		event.setCancelled(true);
	}
}

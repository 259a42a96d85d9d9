package me.torrent.PlayerTeam;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import me.torrent.PlayerTeam.Command.PlayerAreaCommand;
import me.torrent.PlayerTeam.Command.PlayerFlagCommand;
import me.torrent.PlayerTeam.Command.PlayerTeamCommand;
import me.torrent.PlayerTeam.Listener.PlayerTeamEntityListener;
import me.torrent.PlayerTeam.Listener.PlayerTeamPlayerListener;
import me.torrent.PlayerTeam.Method.PTArea;
import me.torrent.PlayerTeam.Method.PTClass;
import me.torrent.PlayerTeam.Method.PTPlayer;
import me.torrent.PlayerTeam.Method.PTTeam;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It owns the four YAML stores, the chat colours and the per-player maps used
 * by the commands and listeners.
 */
public class PlayerTeam extends JavaPlugin
{
	// Attribute relatif a l'instance du plugin
	public static PlayerTeam plugin;
	// Hashmap des Player et de leurs Location
	public final HashMap<Player, Location> Select1 = new HashMap<Player, Location>();
	public final HashMap<Player, Location> Select2 = new HashMap<Player, Location>();
	public final HashMap<Player, String> AreaName = new HashMap<Player, String>();
	public final HashMap<Player, Boolean> SetArea = new HashMap<Player, Boolean>();
	public final HashMap<Player, String> SetDoor = new HashMap<Player, String>();
	// Player -> team whose flag block they are placing (/flag); player -> team whose flag they carry
	public final HashMap<Player, String> SetFlag = new HashMap<Player, String>();
	public final HashMap<Player, String> asFlag = new HashMap<Player, String>();
	// Custom announcement texts keyed by lower-cased player name; names protected from damage
	public static final HashMap<String, String> Movek = new HashMap<String, String>();
	public static final HashMap<String, String> Swordk = new HashMap<String, String>();
	public static final HashMap<String, String> Bowk = new HashMap<String, String>();
	public static final HashMap<String, String> Safe = new HashMap<String, String>();
	public final HashMap<String, String> TypeArea = new HashMap<String, String>();
	/**
	 * Colour names accepted in the config, matched exactly and case-sensitively.
	 */
	public final HashMap<String, ChatColor> Color = new HashMap<String, ChatColor>();
	// Attribut permettant de charger et manipuler les fichier .yml
	public static FileConfiguration TeamConf = null;
	public static File TeamFile = null;
	public static FileConfiguration MemberConf = null;
	public static File MemberFile = null;
	public static FileConfiguration AreaConf = null;
	public static File AreaFile = null;
	public static FileConfiguration InvConf = null;
	public static File InvFile = null;
	/**
	 * Keys are entity implementation class simple names, mapped to short mob names.
	 */
	public final HashMap<String, String> type = new HashMap<String, String>();
	/**
	 * This is the shared server logger, hence the plugin-name prefix on each message.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	// Attribut relatif aux permissions
	public static PermissionHandler permissionHandler;
	private final PlayerTeamPlayerListener playerlistener = new PlayerTeamPlayerListener(this);
	private final PlayerTeamEntityListener entitylistener = new PlayerTeamEntityListener(this);
	public static ChatColor CMessage = ChatColor.AQUA;
	public static ChatColor CAlert = ChatColor.RED;
	public static ChatColor CName = ChatColor.YELLOW;
	public static ChatColor CInfo = ChatColor.LIGHT_PURPLE;
	public static ChatColor CBroad = ChatColor.AQUA;
	public static ChatColor CFlag = ChatColor.GOLD;
	
	// Declaration de la creation du systeme de permission
	private void setupPermissions() 
	{
	     Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
	     
	     // The handler is static and set only once. It stays null when no Permissions plugin is
	     // loaded.
	     if (permissionHandler == null)
	     {
	    	 if (permissionsPlugin != null) 
	    	 {     
	    		 permissionHandler = ((Permissions) permissionsPlugin).getHandler();
	    		 logger.info("[PlayerTeam]Permission system detected, using [Permissions]");
	    	 }
	    	 
	    	 else
	    	 {
	    		 logger.info("[PlayerTeam]Permission system not detected, defaulting to OP");
	    	 }
	     }
	}
	
	public void onDisable() //Load de la desactivation du plugin
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info("[" + pdfFile.getName() + "] version " + pdfFile.getVersion() + " is disabled!" );
	}
	
	public void onEnable() //Load de l'activation du plugin
	{
		plugin = this;
		PluginManager pm = this.getServer().getPluginManager();
		// Registers every @EventHandler of both listeners
		pm.registerEvents(this.entitylistener, this);
		pm.registerEvents(this.playerlistener, this);
		// Categorisation des type de classe de mob
		this.type.put("CraftPigZombie", "PigZombie");
		this.type.put("CraftZombie", "Zombie");
		this.type.put("CraftCreeper", "Creeper");
		this.type.put("CraftGhast", "Ghast");
		this.type.put("CraftArrow", "Arrow");
		this.type.put("CraftSpider", "Spider");
		this.type.put("CraftSlime", "Slime");
		this.type.put("CraftSkeleton", "Skeleton");
		this.type.put("CraftLightningStrike", "Lightning");
		this.type.put("CraftEnderDragon", "EnderDragon");
		this.type.put("CraftWolf", "Wolf");
		this.type.put("CraftGiant", "Giant");
		
		this.Color.put("YELLOW", ChatColor.YELLOW);
		this.Color.put("BLACK", ChatColor.BLACK);
		this.Color.put("WHITE", ChatColor.WHITE);
		this.Color.put("AQUA", ChatColor.AQUA);
		this.Color.put("BLUE", ChatColor.BLUE);
		this.Color.put("DARK_AQUA", ChatColor.DARK_AQUA);
		this.Color.put("DARK_BLUE", ChatColor.DARK_BLUE);
		this.Color.put("DARK_GRAY", ChatColor.DARK_GRAY);
		this.Color.put("DARK_GREEN", ChatColor.DARK_GREEN);
		this.Color.put("DARK_PURPLE", ChatColor.DARK_PURPLE);
		this.Color.put("DARK_RED", ChatColor.DARK_RED);
		this.Color.put("GOLD", ChatColor.GOLD);
		this.Color.put("GRAY", ChatColor.GRAY);
		this.Color.put("GREEN", ChatColor.GREEN);
		this.Color.put("LIGHT_PURPLE", ChatColor.LIGHT_PURPLE);
		this.Color.put("RED", ChatColor.RED);
		
		FileConfiguration cfg = getConfig(); //load des couleurs du plugins
		// The CMessage key decides between reading the config and writing defaults. A colour name
		// missing from Color, or absent, keeps the field's initial colour.
		if(cfg.get("ChatColor.CMessage") != null) 
		{
			String CM = (String) cfg.get("ChatColor.CMessage"); 
			String CA = (String) cfg.get("ChatColor.CAlert");
			String CN = (String) cfg.get("ChatColor.CName");
			String CI = (String) cfg.get("ChatColor.CInfo");
			String CB = (String) cfg.get("ChatColor.CBroad");
			if(this.Color.containsKey(CM)) this.CMessage = this.Color.get(CM);
			if(this.Color.containsKey(CA)) this.CAlert = this.Color.get(CA);
			if(this.Color.containsKey(CN)) this.CName = this.Color.get(CN);
			if(this.Color.containsKey(CI)) this.CInfo = this.Color.get(CI);
			if(this.Color.containsKey(CB)) this.CBroad = this.Color.get(CB);
		} 
		else 
		{
			// These defaults match the initial values of the colour fields, so the first run and
			// later runs look the same.
			cfg.set("ChatColor.CMessage", "AQUA");
			cfg.set("ChatColor.CAlert", "RED");
			cfg.set("ChatColor.CName", "YELLOW");
			cfg.set("ChatColor.CInfo", "LIGHT_PURPLE");
			cfg.set("ChatColor.CBroad", "AQUA");
			saveConfig();
		}
		
		// The File field is set in both branches, so later saves target this path even if creating
		// the file failed.
		if (new File(getDataFolder(), "Team.yml").exists()) //chargement du fichier des equipes
		{
			TeamFile = new File(getDataFolder(), "Team.yml");
		}
		
		else
		{
			File Create = new File(getDataFolder(), "Team.yml");
			try 
			{
				Create.createNewFile();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			TeamFile = new File(getDataFolder(), "Team.yml");
		}
		
		// Each YAML file is loaded once at enable. All later reads come from memory, and changes
		// reach disk only on an explicit save.
		TeamConf = YamlConfiguration.loadConfiguration(TeamFile);
		
		if (new File(getDataFolder(), "Member.yml").exists()) //chargement du fichier des membres
		{
			MemberFile = new File(getDataFolder(), "Member.yml");
		}
		
		else
		{
			File Create = new File(getDataFolder(), "Member.yml");
			try 
			{
				Create.createNewFile();
			}
			
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			MemberFile = new File(getDataFolder(), "Member.yml");
		}
		
		MemberConf = YamlConfiguration.loadConfiguration(MemberFile);
		
		if (new File(getDataFolder(), "Area.yml").exists()) //chargement du fichier des zones
		{
			AreaFile = new File(getDataFolder(), "Area.yml");
		}
		
		else
		{
			File Create = new File(getDataFolder(), "Area.yml");
			try 
			{
				Create.createNewFile();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			AreaFile = new File(getDataFolder(), "Area.yml");
		}
		
		AreaConf = YamlConfiguration.loadConfiguration(AreaFile);
		
		if (new File(getDataFolder(), "Inv.yml").exists()) //chargement du fichier des sauvegardes d'inventaire
		{
			InvFile = new File(getDataFolder(), "Inv.yml");
		}
		
		else
		{
			File Create = new File(getDataFolder(), "Inv.yml");
			try 
			{
				Create.createNewFile();
			}
			
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			InvFile = new File(getDataFolder(), "Inv.yml");
		}
		
		InvConf = YamlConfiguration.loadConfiguration(InvFile);
		
		// The listeners read areas, teams and saved inventories from PTArea, PTTeam and PTPlayer,
		// so the loaded files fill them here.
		if(AreaConf.contains("Area"))
		{
			for(String Area : AreaConf.getConfigurationSection("Area").getKeys(false))
			{
				PTArea.New(Area, AreaConf.getString("Area." + Area + ".Type"), false, AreaConf.getInt("Area." + Area + ".Obj"), GetCoord(AreaConf, "Area." + Area + ".Coord1"), GetCoord(AreaConf, "Area." + Area + ".Coord2"));
			}
		}
		
		if(TeamConf.contains("Team"))
		{
			for(String Team : TeamConf.getConfigurationSection("Team").getKeys(false))
			{
				ItemStack Flag = "0".equals(TeamConf.getString("Team." + Team + ".Flag")) ? null : TeamConf.getItemStack("Team." + Team + ".Flag");
				PTTeam.New(Team, Flag, GetDrops(Team), GetPvp(Team));
				if(TeamConf.contains("Team." + Team + ".Spawn"))
				{
					PTTeam.setSpawn(Team, GetSpawn(Team));
				}
				if(TeamConf.contains("Team." + Team + ".Ctc"))
				{
					PTTeam.setCtf(Team, GetCoord(TeamConf, "Team." + Team + ".Ctc"));
				}
			}
		}
		
		if(InvConf.contains("Inv"))
		{
			for(String Name : InvConf.getConfigurationSection("Inv").getKeys(false))
			{
				PTPlayer.setPlayerInv(Name, InvConf.getList("Inv." + Name + ".Inv").toArray(new ItemStack[0]));
				PTPlayer.setPlayerArm(Name, InvConf.getList("Inv." + Name + ".Arm").toArray(new ItemStack[0]));
			}
		}
		
		// Runs after the files are loaded, so the data is ready before any command executor is
		// registered.
		setupPermissions();
		//recuperation et affichage des donnees du descripteur
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info("[" + pdfFile.getName() + "] version " + pdfFile.getVersion() + " is enabled!" );
		// Each command name must be declared in the plugin description; getCommand returns null
		// for an undeclared one.
		getCommand("team").setExecutor(new PlayerTeamCommand(this));
		getCommand("area").setExecutor(new PlayerAreaCommand(this));
		getCommand("flag").setExecutor(new PlayerFlagCommand(this));
		
	}
	
	//***************************************************************Fonction du Plugin********************************************************************//	
	
	public boolean TeamExist(String Name) //fonction de detection d'une equipe
	{
		// Team names are matched as exact keys, case-sensitively, while membership checks compare
		// team names ignoring case.
		if(!TeamConf.contains("Team")) //S'il existe un tableau "Team"
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name)) //Si ce tableau integre le nom d'une equipe
		{
			return false;
		}
		
		return true;
	}
	
	public boolean AreaExist(String Name) //fonction de detection d'une zone
	{
		if(!AreaConf.contains("Area")) //S'il existe un tableau "Area"
		{
			return false;
		}
		
		if(!AreaConf.contains("Area." + Name)) //Si ce tableau integre le nom d'une zone
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * A missing team or a missing Pvp key both read as false.
	 */
	public boolean GetPvp(String Name) //fonction de detection du PvP d'une equipe
	{
		if(!TeamConf.contains("Team")) //S'il existe un tableau "Team"
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name)) //Si ce tableau integre le nom d'une equipe
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name + ".Pvp")) //Si le nom d'equipe integre un Pvp
		{
			return false;
		}
		
		return TeamConf.getBoolean("Team." + Name + ".Pvp"); //Sortie de la fonction sur le booleen Pvp
	}
	
	/**
	 * A missing team or a missing Drops key both read as false.
	 */
	public boolean GetDrops(String Name) //fonction de detection des Drops d'une equipe
	{
		if(!TeamConf.contains("Team")) //S'il existe un tableau "Team"
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name)) //Si ce tableau integre le nom d'une equipe
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name + ".Drops")) //Si le nom d'equipe integre un Drops
		{
			return false;
		}
		
		return TeamConf.getBoolean("Team." + Name + ".Drops"); //Sortie de la fonction sur le booleen Drops
	}
	
	public void SetDrops(Player player, String TeamName) //fonction de management d'inventaire
	{
		// Drops copies of every non-empty stack at the player's feet. The inventory itself is not
		// changed here.
		Boolean Drops = GetDrops(TeamName); //sortie de la fonction Drops
		if(Drops) //Si cette fonction est true
		{
			ItemStack[] Items = player.getInventory().getContents(); //recuperation de tout les iteams de l'inventaire du Player
			for(int i=0; i<Items.length; i++) //Boucles de recherche de stack d'item : tant que i inferieur a la taille de la variable Items
			{
				ItemStack is = Items[i]; //charge le stack d'item dans une valeur tampon
				if(is != null && is.getAmount() > 0) //Si la valeur tampon n'est pas null et ....
				{
					player.getWorld().dropItemNaturally(player.getLocation(), is); //fait tomber la valeur
				}
			}
		}
	}
	
	public boolean GetItem(String Name) //fonction de detection des Items d'une equipe
	{
		if(!TeamConf.contains("Team")) //S'il existe un tableau "Team"
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name)) //Si ce tableau integre le nom d'une equipe
		{
			return false;
		}
		
		if(!TeamConf.contains("Team." + Name + ".Item")) //Si le nom d'equipe integre un Item
		{
			return false;
		}
		
		// An Item value of exactly "0" marks the kit as disabled. Any other value, including the
		// Type and Amount sections, counts as enabled.
		if("0".equals(TeamConf.getString("Team." + Name + ".Item"))) //Si l'Item de l'equipe est desactive
		{
			return false;
		}
		
		return true; //Sortie de la fonction sur le booleen Item
	}
	
	/**
	 * Replaces the player's inventory with the team kit, but only when GetItem allows it.
	 */
	public void SetItem(Player player, String TeamName)// fonction de management d'inventaire
	{
		Boolean Items = GetItem(TeamName); //sortie de la fonction Item
		if(Items) //Si cette fonction est true
		{
			ItemStack[] invent = new ItemStack[36]; //invent correspond a un tableau dans lequel on va mettre les iteam a faire apparaitre dans l'inventaire du Player
			for(int i=0; i<36; i++) //pour i allant de 0 a 35
			{
				// Slots 0 to 35 are rebuilt from Type.i and Amount.i. For example, Type.3 = STONE
				// and Amount.3 = 64 puts 64 stone in slot 3.
				Material m = Material.getMaterial(TeamConf.getString("Team." + TeamName + ".Item.Type." + i, Material.AIR.toString())); //recupere le type d'item enregistre pour cette case sinon AIR
				int amount = TeamConf.getInt("Team." + TeamName + ".Item.Amount." + i, 0); //recupere le nombre d'iteams enregistre pour cette case sinon 0
				// A missing entry falls back to AIR and 0, so any slot not saved ends up empty.
				if(m!=Material.AIR && amount>0) //si le materiel est different de AIR et ...
				{
					invent[i] = new ItemStack(m, amount); //rajoute un nouveau materiel avec la formule nombre d'item associe au materiel associe
				}
				else //ladite condition n'est pas verifiee
				{
					invent[i] = null; //rajoute null
				}
			}
			// The whole 36-slot array replaces the current contents, so items the player held in
			// those slots are gone.
			player.getInventory().setContents(invent); //Reconstruit le tableau dans l'inventaire du Player
		}
	}
	
	/**
	 * Stores each stack under its array index, so slot numbers round-trip with SetItem. Empty
	 * slots are written as AIR with amount 0.
	 */
	public void SaveItem(String TeamName, ItemStack[] iss) //fonction de sauvegarde de l'inventaire de l'equipe
	{
		int index = 0; //creation et initialisation d'un index a 0
		for (ItemStack is : iss) //pour chaque stack d'item ...
		{
			if (is != null) //... n'est pas null
			{
				TeamConf.set("Team." + TeamName + ".Item.Type." + index, iss[index].getType().toString()); //enregistre le type de materiel dans le tableau Team
				TeamConf.set("Team." + TeamName + ".Item.Amount." + index, iss[index].getAmount()); //enregistre le nombre d'item dans l'equipe
			}
			
			else //ladite condition n'es pas validee
			{
				TeamConf.set("Team." + TeamName + ".Item.Type." + index, Material.AIR.toString()); //enregistre AIR dans le tableau Team
				TeamConf.set("Team." + TeamName + ".Item.Amount." + index, 0); //enregistre 0 items dans l'equipe
			}
			
			// The index keeps counting past 35 for longer arrays, but SetItem only ever reads 0 to
			// 35.
			index++; //incrementation de l'index
		}
		try
		{
			// Writes the whole team file, not just this team's kit. A failed write is only
			// printed, and the in-memory values stay changed.
			TeamConf.save(TeamFile); //atualisation du fichier Team
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when the member has a non-null Team value. Whether that team still exists in the
	 * team file is not checked.
	 */
	public boolean PlayerInTeam(String Name) //fonction de detection d'un player dans un equipe
	{
		if(!MemberConf.contains("Member")) //si existe un tableau fichier Membre
		{
			return false;
		}
		
		if(!MemberConf.contains("Member." + Name)) //si ce tableau integre un membre
		{
			return false;
		}
		
		if(!MemberConf.contains("Member." + Name + ".Team")) //si le nom du membre fait partie du tableau Team
		{
			return false;
		}
		
		if(MemberConf.getString("Member." + Name + ".Team") == null) //si ne correspond a aucun membre
		{
			return false;
		}
		
		return true; //Sortie de la fonction sur le booleen Team
	}
	
	public void TpTo(Player name, Location Coord) //Fonction de teleportation d'un player a une position
	{
		// Does nothing for a player who is no longer online.
		if(this.getServer().getPlayerExact(name.getName()) == null) //si le Player n'est pas connecte
		{
			return;
		}
		
		String Team = GetTeam(name.getName()); //recupere le nom de l'equipe du player
		if(Team != null) //si le Player a une equipe
		{
			// A Flag value of "0" means the team has no flag. Otherwise the stored item replaces
			// whatever helmet the player wears.
			if(this.TeamConf.contains("Team." + Team + ".Flag")) //si l'equipe a un drapeau
			{
				if(!"0".equals(TeamConf.getString("Team." + Team + ".Flag")))
				{
					name.getInventory().setHelmet(TeamConf.getItemStack("Team." + Team + ".Flag")); //ajout de l'item en tete
				}
			}
		}
		
		// The helmet is set before teleporting, so the player arrives already wearing the flag.
		name.teleport(Coord); //teleporte le Player selon les coordonnees
	}
	
	/**
	 * Returns null if any level of Member.<name>.Team is absent. The stored spelling is returned
	 * as is, so its case may differ from the team's key.
	 */
	public String GetTeam(String name) //fonction de detection du nom de l'equipe
	{
		if(!MemberConf.contains("Member")) //si il existe un tableau du fichier Membre
		{
			return null;
		}	
		
		if(!MemberConf.contains("Member." + name)) //si dans le fichier Membre s'il existe un tableau portant ce nom
		{
			return null;
		}	
		
		if(!MemberConf.contains("Member." + name + ".Team")) //si dans le tableau il y'a une equipe
		{
			return null;
		}	
		
		if(MemberConf.getString("Member." + name + ".Team") == null) //si la chaine d'une recuperation d'equipe par Membre existe
		{
			return null;
		}	
		
		return MemberConf.getString("Member." + name + ".Team"); //renvoi la chaine du tableau souhaite
	} 
	
	/**
	 * Each team line shows its member count, and the count matches members ignoring case.
	 */
	public void GetTeamList(Player player) //fonction de recuperation de liste d'equipe
	{
		if(!TeamConf.contains("Team")) //si il n'existe pas un tableau d'equipe
		{
			player.sendMessage(CMessage + "No team detected."); //affichage du message
			return;
		}	
		
		if(TeamConf.getConfigurationSection("Team").getKeys(false).isEmpty()) //si la section Team ne contient aucune equipe
		{
			player.sendMessage(CMessage + "No team detected."); //affichage du message
			return;
		}	
		
		Set<String> Teams = TeamConf.getConfigurationSection("Team").getKeys(false); //noms des equipes
		Iterator<String> i = Teams.iterator(); //parcours des noms d'equipe
		while (i.hasNext()) //tant qu'il reste une equipe
		{
			String Team = i.next(); //recuperation du nom de l'equipe suivante
			player.sendMessage(CName + Team + CMessage + " ( " + CName + GetMemberNumber(Team) + CMessage +" Players )"); //Affichage du message pour le player dans le chat
		}
	}
	
	/**
	 * Messages every online member whose team matches ignoring case. Offline members are skipped,
	 * because getPlayerExact returns null for them.
	 */
	public void PlayerJoin(String Name, String Team) //fonction de broadcast de l'arrivee d'un player
	{
		if(!MemberConf.contains("Member")) //s'il existe un tableau du fichier de memebres
		{
			return;
		}	
		
		if(MemberConf.getConfigurationSection("Member").getKeys(false) == null) //si la section Member ne contient aucun membre
		{
			return;
		}	
		
		Set<String> Members = MemberConf.getConfigurationSection("Member").getKeys(false); //noms des membres
		Iterator<String> i = Members.iterator(); //parcours des noms de membre
		while (i.hasNext()) //tant qu'il reste un membre
		{
			String Member = i.next(); //recuperation du nom du membre suivant
			if(MemberConf.contains("Member." + Member + ".Team")) //si il y a un tableau d'equipe sous le nom du joueur
			{
				String TeamName = MemberConf.getString("Member." + Member + ".Team"); //recuperation du nom de l'equipe
				if(TeamName.equalsIgnoreCase(Team)) //si l'equipe du membre correspond a Team (sans tenir compte de la casse)
				{
					Player cible = Bukkit.getPlayerExact(Member); //recuperation du Player par son nom
					if(cible != null) //s'il a ete definit ...
					{
						cible.sendMessage(CName + Name + CMessage+ " join your team."); //envoi d'un message a la cible dans la chat
					}
				}
			}
		}
	}
	
	/**
	 * Same recipients as PlayerJoin; only the message text differs.
	 */
	public void PlayerKick(String Name, String Team) //fonction de broadcast d'un player kick d'une equipe
	{
		if(!MemberConf.contains("Member")) //s'il existe un tableau du fichier de memebres
		{
			return;
		}	
		
		if(MemberConf.getConfigurationSection("Member").getKeys(false) == null) //si la section Member ne contient aucun membre
		{
			return;
		}	
		
		Set<String> Members = MemberConf.getConfigurationSection("Member").getKeys(false); //noms des membres
		Iterator<String> i = Members.iterator(); //parcours des noms de membre
		while (i.hasNext()) //tant qu'il reste un membre
		{
			String Member = i.next(); //recuperation du nom du membre suivant
			if(MemberConf.contains("Member." + Member + ".Team")) //si il y a un tableau d'equipe sous le nom du joueur
			{
				String TeamName = MemberConf.getString("Member." + Member + ".Team"); //recuperation du nom de l'equipe
				if(TeamName.equalsIgnoreCase(Team)) //si l'equipe du membre correspond a Team (sans tenir compte de la casse)
				{
					Player cible = Bukkit.getPlayerExact(Member); //recuperation du Player par son nom
					if(cible != null) //s'il a ete definit ...
					{
						cible.sendMessage(CName + Name + CMessage + " was kicked from your party."); //envoi d'un message a la cible dans la chat
					}
				}
			}
		}
	}
	
	/**
	 * Same recipients as PlayerJoin; only the message text differs.
	 */
	public void PlayerLeave(String Name, String Team) //fonction de broadcast du depart d'un Player
	{
		if(!MemberConf.contains("Member")) //s'il existe un tableau du fichier de memebres
		{
			return;
		}	
		
		if(MemberConf.getConfigurationSection("Member").getKeys(false) == null) //si la section Member ne contient aucun membre
		{
			return;
		}	
		
		Set<String> Members = MemberConf.getConfigurationSection("Member").getKeys(false); //noms des membres
		Iterator<String> i = Members.iterator(); //parcours des noms de membre
		while (i.hasNext()) //tant qu'il reste un membre
		{
			String Member = i.next(); //recuperation du nom du membre suivant
			if(MemberConf.contains("Member." + Member + ".Team")) //si il y a un tableau d'equipe sous le nom du joueur
			{
				String TeamName = MemberConf.getString("Member." + Member + ".Team"); //recuperation du nom de l'equipe
				if(TeamName.equalsIgnoreCase(Team)) //si l'equipe du membre correspond a Team (sans tenir compte de la casse)
				{
					Player cible = Bukkit.getPlayerExact(Member); //recuperation du Player par son nom
					if(cible != null) //s'il a ete definit ...
					{
						cible.sendMessage(CName + Name + CMessage + " leave your party."); //envoi d'un message a la cible dans la chat
					}
				}
			}
		}
	}

	/**
	 * Returns coloured "Nobody." when no member matches. Otherwise names come in key order, such
	 * as "p1, p2".
	 */
	public String GetMemberList(String Team) //fonction de construction de la chaine de joueur pour une equipe
	{
		String MemberList = CMessage + "Nobody."; //initialisation de la chaine de membres
		if(!MemberConf.contains("Member")) //s'il existe un tableau du fichier de memebres
		{
			return MemberList;
		}	
		
		if(MemberConf.getConfigurationSection("Member").getKeys(false) == null) //si la section Member ne contient aucun membre
		{
			return MemberList;
		}	
		
		Set<String> Members = MemberConf.getConfigurationSection("Member").getKeys(false); //noms des membres
		Iterator<String> i = Members.iterator(); //parcours des noms de membre
		int id=0; //nombre de membres trouves
		while (i.hasNext()) //tant qu'il reste un membre
		{
			String Member = i.next(); //recuperation du nom du membre suivant
			if(MemberConf.contains("Member." + Member + ".Team")) //si il y a un tableau d'equipe sous le nom du joueur
			{
				String TeamName = MemberConf.getString("Member." + Member + ".Team"); //recuperation du nom de l'equipe
				if(TeamName.equalsIgnoreCase(Team)) //si l'equipe du membre correspond a Team (sans tenir compte de la casse)
				{
					id++; //un membre de plus
					if(id==1) //premier membre trouve
					{
						MemberList = CName + Member; //MemberList est prise par la nouvelle chaine
					}
					
					else //membres suivants
					{
						MemberList = MemberList + CMessage + ", " + CName + Member; //ajout du membre a la liste
					}
				}
			}
		}
		
		return MemberList; // sortie de la chaine 
	}
	
	/**
	 * Counts members whose team equals Team ignoring case, and returns 0 when the member file has
	 * no entries.
	 */
	public int GetMemberNumber(String Team) //fonction de comptage de players dans l'equipe
	{
		int id = 0; //compteur de membres a 0
		if(!MemberConf.contains("Member")) //s'il existe un tableau du fichier de memebres
		{
			return id;
		}	
		
		if(MemberConf.getConfigurationSection("Member").getKeys(false) == null) //si la section Member ne contient aucun membre
		{
			return id;
		}	
		
		Set<String> Members = MemberConf.getConfigurationSection("Member").getKeys(false); //noms des membres
		Iterator<String> i = Members.iterator(); //parcours des noms de membre
		while (i.hasNext()) //tant qu'il reste un membre
		{
			String Member = i.next(); //recuperation du nom du membre suivant
			if(MemberConf.contains("Member." + Member + ".Team")) //si il y a un tableau d'equipe sous le nom du joueur
			{
				String TeamName = MemberConf.getString("Member." + Member + ".Team"); //recuperation du nom de l'equipe
				if(TeamName.equalsIgnoreCase(Team)) //si l'equipe du membre correspond a Team (sans tenir compte de la casse)
				{
					id++; //un membre de plus
				}
			}
		}
		
		return id; //sortie du compteur
	}
	
	/**
	 * Finds which stored area or areas contain the player's block position. Returns null when no
	 * areas are defined.
	 */
	public String GetArea(Player player, Boolean Mult) //fonction de recuperation de la ou des zones du Player
	{
		if(!AreaConf.contains("Area")) //si aucune zone n'a ete definie
		{
			return null; //renvoi null
		}	
		Location Loc = player.getLocation(); //initialisation de Loc par la localisation du Player
		String Name = null; //initialisation d'une valeur nom a null
		int X, Y, Z; //definition de coord X,Y,Z de type int
		// The block under the player: X -0.5 gives -1.
		X = Loc.getBlockX(); //recuperation de la position X sur la map par int sur Loc en x
		Y = Loc.getBlockY(); //meme chose pour Y
		Z = Loc.getBlockZ(); //same pour Z
		String NW = Loc.getWorld().getName(); //recuperation du nom du world du Player
		int X1, Y1, Z1; //creation des coord X,Y,Z pour la premiere selection
		int X2, Y2, Z2; //creation des coord X,Y,Z pour la seconde selection
		String W1 = null; //nom du world de la premiere selection
		String W2 = null; //pareil pour la seconde selection
		int id = 0; //index a 0
		Set<String> Areas = AreaConf.getConfigurationSection("Area").getKeys(false); //noms des zones
		Iterator<String> i = Areas.iterator(); //parcours des noms de zone
		while (i.hasNext()) //tant qu'il reste une zone
		{
			String Area = i.next(); //recuperation du nom de la zone suivante
			X1 = AreaConf.getInt("Area." + Area + ".Coord1.X"); //recuperation des coord pour la premiere selection
			Y1 = AreaConf.getInt("Area." + Area + ".Coord1.Y"); //pareil pour le Y
			Z1 = AreaConf.getInt("Area." + Area + ".Coord1.Z"); //pareil pour le Z
			W1 = AreaConf.getString("Area." + Area + ".Coord1.World"); //recuperation du nom du world pour lequel la premiere selection a ete faite
			X2 = AreaConf.getInt("Area." + Area + ".Coord2.X"); //recuperation des coord pour la seconde selection
			Y2 = AreaConf.getInt("Area." + Area + ".Coord2.Y"); //pareil pour le Y
			Z2 = AreaConf.getInt("Area." + Area + ".Coord2.Z"); //pareil pour le Z
			W2 = AreaConf.getString("Area." + Area + ".Coord2.World"); //recuperation du nom du world pour lequel la seconde selection a ete faite
			boolean inside = true; //le Player est dans la zone jusqu'a preuve du contraire
			// Corners may be stored in either order; bounds are inclusive on both ends. Corners at
			// X 10 and X 2 match any X from 2 to 10.
			if (X1 > X2) //si le point X de la premiere selection est superieur au point X de la seconde
			{
				if(X > X1 || X < X2) //si la position X est hors des bornes
				{
					inside = false; //hors de la zone
				}
			}
			
			else //bornes dans l'autre sens
			{
				if(X < X1 || X > X2) //meme chose mais inverse
				{
					inside = false; //hors de la zone
				}
			}
			
			if(inside) //si le Player est toujours dans la zone
			{
				if (Y1 > Y2) //same
				{
					if(Y > Y1 || Y < Y2) //pareil
					{
						inside = false; //hors de la zone
					}
				}
				
				else //pareil mais inverse
				{
					if(Y < Y1 || Y > Y2) //pareil
					{
						inside = false; //hors de la zone
					}
				}
				
				if(inside) //si le Player est toujours dans la zone
				{
					if (Z1 > Z2)
					{
						if(Z > Z1 || Z < Z2)
						{
							inside = false;
						}
					}
					else
					{
						if(Z < Z1 || Z > Z2)
						{
							inside = false;
						}
					}
					// The world checks run only once X and Y have passed. Both corners and the
					// player must share one world, compared ignoring case.
					if(!W1.equalsIgnoreCase(W2)) //les deux selections doivent etre dans le meme world
					{
						inside = false;
					}
					if(!W1.equalsIgnoreCase(NW)) //le Player doit etre dans le world de la zone
					{
						inside = false;
					}
					if(inside) //le Player est dans la zone
					{
						// With Mult, every matching area is joined with ", " in key order, such as
						// "a, b". Without it, only the last match in key order is kept.
						if(Mult) //liste de toutes les zones
						{
							if(id != 0)
							{
								Name = Name + ", " + Area;
							}
							
							else
							{
								Name = Area;
								id++;
							}
						}
						
						else //seulement la derniere zone trouvee
						{
							Name = Area;
						}
					}
				}
			}
		}
		// Null when no area holds the player.
		return Name;
	}
	
	/**
	 * The team must exist under its exact key, but the member's stored team is then compared
	 * ignoring case.
	 */
	public boolean IfPlayerTeam(String Name, String Team) //fonction de verification de l'equipe du Player
	{
		if(!TeamConf.contains("Team")) //si le fichier equipe n'as pas ete defini
		{
			return false; //renvoi false
		}
		
		if(!TeamConf.contains("Team." + Team)) //si l'equipe n'existe pas
		{
			return false; //renvoi false
		}
		
		if(!MemberConf.contains("Member")) //si le fichier Membre n'as pas ete defini
		{
			return false; //renvoi false
		}
		
		if(!MemberConf.contains("Member." + Name)) //si le Membre n'a pas d'equipe
		{
			return false; //renvoi false
		}
		
		if(!MemberConf.contains("Member." + Name + ".Team")) //si le Membre n'as pas de nom au sein de l'equipe
		{
			return false; //renvoi false
		}
		
		if(MemberConf.getString("Member." + Name + ".Team") == null) //si le Membre n'as pas de nom au sein d'une equipe defini
		{
			return false; //renvoi false
		}
		
		if(MemberConf.getString("Member." + Name + ".Team").equalsIgnoreCase(Team)) //si le nom transmis dans la commande est le meme que celui de l'equipe du Membre
		{
			return true; //success
		}
		
		return false; //renvoi false
	}
	
	/**
	 * Coordinates are read as strings, so a value stored as a number or as text both pass to
	 * parseLocation.
	 */
	public Location GetSpawn(String TeamName) //recuprer la position du spawn de l'equipe
	{
		String X = TeamConf.getString("Team." + TeamName + ".Spawn.X"); //recuperation du X
		String Y = TeamConf.getString("Team." + TeamName + ".Spawn.Y"); //recuperation du Y
		String Z = TeamConf.getString("Team." + TeamName + ".Spawn.Z"); //recuperation du Z
		String W = TeamConf.getString("Team." + TeamName + ".Spawn.World"); //recuperation du W
		Location Loc = parseLocation(W, X, Y ,Z); //recuperation de la position
		return Loc; //renvoi la position
	}
	
	/**
	 * Returns null when the world is not loaded on the server or a coordinate cannot be read as a
	 * number.
	 */
	public Location parseLocation(String world, String x, String y, String z) //conversion des chaines en une position dans le world
	{
		World w = Bukkit.getServer().getWorld(world); //creation d'une valeur tampon w de world
		if (w == null) //si la valeur du world est nulle
		{
			return null;
		}
		
		double xx, yy, zz; //creation des coord du Spawn
		try
		{
			xx = Double.parseDouble(x); //positionne la valeur X
			yy = Double.parseDouble(y); //positionne la valeur Y
			zz = Double.parseDouble(z); //positionne la valeur Z
		}
		
		catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
			return null;
		}
		
		return new Location(w, xx, yy, zz); //sortie du spawn
	}
	
	/**
	 * Reads the X, Y, Z and World keys under Path, as GetSpawn does for a team spawn.
	 */
	public Location GetCoord(FileConfiguration Conf, String Path)
	{
		return parseLocation(Conf.getString(Path + ".World"), Conf.getString(Path + ".X"), Conf.getString(Path + ".Y"), Conf.getString(Path + ".Z"));
	}
	
	public Location LoadPos(Player player) // position saved by /team join
	{
		return GetCoord(InvConf, "Inv." + player.getName());
	}
	
	public void SaveConf(FileConfiguration Conf, File file)
	{
		try
		{
			Conf.save(file);
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void clearinv(Player player)
	{
		player.getInventory().clear();
		player.getInventory().setArmorContents(null);
	}
	
	public boolean Interact(String Area)
	{
		return PTArea.getInteract(Area);
	}
	
	/**
	 * Path "Team." gives the team kit, "Class." the class kit held in PTClass.
	 */
	public void SetItem(Player player, String Name, String Path)
	{
		if(Path.equals("Team."))
		{
			SetItem(player, Name);
		}
		
		else if(Path.equals("Class.") && PTClass.asInv(Name))
		{
			player.getInventory().setContents(PTClass.getItem(Name));
			player.getInventory().setArmorContents(PTClass.getArmor(Name));
		}
	}
	
	/**
	 * Sends Message to every online player whose match area is Area, ignoring case.
	 */
	public void Annonce(String Area, String Message)
	{
		if(Area == null)
		{
			return;
		}
		
		for(Player cible : getServer().getOnlinePlayers())
		{
			if(Area.equalsIgnoreCase(PTPlayer.getArea(cible.getName())))
			{
				cible.sendMessage(Message);
			}
		}
	}
	
	/**
	 * Puts the team's flag block (type and data of its flag item) back at its Ctc location.
	 */
	public void PlaceFlag(String Team)
	{
		Location Loc = PTTeam.getCtf(Team);
		ItemStack Item = PTTeam.getFlag(Team);
		if(Loc == null || Item == null)
		{
			return;
		}
		
		Block block = Loc.getBlock();
		block.setType(Item.getType());
		block.setData(Item.getData().getData());
	}
	
	/**
	 * A player carrying a flag loses it and the flag block stands again; with Annonce the
	 * player's area is told.
	 */
	public void Flag(Player player, boolean Annonce)
	{
		String Team = asFlag.remove(player);
		if(Team == null)
		{
			return;
		}
		
		PlaceFlag(Team);
		if(Annonce)
		{
			Annonce(PTPlayer.getArea(player.getName()), CFlag + "The " + CName + Team + CFlag + " flag is back.");
		}
	}
	
	public void resetFlag(String Area)
	{
		if(Area == null)
		{
			return;
		}
		
		for(String Team : new String[] {"1" + Area, "2" + Area})
		{
			asFlag.values().removeAll(Collections.singleton(Team));
			PlaceFlag(Team);
		}
	}
	
	/**
	 * Once nobody is left in the area, both sides' points go back to 0 and its mines are removed.
	 */
	public void AreaReset(String Area)
	{
		if(Area == null)
		{
			return;
		}
		
		for(String Name : PTPlayer.getList())
		{
			if(Area.equalsIgnoreCase(PTPlayer.getArea(Name)))
			{
				return;
			}
		}
		
		PTTeam.setPoint("1" + Area, 0);
		PTTeam.setPoint("2" + Area, 0);
		PTArea.remClay(Area);
	}
	
	/**
	 * Ends the game when either side has reached the area's objective: the winner is told, the
	 * points and flags are reset and true is returned.
	 */
	public boolean EndCtc(String Area)
	{
		int Obj = PTArea.getObj(Area);
		int T1 = PTTeam.getPoint("1" + Area);
		int T2 = PTTeam.getPoint("2" + Area);
		if(T1 < Obj && T2 < Obj)
		{
			return false;
		}
		
		String Winner = (T1 >= Obj) ? ChatColor.RED + "RedTeam" : ChatColor.BLUE + "BlueTeam";
		Annonce(Area, Winner + CFlag + " wins the game !");
		PTTeam.setPoint("1" + Area, 0);
		PTTeam.setPoint("2" + Area, 0);
		resetFlag(Area);
		return true;
	}
	
	public void GameConf(String Team, Player killer)
	{
		PTTeam.setPoint(Team, PTTeam.getPoint(Team) + 1);
		EndCtc(PTPlayer.getArea(killer.getName()));
	}
	
	/**
	 * A death with no killer: with Death the death is counted, and in a Dm area the other side
	 * gains a point.
	 */
	public void SetScore(Player player, String Type, boolean Death)
	{
		String Name = player.getName();
		if(Death)
		{
			int Deaths = PTPlayer.getDeath(Name) + 1;
			PTPlayer.setDeath(Name, Deaths);
			MemberConf.set("Member." + Name + ".Death", Deaths);
			SaveConf(MemberConf, MemberFile);
		}
		
		if(Type.equalsIgnoreCase("Dm"))
		{
			String Area = PTPlayer.getArea(Name);
			GameConf(PTPlayer.getTeam(Name).equalsIgnoreCase("1" + Area) ? "2" + Area : "1" + Area, player);
		}
	}
	
	public void setLvl(String Team, String Area, int Lvl)
	{
		for(String Name : PTPlayer.getList())
		{
			if(Team.equalsIgnoreCase(PTPlayer.getTeam(Name)) && Area.equalsIgnoreCase(PTPlayer.getArea(Name)))
			{
				PTPlayer.setLvl(Name, Lvl);
			}
		}
	}
}

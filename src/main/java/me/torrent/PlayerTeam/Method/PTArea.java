/*
 * Keeps every game area's settings in static maps keyed by area name, so the state is shared
 * across the whole server process and lasts only while the class is loaded. An area exists once it
 * has an Enable entry. New fills eight of the maps at once, while spawn protection, doors,
 * claymores and status flags are set separately and Remove leaves them alone. getArea walks the
 * corner maps to find which box holds a player's block, and checkArea matches a prefixed text
 * against the known names. Names are plain HashMap keys, so most lookups by name are
 * case-sensitive; checkArea, getClay and the world checks ignore case.
 */
package me.torrent.PlayerTeam.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PTArea {

	/**
	 * Its key set is the list of known areas: isExist, getAreaList and checkArea read only the
	 * keys, never the stored true or false.
	 */
	static HashMap<String, Boolean> Enable = new HashMap<String, Boolean>();
	static HashMap<String, String> Type = new HashMap<String, String>();
	static HashMap<String, Integer> Radius = new HashMap<String, Integer>();
	static HashMap<String, Boolean> Interact = new HashMap<String, Boolean>();
	static HashMap<String, Boolean> Class = new HashMap<String, Boolean>();
	static HashMap<String, Boolean> Statu = new HashMap<String, Boolean>();
	static HashMap<String, Integer> Obj = new HashMap<String, Integer>();
	static HashMap<String, Integer> SpawnProtect = new HashMap<String, Integer>();
	/**
	 * Keyed by block location, so one location holds at most one area name; a second setClay at
	 * the same spot replaces the first owner.
	 */
	static HashMap<Location, String> Claymore = new HashMap<Location, String>();
	static HashMap<String, Location> Coord1 = new HashMap<String, Location>();
	static HashMap<String, Location> Coord2 = new HashMap<String, Location>();
	static HashMap<String, Location> Door1 = new HashMap<String, Location>();
	static HashMap<String, Location> Door2 = new HashMap<String, Location>();
	/**
	 * Maps an area to the name of the area its door links to.
	 */
	static HashMap<String, String> DoorLink = new HashMap<String, String>();
	static HashMap<String, Integer> DoorId = new HashMap<String, Integer>();
		
	public static boolean isExist (String area) {
		return PTArea.Enable.containsKey(area);		
	}
	
	public static boolean asSpawnP (String area) {
		return PTArea.SpawnProtect.containsKey(area);		
	}
	
	/**
	 * Searches link targets rather than keys, so this is true when some door links to the area,
	 * even if the area has no door of its own.
	 */
	public static boolean asDoor (String area) {
		return PTArea.DoorLink.containsValue(area);		
	}
	
	/**
	 * Gives every new area a radius of 50 and class off; calling it again for an existing name
	 * overwrites these values and the coordinates.
	 */
	public static void New (String area, String type, Boolean interact, Integer obj, Location coord1, Location coord2) {
		PTArea.Enable.put(area, true);
		PTArea.Type.put(area, type);
		PTArea.Radius.put(area, 50);
		PTArea.Interact.put(area, interact);
		PTArea.Class.put(area, false);		
		PTArea.Obj.put(area, obj);
		PTArea.Coord1.put(area, coord1);
		PTArea.Coord2.put(area, coord2);
	}
	
	/**
	 * Clears only the eight maps that New fills; SpawnProtect, door, claymore and Statu entries
	 * for the name stay until setSpawnP with 0, delDoor or remClay removes them.
	 */
	public static void Remove (String area) {
		PTArea.Enable.remove(area);
		PTArea.Type.remove(area);
		PTArea.Radius.remove(area);
		PTArea.Interact.remove(area);
		PTArea.Class.remove(area);		
		PTArea.Obj.remove(area);
		PTArea.Coord1.remove(area);
		PTArea.Coord2.remove(area);
	}
	
	public static void setEnable (String area, Boolean enable) {
		PTArea.Enable.put(area, enable);
	}
	
	public static void setRadius (String area, Integer radius) {
		PTArea.Radius.put(area, radius);
	}
	
	public static void setInteract (String area, Boolean interact) {
		PTArea.Interact.put(area, interact);
	}

	public static void setClay (String area, Location location) {
		PTArea.Claymore.put(location, area);		
	}
	
	/**
	 * Compares names case-sensitively, so claymores stored under "Base" survive remClay("base")
	 * even though getClay("base") lists them. Removing through the iterator avoids a
	 * ConcurrentModificationException during the scan.
	 */
	public static void remClay (String area) {
		Iterator iter = Claymore.entrySet().iterator();		
		while (iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			String Value = ent.getValue().toString();
			if ( Value.equals(area) ) {
				iter.remove();
			}		
		}				
	}
	
	public static void setClass (String area, Boolean clazz) {
		PTArea.Class.put(area, clazz);
	}
	
	public static void setObj (String area, Integer obj) {
		PTArea.Obj.put(area, obj);
	}
	
	public static void setType (String area, String type) {
		PTArea.Type.put(area, type);
	}
	
	public static void setCoord1 (String area, Location loc) {
		PTArea.Coord1.put(area, loc);	
	}
	
	public static void setCoord2 (String area, Location loc) {
		PTArea.Coord2.put(area, loc);
	}
	
	/**
	 * Zero means no protection: the entry is deleted, so asSpawnP turns false and getSpawnP
	 * returns null.
	 */
	public static void setSpawnP (String area, Integer value) {
		if ( value != 0 ) {
		PTArea.SpawnProtect.put(area, value);
		} else {
		PTArea.SpawnProtect.remove(area);
		}
	}
	
	public static void setDoor1 (String area, Location loc) {
		PTArea.Door1.put(area, loc);
	}		

	public static void setDoor2 (String area, Location loc) {
		PTArea.Door2.put(area, loc);
	}
	
	public static void setDoorLink (String area, String link) {
		PTArea.DoorLink.put(area, link);
	}
	
	public static void setDoorId (String area, Integer id) {
		PTArea.DoorId.put(area, id);
	}
	
	public static void delDoor(String area) {
		PTArea.Door1.remove(area);
		PTArea.Door2.remove(area);
		PTArea.DoorLink.remove(area);
		PTArea.DoorId.remove(area);
	}

	/**
	 * Lists only areas whose DoorId has been set; setDoor1, setDoor2 or setDoorLink alone add no
	 * name here.
	 */
	public static List<String> getDoorList() {
		String Key;
		
		List<String> St = new ArrayList<String>();
		Iterator iter = DoorId.entrySet().iterator();
			
		while(iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			Key = ent.getKey().toString();
			if ( Key != null) {				
	 			 St.add(Key);
			}
		}		
		return St; 
	}
	
	/**
	 * Collects every claymore location whose owning area equals the name ignoring case; an empty
	 * list means none are placed.
	 */
	public static List<Location> getClay(String Area) {
		List<Location> St = new ArrayList<Location>();
		Iterator iter = Claymore.entrySet().iterator();		
		while (iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			Location Key = ((Location) ent.getKey());
			String Value = ent.getValue().toString();
			if ( Value.equalsIgnoreCase(Area) ) {
				St.add(Key);
				}			
			}				
		return St;
	}
	
	public static void rClay(Location loc) {
		Claymore.remove(loc);
	}
	
	public static void setStatu(String name, boolean value) {
		Statu.put(name, value);		
	}

	/**
	 * Order follows HashMap iteration, so the list is neither sorted nor in insertion order.
	 */
	public static List<String> getAreaList() {
		String Area;
		
		List<String> St = new ArrayList<String>();
		Iterator iter = Enable.entrySet().iterator();
			
		while(iter.hasNext()) {
			Map.Entry ent = (Map.Entry)iter.next();
			Area = ent.getKey().toString();
			if ( Area != null) {		
	 			 St.add(Area);
			}
		}		
		return St; 
	}
			
	public static Boolean getEnable (String area) {
		return PTArea.Enable.get(area);		
	}	
	
	public static String getType (String area) {
		return PTArea.Type.get(area);		
	}
	
	public static Integer getRadius (String area) {
		return PTArea.Radius.get(area);		
	}
	
	public static Boolean getInteract (String area) {
		return PTArea.Interact.get(area);		
	}
	
	public static Boolean getClass (String area) {
		// An unknown area (a player in no area) needs no class.
		return PTArea.Class.containsKey(area) && PTArea.Class.get(area);		
	}
	
	public static Integer getObj (String area) {
		return PTArea.Obj.get(area);		
	}
	
	public static Location getCoord1 (String area) {
		return PTArea.Coord1.get(area);		
	}
	
	public static Location getCoord2 (String area) {
		return PTArea.Coord2.get(area);		
	}
	
	/**
	 * True when the text is "1", "2" or "ffa" followed by an existing area name, ignoring case:
	 * for area "Fort", "2fort" and "FFAFort" match and "3Fort" does not. The loop keeps scanning
	 * after a match, so the result only says whether any area matched.
	 */
	public static boolean checkArea(String text) {
				 		 
		Iterator iter = Enable.entrySet().iterator();		
		boolean b = false;
		
		 while ( iter.hasNext() ) {
			 Map.Entry ent = (Map.Entry)iter.next();
			 String Area = ent.getKey().toString();
				 if ( ("1" + Area).equalsIgnoreCase(text)) {
		 			b = true;
		 		 } else {
		 			 	if ( ("2" + Area).equalsIgnoreCase(text)) {
		 		 			b = true;
		 			 	} else {
		 		 			if ( ("ffa" + Area).equalsIgnoreCase(text)) {
		 		 	 			b = true;
		 		 		 	}		 		 		 	
		 				}		
		 		 	}	
			 }		 		 
		return b;
	}
	
	// Returns the area whose box (Coord1..Coord2) contains the player; with Mult, all matching areas joined by ", "
	public static String getArea(Player player, Boolean Mult) {
		
		if ( Enable.toString() == null ) {
			return null;
		}
		
		Location Loc = player.getLocation();		
		String Name = null;
		int id = 0;
		int X, Y, Z;
		
		// The block under the player: x = -0.7 gives -1, x = 0.7 gives 0.
		X = Loc.getBlockX();
		Y = Loc.getBlockY();
		Z = Loc.getBlockZ();
		String NW = Loc.getWorld().getName();
		
		// Only areas with a first corner are scanned, and each of them must also have Coord2,
		// since both corners and their worlds are dereferenced.
		Iterator iter = PTArea.Coord1.entrySet().iterator();
		
		 while ( iter.hasNext() ) {
			 Map.Entry ent = (Map.Entry)iter.next();
			 String Area = ent.getKey().toString();
			 Location Coord1 = getCoord1(Area);
			 Location Coord2 = getCoord2(Area);			 			 	 			 		 
			 // The int cast drops the fraction toward zero, so a corner at x = 12.8 counts as 12
			 // and one at -3.5 as -3.
			 int X1 = (int) Coord1.getX();
			 int Y1 = (int) Coord1.getY();
			 int Z1 = (int) Coord1.getZ();
			 String W1 = Coord1.getWorld().getName();
			 int X2 = (int) Coord2.getX();
			 int Y2 = (int) Coord2.getY();			
			 int Z2 = (int) Coord2.getZ();	
			 String W2 = Coord2.getWorld().getName();
			 boolean inside = true;
			 
			 // Either corner may hold the larger value, and both bounds are inclusive: with X1 =
			 // 10 and X2 = 2, a player at X = 2 or X = 10 passes and X = 11 fails.
			 if ( X1 > X2 ) {
				 if ( X > X1  || X < X2 ) {
					 inside = false;
				 }
			 } else {
				 if ( X < X1 || X > X2 ) {
					inside = false;
				 }
			 }
			 
			 // Y and then Z are checked only while the box still holds, using the same two-way
			 // comparison.
			 if  (inside) {			 
				 if ( Y1 > Y2 ) {
					 if ( Y > Y1  || Y < Y2 ) {
						 inside = false;
					 }
				 } else {
					 if ( Y < Y1 || Y > Y2 ) {
						inside = false;
					 }
				 }

				 if  (inside) {			 
					 if ( Z1 > Z2 ) {
						 if ( Z > Z1  || Z < Z2 ) {
							 inside = false;
						 }
					 } else {
						 if ( Z < Z1 || Z > Z2 ) {
							inside = false;
						 }
					 }
					 
					 // Both corners must lie in the same world, and that world must be the
					 // player's, with names compared ignoring case.
					 if ( !(W1.equalsIgnoreCase(W2)) ) {
						 inside = false;
					 }
					 
					 if ( !(W1.equalsIgnoreCase(NW)) ) {
						 inside = false;
					 }
					 
					 // Without Mult the last match in map order wins, so with overlapping boxes
					 // the answer depends on iteration order; with Mult, id counts matches so that
					 // only the later ones are prefixed with ", ".
					 if ( inside ) {
						 if ( Mult ) {
							 if ( id != 0 ) {
							 	Name = Name + ", " + Area;
							 } else {
								 Name = Area;									 
							 }
						 id++;
						 } else {
							 Name = Area; 
						 }
					 }
				 }
			 }			 			
		}
		
		// Null when no box contains the player.
		return Name;
	}

	public static Integer getSpawnP(String area) {		
		return PTArea.SpawnProtect.get(area);
	}

	public static Location getDoor1(String area) {
		return PTArea.Door1.get(area);
	}
	
	public static Location getDoor2(String area) {
		return PTArea.Door2.get(area);
	}

	public static String getDoorLink(String area) {
		return PTArea.DoorLink.get(area);
	}

	public static Integer getDoorId(String area) {
		return PTArea.DoorId.get(area);
	}

	/**
	 * Reading an unknown name stores false for it, so this getter also adds entries to Statu.
	 */
	public static boolean getStatu(String name) {
		if ( !(Statu.containsKey(name)) ) {
			setStatu(name, false);
			return false;
		} else {
			return Statu.get(name);
		}
	}

}

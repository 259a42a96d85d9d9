// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerToggleSneakEvent): only what the PlayerTeam plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {
    public PlayerToggleSneakEvent(Player player) {
        super(player);
    }
}

// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent): only what the PlayerTeam plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, int damage) {
        super(damagee, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}

/*
 * Makes airdrop entities invulnerable by cancelling every damage event whose target carries the
 * "magicairdrops" scoreboard tag. The three handlers each cancel the same way, for attacks by
 * entities, by blocks and for all damage in general.
 */
package org.calrinex.magicAirdrops.Listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class shulkerEvents implements Listener {
    /**
     * HIGHEST priority runs after lower-priority listeners, so their handling cannot leave the
     * damage uncancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onDamageShulker(EntityDamageByEntityEvent e){
        if(e.getEntity().getScoreboardTags().contains("magicairdrops")) {
            e.setCancelled(true);
        }
    }

    /**
     * Bukkit also calls this handler for the by-entity and by-block subclasses, so it covers every
     * damage cause, including fall and fire.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onDamageOtherShulker(EntityDamageEvent e)
    {
        if(e.getEntity().getScoreboardTags().contains("magicairdrops")) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onDamageBlockShulker(EntityDamageByBlockEvent e)
    {
        if(e.getEntity().getScoreboardTags().contains("magicairdrops")) {
            e.setCancelled(true);
        }
    }
}

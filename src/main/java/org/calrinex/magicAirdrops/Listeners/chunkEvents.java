/*
 * Keeps each active airdrop's chunk state in step with the server's chunk loading. On load, an
 * airdrop whose chunk X, Z and world match the event is flagged as loaded, and only while the
 * plugin is enabled. On unload, every entity the airdrop spawned is removed: its block displays
 * and their riders, its shulkers, its text displays and its interaction entities. The airdrop's
 * lists are then cleared through clean(), and its loaded and models-created flags are reset.
 */
package org.calrinex.magicAirdrops.Listeners;

import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Objects.Airdrop;
import org.calrinex.magicAirdrops.Objects.Interaction;

public class chunkEvents implements Listener {

    @EventHandler
    private void onChunkLoad(ChunkLoadEvent event) {
        // With no active airdrops, or with the plugin disabled, the event is ignored, so no
        // airdrop is flagged during that time.
        if (MagicAirdrops.getPlugin().isEnabled() && !MagicAirdrops.getAirdropsActive().isEmpty()) {
            for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
                if (airdrop.getAirdropLocation() != null) {
                    // A match needs the chunk X and Z and the same World object, compared by
                    // reference. Equal coordinates in another world, such as the nether, do not
                    // count.
                    if (airdrop.getChunkX() == event.getChunk().getX()
                            && airdrop.getChunkZ() == event.getChunk().getZ()) {
                        if (airdrop.getWorld() == event.getChunk().getWorld()) {
                            // The flag is set, and the debug line written, only on the first load
                            // seen while the flag is false. Reloading an already flagged chunk
                            // changes nothing.
                            if (!airdrop.getChunkIsLoaded()) {
                                MagicAirdrops.debug(airdrop.getConfigID() + " Обнаружен чанк с аирдропом");
                                airdrop.setChunkIsLoaded(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
//    Проверка на выгрузку любых чанков в любом мире
    private void onChunkUnload(ChunkUnloadEvent event) {
        // No enabled or empty-list check is made here. An empty list simply skips the loop.
        for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
            if (event.getChunk().getX() == airdrop.getChunkX()
                    && event.getChunk().getZ() == airdrop.getChunkZ()) {
                if (event.getChunk().getWorld() == airdrop.getWorld()) {
                    if(airdrop.getMainBlockDisplays() != null && !airdrop.getMainBlockDisplays().isEmpty()) {
                        for (BlockDisplay blockDisplay : airdrop.getMainBlockDisplays()) {
                            // Riders are removed one by one before their block display. Removing a
                            // vehicle only dismounts its passengers, which would otherwise stay in
                            // the world.
                            for (Entity entity: blockDisplay.getPassengers()) {
                                entity.remove();
                            }
                            blockDisplay.remove();
                        }
                    }

                    if(airdrop.getShulkers() != null && !airdrop.getShulkers().isEmpty()) {
                        for (Shulker shulker : airdrop.getShulkers()) {
                            shulker.remove();
                        }
                    }

                    if(airdrop.getTexts() != null && !airdrop.getTexts().isEmpty()) {
                        for (TextDisplay textDisplay : airdrop.getTexts()) {
                            textDisplay.remove();
                        }
                    }

                    if(airdrop.getInteractions() != null && !airdrop.getInteractions().isEmpty()) {
                        for (Interaction interaction : airdrop.getInteractions()) {
                            // The wrapper's entity is removed from the world, but the wrapper
                            // objects stay in the list until clean() runs below.
                            interaction.getInteraction().remove();
                        }
                    }

                    // This runs after the removal loops, because those loops read the same lists
                    // that clean() is called to reset.
                    airdrop.clean();

                    if (airdrop.getChunkIsLoaded()) {
                        airdrop.setChunkIsLoaded(false);
                    }
                    // Clearing this flag with the loaded flag puts the airdrop back in its
                    // not-spawned state, so no removed entity is treated as still present.
                    if (airdrop.getModelsIsCreated()) {
                        airdrop.setModelsIsCreated(false);
                    }

                    MagicAirdrops.debug(airdrop.getConfigID() + " Чанк с аирдропом отгружен");
                }
            }
        }
    }
}

// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public class Shulker extends LivingEntity {
    private BlockFace attachedFace = BlockFace.DOWN;

    public void setAttachedFace(BlockFace face) {
        this.attachedFace = face;
    }
}

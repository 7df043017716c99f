// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.block;

public enum BlockFace {
    UP, DOWN
}

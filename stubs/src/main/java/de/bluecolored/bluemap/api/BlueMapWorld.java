// Stand-in for the BlueMap API (stubs/): a world and its maps.
package de.bluecolored.bluemap.api;

import java.util.Collection;

public class BlueMapWorld {
    private final Collection<BlueMapMap> maps;

    public BlueMapWorld(Collection<BlueMapMap> maps) { this.maps = maps; }

    public Collection<BlueMapMap> getMaps() { return maps; }
}

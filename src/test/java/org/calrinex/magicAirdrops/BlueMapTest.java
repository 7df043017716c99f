/*
 * Checks the BlueMap markers the plugin keeps. Each of the three worlds gets a marker set labelled
 * Events with key magicairdrops-<world>, and each active airdrop gets a POI whose label shows its
 * name and remaining time. A point disappears on removal or, for an airdrop set to hide, once it
 * activates. The same state must come back after a BlueMap reload and after a server restart.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.markers.Marker;
import de.bluecolored.bluemap.api.markers.MarkerSet;
import de.bluecolored.bluemap.api.markers.POIMarker;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.OptionalPlugins;

class BlueMapTest {
    @TempDir
    Path dir;

    /**
     * Uses the first map of the world. A missing world, map or set makes get() or next() throw, or
     * the method returns null, which fails the test.
     */
    private static MarkerSet markerSet(TestServer test, String world) {
        return BlueMapAPI.getInstance().get().getWorld(test.server.getWorld(world)).get().getMaps().iterator().next()
                .getMarkerSets().get("magicairdrops-" + world);
    }

    /**
     * Copies the overworld markers into a list so a test can index and count them.
     */
    private static List<Marker> points(TestServer test) {
        return List.copyOf(markerSet(test, "world").getMarkers().values());
    }

    @Test
    void eachAirdropGetsAPointThatFollowsItsLifetimeAndItsRemoval() throws Exception {
        TestServer test = TestServer.start(dir);
        for (String world : List.of("world", "world_nether", "world_the_end")) {
            assertEquals("Events", markerSet(test, world).getLabel());
        }
        test.console("magicairdrops summon common");
        Location spot = test.landed().get(0);
        test.server.tick(1);
        POIMarker point = (POIMarker) points(test).get(0);
        // The label is the bold name, a line break and the time left, which reads 10 m. 00 s. one
        // tick after summoning.
        assertEquals("<B>Common airdrop</B><BR/>10 m. 00 s.", point.getLabel());
        assertEquals(spot.getX(), point.getPosition().getX());
        assertEquals(spot.getZ(), point.getPosition().getZ());

        test.server.tick(200);
        assertEquals(1, points(test).size());
        String label = points(test).get(0).getLabel();
        assertNotEquals(point.getLabel(), label);
        // After 200 more ticks (10 seconds at 20 ticks a second) the minutes read 09. The single
        // marker's label is rewritten in place rather than a second marker being added.
        assertTrue(label.startsWith("<B>Common airdrop</B><BR/>09 m. "), label);

        // After a BlueMap reload, the sets and the point must exist again.
        OptionalPlugins.BlueMapPlugin.reload();
        test.server.tick(1);
        assertEquals("Events", markerSet(test, "world_the_end").getLabel());
        assertEquals(1, points(test).size());
        test.console("magicairdrops remove 0");
        assertTrue(points(test).isEmpty());
    }

    @Test
    void anAirdropThatHidesAfterActivationIsShownUntilThen() throws Exception {
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon rare");
        test.server.tick(1);
        assertEquals(1, points(test).size());
        assertTrue(points(test).get(0).getLabel().startsWith("<B>Rare airdrop</B>"));

        test.join("Steve", false, test.landed().get(0));
        // 60 * 21 - 10 = 1250 ticks. The point is still there ten ticks before the 1260-tick mark
        // and gone five ticks after it, which matches the rare airdrop hiding once it activates.
        test.server.tick(60 * 21 - 10);
        assertEquals(1, points(test).size());
        test.server.tick(15);
        assertTrue(points(test).isEmpty());
        test.server.tick(200);
        assertTrue(points(test).isEmpty());
        OptionalPlugins.BlueMapPlugin.reload();
        test.server.tick(1);
        assertTrue(points(test).isEmpty());
        // The hidden state survives a restart: the airdrop is restored but gets no point.
        test.restart();
        test.server.tick(1);
        assertTrue(points(test).isEmpty());
        assertEquals(1, test.landed().size());
    }
}

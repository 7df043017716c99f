/*
 * Checks the automatic summon timer and the weighted choice of a random summon. With minTimer and
 * maxTimer both 2, nothing has landed after 40 ticks and one airdrop has after 70, and the saved
 * next timer is 2 because equal bounds leave one possible roll. summonTimes runs the random summon
 * on its own server and returns the distinct kinds that landed.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimerTest {
    @TempDir
    Path dir;

    @Test
    void theTimerSummonsOneAirdropAndKeepsItsInterval() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("plugins/MagicAirdrops"));
        Files.writeString(folder.resolve("config.yml"), "configVersion: \"1.5\"\nminTimer: 2\nmaxTimer: 2\nallowedWorlds: [world]\n");
        TestServer test = TestServer.start(dir);
        test.server.tick(40);
        assertEquals(0, test.landed().size());
        test.server.tick(30);
        assertEquals(1, test.landed().size());
        assertTrue(test.logged("landed at"));
        test.restart();
        assertEquals(2, test.yaml("data/cash.yml").getInt("timer"));
    }

    @Test
    void aRandomSummonPicksByWeight() throws Exception {
        // With common weight -1 and rare 100, four summons all pick rare; with both weights
        // negative, none lands anything.
        assertEquals(List.of("Rare airdrop"), summonTimes(4, -1, 100));
        assertEquals(List.of(), summonTimes(10, -1, -5));
    }

    /** The names of the airdrops active after a number of random summons with these weights. */
    private List<String> summonTimes(int times, int commonWeight, int rareWeight) throws Exception {
        // Each weight pair gets its own folder, since both calls in one test share the same
        // temporary folder.
        Path folder = dir.resolve("weights" + commonWeight + rareWeight);
        TestServer.editAirdrops(folder, config -> {
            config.set("common.weight", commonWeight);
            config.set("rare.weight", rareWeight);
        });
        TestServer test = TestServer.start(folder);
        for (int i = 0; i < times; i++) {
            test.console("magicairdrops summon");
        }
        int from = test.server.getLog().size();
        // A negative rare weight is expected to leave no airdrops; otherwise each summon lands
        // one.
        assertEquals(rareWeight < 0 ? 0 : times, test.landed().size());
        // The list lines give the kind's name between ' - ' and ' World', and distinct keeps each
        // name once.
        return test.server.getLog().subList(from, test.server.getLog().size()).stream()
                .filter(line -> line.contains("ID: ")).map(line -> line.replaceAll(".* - (.*) World.*", "$1")).distinct().toList();
    }
}

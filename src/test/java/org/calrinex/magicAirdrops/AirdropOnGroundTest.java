/*
 * Tests what a landed airdrop does on the ground, each test on a fresh TestServer started in its
 * own temporary folder, sometimes after editing the airdrops config. A nearby player causes the
 * model to be built from vanilla commands, shulkers, a text display, an Interaction hitbox,
 * particles and cleared blocks. Once players leave, the lifetime runs out, the chunk unloads and
 * reloads, damage events fire or the remove command runs, each test checks which pieces go, stay
 * or come back.
 */
package org.calrinex.magicAirdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AirdropOnGroundTest {
    /**
     * JUnit supplies a new empty directory for each test, and it is handed to TestServer so config
     * edits never carry over to another test.
     */
    @TempDir
    Path dir;

    @Test
    void nearAPlayerTheModelIsBuiltRunsWhileInRangeAndGoesAtLifeTimeZero() throws Exception {
        TestServer.editAirdrops(dir, c -> {
            // A short lifetime so the airdrop has expired by the end of the test's ticking.
            c.set("common.lifeTime", 8);
            // Takes the first model command, drops its last two characters, and appends one more
            // zero-scale block_display tagged clear_2 plus those two closing characters again.
            // This puts the extra entry inside the command's final list.
            String model = c.getStringList("common.commands").get(0);
            c.set("common.commands", List.of(model.substring(0, model.length() - 2)
                    + ",{id:\"minecraft:block_display\",transformation:{translation:[-1f,-1f,0f],scale:[0f,0f,0f]},Tags:[\"clear_2\"]}]}"));
        });
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        // The first landed location is the airdrop just summoned; landed() later returning an
        // empty list shows it has gone.
        Location at = test.landed().get(0);
        int x = at.getBlockX(), y = at.getBlockY(), z = at.getBlockZ();
        World world = test.world();
        // A player standing on the spot puts the airdrop in range, which is what triggers the
        // model build.
        Player player = test.join("Steve", false, at);
        test.server.tick(100);
        // The model command is logged with the airdrop's block coordinates filled in.
        assertTrue(test.logged("[vanilla] summon block_display " + x + " " + y + " " + z + " {"));
        // The common model is expected to give two shulkers, one text display carrying the
        // configured name, and a hitbox tagged magicairdrops.
        assertEquals(2, test.entities(Shulker.class).size());
        assertEquals(List.of("Common airdrop"), test.entities(TextDisplay.class).stream().map(TextDisplay::getText).toList());
        assertTrue(test.entities(Interaction.class).get(0).getScoreboardTags().contains("magicairdrops"));
        assertTrue(world.getParticles().contains(Particle.DUST));
        // The flame command is centred on the block and one above it: block 10, 64, 5 gives 10.5
        // 65.0 5.5.
        assertTrue(test.logged("[vanilla] particle flame " + (x + 0.5) + " " + (y + 1.0) + " " + (z + 0.5)));
        // While the airdrop is up, the blocks on either side under the spot are expected to be
        // air.
        assertEquals(Material.AIR, world.getBlockAt(x + 1, y - 1, z).getType());
        assertEquals(Material.AIR, world.getBlockAt(x - 1, y - 1, z).getType());

        // Thirty blocks away is out of range. One tick is allowed so the plugin can notice before
        // the particle count is taken.
        player.teleport(at.clone().add(30, 0, 0));
        test.server.tick(1);
        int particles = world.getParticles().size();
        test.server.tick(80);
        // No particle is added while nobody is near, so emission depends on a player being in
        // range.
        assertEquals(particles, world.getParticles().size());
        // By now the lifetime has run out: the airdrop, every model entity and both cleared blocks
        // are gone or restored to grass.
        assertEquals(List.of(), test.landed());
        assertEquals(List.of(), world.getEntities());
        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(x + 1, y - 1, z).getType());
        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(x - 1, y - 1, z).getType());
    }

    @Test
    void inTheNetherTheModelCommandRunsInThatDimension() throws Exception {
        // Sends the common airdrop to the nether, so its model command must be wrapped in execute
        // in the_nether.
        TestServer.editAirdrops(dir, c -> c.set("common.worldName", "world_nether"));
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        Location at = test.landed().get(0);
        test.join("Steve", false, at);
        test.server.tick(60);
        assertTrue(test.logged("[vanilla] execute in minecraft:the_nether run summon block_display " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " {"));
        // Exactly one hitbox exists, it is in the nether, and the overworld has no entities.
        assertEquals(1, at.getWorld().getEntities().stream().filter(Interaction.class::isInstance).count());
        assertEquals(List.of(), test.world().getEntities());
    }

    @Test
    void unloadingTheChunkRemovesTheModelAndReloadingRebuildsItKeepingCounts() throws Exception {
        // Activation after one second lets the airdrop be opened within the 60 ticks that follow.
        TestServer.editAirdrops(dir, c -> c.set("common.activateTime", 1));
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        Location at = test.landed().get(0);
        World world = test.world();
        Player player = test.join("Steve", false, at);
        test.server.tick(60);
        test.call(new PlayerInteractEntityEvent(player, test.entities(Interaction.class).get(0)));
        test.server.tick(1);
        assertTrue(test.logged("[vanilla] say Steve opened the airdrop"));

        // Shifting right by 4 turns block coordinates into chunk coordinates; block x 37 is in
        // chunk 2. unloadChunk returns false if the unload failed.
        assertTrue(world.unloadChunk(at.getBlockX() >> 4, at.getBlockZ() >> 4));
        test.server.tick(60);
        assertEquals(List.of(), world.getEntities());

        // Loading the chunk again should make the plugin rebuild the model.
        world.getChunkAt(at.getBlockX() >> 4, at.getBlockZ() >> 4);
        test.server.tick(60);
        assertEquals(2, test.entities(Shulker.class).size());
        assertEquals(1, test.entities(TextDisplay.class).size());
        test.call(new PlayerInteractEntityEvent(player, test.entities(Interaction.class).get(0)));
        // The earlier opening is remembered across the rebuild, so the second open is refused with
        // the limit message.
        assertEquals(List.of("Common airdrop has nothing more for you"), TestServer.plain(player.getMessages()).stream().filter(m -> m.contains("nothing more")).toList());
    }

    @Test
    void damageToTaggedEntitiesIsCancelledAndToOthersNot() throws Exception {
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        Location at = test.landed().get(0);
        Player player = test.join("Steve", false, at);
        test.server.tick(60);
        Shulker shulker = test.entities(Shulker.class).get(0);
        var block = at.getBlock();
        // Damage to a model shulker is cancelled whether it has no cause, comes from an entity or
        // comes from a block.
        assertTrue(test.call(new EntityDamageEvent(shulker)).isCancelled());
        assertTrue(test.call(new EntityDamageByEntityEvent(player, shulker)).isCancelled());
        assertTrue(test.call(new EntityDamageByBlockEvent(block, shulker)).isCancelled());
        // The same three kinds of damage to the player go through, so only tagged model entities
        // are protected.
        assertFalse(test.call(new EntityDamageEvent(player)).isCancelled());
        assertFalse(test.call(new EntityDamageByEntityEvent(shulker, player)).isCancelled());
        assertFalse(test.call(new EntityDamageByBlockEvent(block, player)).isCancelled());
    }

    @Test
    void removingOneOfTwoAirdropsOfAKindLeavesTheOthersText() throws Exception {
        TestServer test = TestServer.start(dir);
        test.console("magicairdrops summon common");
        test.console("magicairdrops summon common");
        List<Location> landed = test.landed();
        test.join("Steve", false, landed.get(0));
        test.join("Alex", false, landed.get(1));
        test.server.tick(60);
        assertEquals(2, test.entities(TextDisplay.class).size());
        // Ids are positions in the active list: after id 0 is removed, the other airdrop becomes
        // id 0, so the same command removes it next.
        test.console("magicairdrops remove 0");
        List<TextDisplay> left = test.entities(TextDisplay.class);
        assertEquals(1, left.size());
        // The text display left behind is the one within two blocks of the second landing.
        assertTrue(left.get(0).getLocation().distance(landed.get(1)) < 2);
        test.console("magicairdrops remove 0");
        assertEquals(List.of(), test.world().getEntities());
    }
}

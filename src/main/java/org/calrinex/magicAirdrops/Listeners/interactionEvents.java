/*
 * Runs an airdrop's configured actions when a player right-clicks one of its interaction entities.
 * A click is handled only when the entity carries the "magicairdrops" scoreboard tag and is the
 * same object as an interaction held by an active airdrop. Activation is refused while the
 * airdrop's activate time is above zero. It is also refused when the optional MythicDungeons
 * checks fail: party leader, party size and running dungeon instances. A global activation limit
 * and a per-player limit, each disabled by -1, come next. A successful activation updates both
 * counters, runs the interaction's commands and opens its loot inventory. Every refusal message is
 * read from the airdrops config under "<airdropId>.interactions.<interactionId>".
 */
package org.calrinex.magicAirdrops.Listeners;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.playavalon.mythicdungeons.api.parents.dungeons.AbstractDungeon;

import org.bukkit.Bukkit;
import org.bukkit.entity.Interaction;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.calrinex.magicAirdrops.MagicAirdrops;
import org.calrinex.magicAirdrops.Objects.Airdrop;
import org.calrinex.magicAirdrops.Other.HEX;
import org.calrinex.magicAirdrops.Other.magicPlaceholders;

public class interactionEvents implements Listener {
    @EventHandler
    private void onClickInteraction(PlayerInteractEntityEvent event) {
        // The tag check filters out interaction entities from other plugins before the nested scan
        // of every airdrop's interactions.
        if (event.getRightClicked() instanceof Interaction interactionEntity) {
            if (interactionEntity.getScoreboardTags().contains("magicairdrops")) {
                if (!MagicAirdrops.getAirdropsActive().isEmpty()) {
                    for (Airdrop airdrop : MagicAirdrops.getAirdropsActive()) {
                        for (org.calrinex.magicAirdrops.Objects.Interaction interaction: airdrop.getInteractions()) {
                            // The match is by object identity, so only the exact entity spawned
                            // for this interaction qualifies. The return at the end of this branch
                            // stops the scan at the first match.
                            if (interaction.getInteraction() == interactionEntity) {
                                MagicAirdrops.debug("interaction найден");
                                MagicAirdrops.debug("activationCount " + interaction.getActivationCount());
                                MagicAirdrops.debug("maxActivationHash " + interaction.getMaxActivationHash());
                                MagicAirdrops.debug("maxActivation " + interaction.getMaxActivation());
                                MagicAirdrops.debug("maxActivationForOnePlayer " + interaction.getMaxActivationForOnePlayer());

                                // A positive activate time means the airdrop cannot be used yet.
                                // The player gets the noActivateMessage and nothing is counted.
                                if (airdrop.getActivateTime() > 0) {
                                    event.getPlayer().sendMessage(HEX.prefix(magicPlaceholders.registerPlaceholders(
                                            MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".noActivateMessage"),
                                            airdrop)));

                                    return;
                                }

                                // Since && binds tighter than ||, the three dungeon checks run
                                // only when MythicDungeons is present and the interaction's
                                // isDungeon flag is true. They run in order and short-circuit, so
                                // at most one refusal message is sent.
                                if (!MagicAirdrops.getPlugin().getIsMythicDungeons()
                                        || !MagicAirdrops.getAirdropsConfig().getBoolean(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".isDungeon")
                                        || checkLeaderParty(event, airdrop, interaction) && maxPlayersParty(event, airdrop, interaction) && checkActiveDungeon(event, airdrop, interaction)) {
//                                    Активация всех команд
                                    activation:{
                                        int activationForOnePlayer = 0;
                                        // A maxActivation of -1 means no global limit. With a
                                        // limit of 3 and an activation count already at 3, the
                                        // player gets activationErrorMessage and the labeled block
                                        // is left.
                                        if (interaction.getMaxActivation() > -1) {
                                            if (interaction.getActivationCount() >= interaction.getMaxActivation()) {
                                                event.getPlayer().sendMessage(HEX.prefix(magicPlaceholders.registerPlaceholders(
                                                        MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".activationErrorMessage"),
                                                        airdrop)));
                                                break activation;
                                            }
                                        }

                                        boolean activateForOnePlayer = true;
                                        // The player's stored count is looked up by UUID string
                                        // only when a per-player limit is set. For example, with a
                                        // limit of 2 and a stored 2, 2 >= 2 refuses. A stored 1 is
                                        // allowed and becomes 2 below.
                                        if (interaction.getMaxActivationForOnePlayer() > -1) {
                                            for (Map.Entry<String, Integer> entry : interaction.getMaxActivationHash().entrySet()) {
                                                String playerUUID = entry.getKey();
                                                if (playerUUID.equals(event.getPlayer().getUniqueId().toString())) {
                                                    activationForOnePlayer = entry.getValue();

                                                    if (entry.getValue() >= interaction.getMaxActivationForOnePlayer()) {
                                                        activateForOnePlayer = false;
                                                    }
                                                }
                                            }
                                        }

//                                  activateForOnePlayer - не исчерпал ли игрок свой лимит активаций
                                        if (interaction.getMaxActivationForOnePlayer() > -1 && !activateForOnePlayer) {
                                            event.getPlayer().sendMessage(HEX.prefix(magicPlaceholders.registerPlaceholders(
                                                    MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".activationErrorMessage"),
                                                    airdrop)));
                                            break activation;
                                        }

                                        // The map is keyed by the UUID string. A player with no
                                        // entry starts at 0, so the first activation stores 1.
                                        interaction.getMaxActivationHash().put(event.getPlayer().getUniqueId().toString(),
                                                activationForOnePlayer + 1);

                                        // Both counters are raised before the commands run, so the
                                        // limits already count this activation.
                                        interaction.setActivationCount(interaction.getActivationCount() + 1);
                                        interaction.startCommands(event.getPlayer());

                                        // Loot is optional. Without it only the commands run, and
                                        // a debug line is logged.
                                        if (interaction.getLoot() != null) {
                                            event.getPlayer().openInventory(interaction.getLoot().getInventory());
                                        } else MagicAirdrops.debug("Лут не найден");
                                    }
                                }
                                // Reached for every matched interaction, whether or not it
                                // activated, so one click never reaches a second airdrop.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refuses a party member who is not the party leader, comparing the two Player objects by
     * reference. This refusal applies only when notLeaderPartyMessage is set and not empty. A
     * missing or empty message lets non-leaders pass. A player without a party always passes.
     */
    private boolean checkLeaderParty(PlayerInteractEntityEvent event, Airdrop airdrop, org.calrinex.magicAirdrops.Objects.Interaction interaction) {
//        Наличие пати: активировать может только её лидер
        if (MagicAirdrops.getPlugin().getIsMythicDungeons()
                && MagicAirdrops.mythicDungeonsAPI().getParty(event.getPlayer()) != null
                && MagicAirdrops.mythicDungeonsAPI().getParty(event.getPlayer()).getLeader() != event.getPlayer()
                && MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".notLeaderPartyMessage") != null
                && !Objects.equals(MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".notLeaderPartyMessage"), "")) {
            event.getPlayer().sendMessage(HEX.prefix(magicPlaceholders.registerPlaceholders(
                    MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".notLeaderPartyMessage"),
                    airdrop)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Refuses when the party has more players than maxPlayersDungeon. For example, with a maximum
     * of 4, a party of 5 is refused and a party of 4 passes. A missing key reads as 0 with
     * Bukkit's getInt, so then any party with members is refused. A player without a party always
     * passes.
     */
    private boolean maxPlayersParty(PlayerInteractEntityEvent event, Airdrop airdrop, org.calrinex.magicAirdrops.Objects.Interaction interaction) {
//        Максимальное кол-во игроков в группе
        if (MagicAirdrops.getPlugin().getIsMythicDungeons()
                && MagicAirdrops.mythicDungeonsAPI().getParty(event.getPlayer()) != null
                && MagicAirdrops.getAirdropsConfig().getInt(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".maxPlayersDungeon") < MagicAirdrops.mythicDungeonsAPI().getParty(event.getPlayer()).getPlayers().size()) {
            event.getPlayer().sendMessage(HEX.prefix(magicPlaceholders.registerPlaceholders(
                    MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".maxPlayersDungeonError"),
                    airdrop)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks through the interaction's commands for a MythicDungeons play command. It refuses when
     * the named dungeon already has at least maxActiveDungeons instances running. With no
     * commands, or with no play command among them, it returns true.
     */
    private boolean checkActiveDungeon(PlayerInteractEntityEvent event, Airdrop airdrop, org.calrinex.magicAirdrops.Objects.Interaction interaction) {
        if(MagicAirdrops.getPlugin().getIsMythicDungeons()){
            List<String> commands = interaction.getCommands();
            if (commands.isEmpty()) {
                return true;
            } else {
                for (String command : commands) {
                    if (command.contains("md play") || command.contains("dungeon play") || command.contains("mythicdungeons play")) {
                        // The text after the first "play " is kept. Adding 5 skips the four
                        // letters and the space, so "md play tower {player}" yields "tower
                        // {player}".
                        String commandDungeon = command.substring(command.indexOf("play ") + 5);
                        // The dungeon name is the word before the next space, e.g. "crypt", or the
                        // whole rest when the name ends the command.
                        String dungeonName = commandDungeon.split(" ")[0];

                        for (AbstractDungeon dungeon : MagicAirdrops.mythicDungeonsAPI().getAllDungeons()) {
                            Bukkit.getLogger().info(dungeon.getWorldName());
                            // The parsed name is compared with each dungeon's world name, not a
                            // display name. Only exact, case-sensitive matches are limited.
                            if (dungeon.getWorldName().equals(dungeonName)) {
                                // For example, with maxActiveDungeons set to 2 and two instances
                                // of the matched dungeon running, 2 >= 2 refuses the click and
                                // sends maxActiveDungeonsError.
                                if (dungeon.getInstances().size() >= MagicAirdrops.getAirdropsConfig().getInt(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".maxActiveDungeons")) {
                                    event.getPlayer().sendMessage(HEX.prefix(magicPlaceholders.registerPlaceholders(
                                            MagicAirdrops.getAirdropsConfig().getString(airdrop.getConfigID() + ".interactions." + interaction.getConfigID() + ".maxActiveDungeonsError"),
                                            airdrop)));
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also reached when MythicDungeons is absent, so the check passes without looking at any
        // command.
        return true;
    }
}

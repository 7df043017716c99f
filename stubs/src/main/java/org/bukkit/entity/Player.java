// Stand-in for the Paper API (stubs/): only the members MagicAirdrops and the host side call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Sound;

/** A joined player; what it is sent (messages, titles, sounds) is kept for the host side to read. */
public class Player extends HumanEntity {
    private final String name;
    private final UUID uniqueId;
    private final List<String> messages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private boolean op;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only op decides here; Bukkit also weighs permission defaults and attachments.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title + "\n" + subtitle);
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}

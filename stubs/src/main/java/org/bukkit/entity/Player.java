package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for an online player: a name, an op flag and granted permissions (an operator has
 * them all). What the player is sent is kept in the public lists and printed.
 */
public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    public final List<String> chat = new ArrayList<>();
    /** "title / subtitle fadeIn/stay/fadeOut", the times in ticks. */
    public final List<String> titles = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    /** Titles of the boss bars shown now. */
    public final List<String> bossBars = new ArrayList<>();

    public Player(String name, boolean op, Set<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public void show(String what, String text) {
        Bukkit.getServer().show(name + "] [" + what, text);
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        // An operator passes every check here, unlike Bukkit, which denies operators a permission
        // registered with default false.
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        chat.add(message);
        show("chat", message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title + " / " + subtitle + " " + fadeIn + "/" + stay + "/" + fadeOut);
        show("title", titles.get(titles.size() - 1));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound.name());
        show("sound", sound.name());
    }

    public Location getLocation() {
        return new Location();
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            // Every message type is kept as action-bar text here, unlike Spigot, which shows CHAT
            // and SYSTEM messages in chat.
            actionBar.add(TextComponent.toLegacyText(components));
            show("action bar", actionBar.get(actionBar.size() - 1));
        }
    }
}

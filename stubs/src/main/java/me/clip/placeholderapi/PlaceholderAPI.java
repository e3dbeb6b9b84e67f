package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI: it fills %player_name% with the player's name.
 */
public class PlaceholderAPI {

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}

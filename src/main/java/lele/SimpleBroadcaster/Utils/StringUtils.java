package lele.SimpleBroadcaster.Utils;

import org.bukkit.ChatColor;

public class StringUtils {

    /**
     * Turns the & colour codes into the ones the game shows, e.g. "&aHi" into green "Hi".
     */
    public static String colorizeString(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}

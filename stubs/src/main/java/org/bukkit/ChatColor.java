package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the codes and their translation come from bungeecord-chat.
 */
public final class ChatColor {
    public static final net.md_5.bungee.api.ChatColor GRAY = net.md_5.bungee.api.ChatColor.GRAY;
    public static final net.md_5.bungee.api.ChatColor RESET = net.md_5.bungee.api.ChatColor.RESET;

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
    }
}

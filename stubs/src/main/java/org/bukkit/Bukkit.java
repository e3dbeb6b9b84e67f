package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's static access to the running server.
 */
public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) {
        // Any server already set is replaced here, unlike Bukkit, which throws when the server is
        // set a second time.
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return server.createBossBar(title, color, style);
    }
}

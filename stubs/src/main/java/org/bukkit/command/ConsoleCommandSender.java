package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Stand-in for the server console: it holds every permission and keeps what it is sent.
 */
public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().show("console", message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}

/*
 * Greets each joining player using the messages configuration. Operators are first told when the
 * running version string differs from the latest version the plugin reports. Then, if join
 * messages are enabled, the player gets either the VIP or the normal join message behind the
 * prefix.
 */
package lele.SimpleBroadcaster.Eventos;

import lele.SimpleBroadcaster.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    private Main plugin;

    public PlayerJoin(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        FileConfiguration messages = plugin.getMessages();
        String prefix = ChatColor.translateAlternateColorCodes('&', messages.getString("messages.prefix.prefix"));
        Player player = event.getPlayer();
        String exclamation = ChatColor.translateAlternateColorCodes('&', "&e&l(&4&l!&e&l)");
        // Only operators see the update notice, and the check is plain string inequality, so any
        // difference between the two versions triggers it, not just a newer release.
        if (player.isOp()) {
            if (!plugin.getVersion().equals(plugin.getLatestVersion())) {
                player.sendMessage(prefix + " " + exclamation + ChatColor.translateAlternateColorCodes('&', " &4New version available &7(&e") + plugin.getLatestVersion() + ChatColor.GRAY + ")");
                player.sendMessage(prefix + " " + exclamation + ChatColor.translateAlternateColorCodes('&', " &fhttp://updates.example/plugin"));
            }
        }
        if(messages.getBoolean("messages.on join enabled") == true) {
            // Holders of sbc.vipmessage get the VIP text instead of the normal one, not in
            // addition to it.
            if (player.hasPermission("sbc.vipmessage")) {
                player.sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&',(messages.getString("messages.vip message on join"))));

            } else {
                player.sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&',(messages.getString("messages.message on join"))));
            }
        }
    }
}

/*
 * Shows configured titles in rotation on a repeating server task, as the chat broadcaster does:
 * each run calls lanzarmensaje and then advances the index i. Titles are read as numbered entries
 * under messages.list of titles, each holding title and subtitle text.
 */
package lele.SimpleBroadcaster.funciones;

import lele.SimpleBroadcaster.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class TitleBroadcaster {
    private Main plugin;

    public TitleBroadcaster(Main plugin) {
        this.plugin = plugin;
    }

    int i = 0;
    int taskID;

    public void autobroadcaster() {
        // minutes to ticks (20 ticks per second)
        int time = plugin.getMessages().getInt("messages.title autobroadcaster.delay in minutes") * 1200;
        BukkitScheduler sh = Bukkit.getServer().getScheduler();
        taskID = sh.scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                lanzarmensaje();
                i++;
            }
        }, 100L, time);
    }

    public void lanzarmensaje() {
        FileConfiguration messages = plugin.getMessages();
        // Entries must be numbered 0, 1, 2 without gaps: with entries 0 to 2, i reaches 3, finds
        // no entry and wraps to 0, while a gap at 1 would make every run after entry 0 wrap back
        // to it.
        if (!messages.contains("messages.list of titles." + i)) {
            i = 0;
        }
        // Nothing is sent when entry 0 is absent, which covers an empty title list.
        if (plugin.getMessages().contains("messages.list of titles.0")) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                String title = ChatColor.translateAlternateColorCodes('&', messages.getString("messages.list of titles." + i + ".title").replace("%player%", p.getName()));
                String subtitle = ChatColor.translateAlternateColorCodes('&', messages.getString("messages.list of titles." + i + ".subtitle").replace("%player%", p.getName()));
                // Fade-in, stay and fade-out are in ticks, giving 1 second in, 2 seconds shown and
                // 1 second out.
                p.sendTitle(title,
                        subtitle, 20, 40, 20);
                if (messages.getBoolean("messages.title autobroadcaster.sound") == true) {
                    p.playSound(p.getLocation(), Sound.valueOf(messages.getString("messages.title autobroadcaster.sound name").toUpperCase()), 1.0f, 1.0f);
                }
                if (messages.getBoolean("messages.log to console") == true) {
                    String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getMessages().getString("messages.prefix"));
                    Bukkit.getConsoleSender().sendMessage(prefix + " title broadcasted: " + '"' + ChatColor.translateAlternateColorCodes('&', title + " " + subtitle) + ChatColor.RESET + '"');
                }
            }
        }
    }
}

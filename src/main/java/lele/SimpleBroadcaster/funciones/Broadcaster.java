/*
 * Broadcasts a configured list of chat messages in rotation on a repeating server task.
 * autobroadcaster schedules the task, and each run calls lanzarmensaje and then advances the
 * shared index i, so i names the message for the next run. lanzarmensaje rereads the configuration
 * on every run and sends the current message to every online player, optionally echoing it to the
 * console.
 */
package lele.SimpleBroadcaster.funciones;

import java.util.List;

import lele.SimpleBroadcaster.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class Broadcaster {
    private Main plugin;

    public Broadcaster(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Index into the message list, shared by the task and lanzarmensaje; the task only increments
     * it, and lanzarmensaje wraps it back to 0.
     */
    int i = 0;

    int taskID;

    public void autobroadcaster() {
        // minutes to ticks (20 ticks per second)
        int time = plugin.getMessages().getInt("messages.automessages.delay in minutes") * 1200;
        BukkitScheduler sh = Bukkit.getServer().getScheduler();
        // The first run comes after 100 ticks (5 seconds), then every time ticks; a delay of 2
        // minutes gives 2 * 1200 = 2400 ticks.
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
        List<String> mensajes = messages.getStringList("messages.list of messages");
        String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getMessages().getString("messages.prefix"));
        // Wrap happens before sending, when i has reached the end or a reload has shortened the
        // list below it; with 3 messages the order is 0, 1, 2, 0.
        if (i >= mensajes.size()) {
            i = 0;
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            if(messages.getBoolean("messages.automessages.sound") == true) {
                // The sound name is upper-cased before Sound.valueOf, so lowercase names in the
                // config still match the enum constant; a name with no constant makes valueOf
                // throw IllegalArgumentException.
                p.playSound(p.getLocation(), Sound.valueOf(messages.getString("messages.automessages.sound name").toUpperCase()), 1.0f, 1.0f);
            }
            if(messages.getBoolean("messages.automessages.header/footer") == true) {
                // The format line is sent both above and below the message as header and footer,
                // with %player% replaced for each player.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.automessages.format").replace("%player%", p.getName())));
                p.sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&', mensajes.get(i).replace("%player%", p.getName())));
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.automessages.format").replace("%player%", p.getName())));
            }else {
                p.sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&', mensajes.get(i).replace("%player%", p.getName())));
            }
        }
        // The console copy leaves %player% unreplaced, as there is no player name to substitute.
        if(messages.getBoolean("messages.log to console") == true) {
            if(messages.getBoolean("messages.automessages.header/footer") == true) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.automessages.format")));
                Bukkit.getConsoleSender().sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&', mensajes.get(i)));
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.automessages.format")));
            } else {
                Bukkit.getConsoleSender().sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&', mensajes.get(i)));
            }
        }
    }
}

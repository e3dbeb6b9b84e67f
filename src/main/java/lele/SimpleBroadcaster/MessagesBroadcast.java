/*
 * Runs the timed chat broadcast that messages.yml configures. autoMessage() loads messages.yml,
 * converts its delay into ticks and schedules a repeating task. On each tick the task picks a
 * message in list order or at random, based on the mode. personalizedMsg() logs the message and
 * sends it to every online player with the optional prefix, sound, header and footer.
 * autoMessage() must run before any other method, because they all read the messages field it
 * sets, and callers cancel the previous task through ID() before calling it again.
 */
package lele.SimpleBroadcaster;

import java.util.List;
import java.util.Random;

import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main class of the messages feature
 */
public class MessagesBroadcast {

    private final Main plugin;
    private final Random r = new Random();
    /**
     * Set only by autoMessage(). A reload takes effect only through the next autoMessage() call.
     */
    FileConfiguration messages;
    /**
     * The current repeating task, exposed through ID() so that commands can cancel it or check
     * whether it is cancelled.
     */
    BukkitTask runnable;

    public MessagesBroadcast(Main plugin) {
        this.plugin = plugin;
    }

    public void send(String msg) {
        Bukkit.getConsoleSender().sendMessage(StringUtils.colorizeString(plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    /**
     * Index of the next message in mode 1. autoMessage() does not reset it, so a restart continues
     * the rotation where it stopped.
     */
    int i = 0;

    public void autoMessage() {
        messages = plugin.getMessages();

        int time = getTime();

        // Delay and period are both the configured time, so the first broadcast comes one full
        // interval after starting.
        runnable = new BukkitRunnable() {

            public void run() {

                getMessage();
            }
        }.runTaskTimer(plugin, time, time);
    }

    /**
     * Converts the delay to ticks. "30s" gives 600, "5m" gives 6000 and "2h" gives 144000. The "s"
     * check comes first, so any text containing an "s" is parsed as seconds. Any other text falls
     * back to one minute (1200 ticks) with a console error.
     */
    public int getTime() {
        String t = messages.getString("messages.delay");

        if (t.contains("s")) {
            return Integer.parseInt(t.replace("s", "")) * 20;
        } else if (t.contains("m")) {
            return Integer.parseInt(t.replace("m", "")) * 20 * 60;
        } else if (t.contains("h")) {
            return Integer.parseInt(t.replace("h", "")) * 20 * 3600;
        } else {
            send("&cERROR in messages.yml, please specify a valid delay");
            send("&cBy default, delay was set to &f1m");
            return 20 * 60;
        }
    }

    public void getMessage() {
        List<String> msglist = messages.getStringList("messages.list of messages");

        // Get the messages and check the mode

        // Check if mode is 1

        if (messages.getString("messages.mode").equalsIgnoreCase("1")) {
            // Example with three messages: indexes 0, 1 and 2 are sent, then i is 3 and index 0 is
            // sent again with i set to 1, so the cycle repeats.
            if (msglist.size() > i) {
                personalizedMsg(msglist.get(i));
                i++;
            } else {
                personalizedMsg(msglist.get(0));
                i = 1;
            }
            // Check if mode is 2

        } else if (messages.getString("messages.mode").equalsIgnoreCase("2")) {

            // Random method

            personalizedMsg(msglist.get(r.nextInt(msglist.size())));

        } else {
            // An unknown mode is reported on every tick and then handled as mode 1.
            send("&cERROR in messages.yml, please specify a valid message mode");
            send("&cBy default, mode was set to &f1");

            // Default mode 1

            if (msglist.size() > i) {
                personalizedMsg(msglist.get(i));
                i++;
            } else {
                personalizedMsg(msglist.get(0));
                i = 1;
            }
        }
    }

    public void personalizedMsg(String msg) {

        // The console log is written once per broadcast, before the players are reached.
        log(msg);

        // Check prefix

        String prefix = "";

        if (messages.getBoolean("messages.prefix.enabled")) {
            prefix = messages.getString("messages.prefix.prefix") + " ";
        }

        for (final Player player : Bukkit.getOnlinePlayers()) {

            sonido(player);

            // Header

            header(player, "header");

            // API PAPI

            player.sendMessage(StringUtils
                    .colorizeString(PlaceholderAPI.setPlaceholders(player, prefix + msg)));

            // Footer

            header(player, "footer");

        }
    }

    public void header(Player player, String what) {
        if (messages.getBoolean("messages.header and footer.enabled")) {
            player.sendMessage(StringUtils.colorizeString(
                    PlaceholderAPI.setPlaceholders(player, messages.getString("messages.header and footer." + what))));
        }
    }

    public void sonido(Player player) {
        if (messages.getBoolean("messages.sound.enabled")) {
            player.playSound(player.getLocation(), Sound.valueOf(messages.getString("messages.sound.sound name")),
                    Float.parseFloat(messages.getString("messages.sound.volume")),
                    Float.parseFloat(messages.getString("messages.sound.pitch")));
        }
    }

    /**
     * Logs with the messages.yml prefix, so the console line matches what players receive. The
     * "sent" template comes from config.yml.
     */
    public void log(String msg) {
        if (messages.getBoolean("messages.log to console")) {
            String sent = plugin.getConfig().getString("config.messages.sent").replace("%what%", "Message") + " ";
            String prefix = "";
            if (messages.getBoolean("messages.prefix.enabled")) {
                prefix = messages.getString("messages.prefix.prefix") + " ";
            }
            send(sent + prefix + msg);
        }
    }

    /**
     * Null until autoMessage() has run once.
     */
    public BukkitTask ID() {
        return runnable;
    }
}

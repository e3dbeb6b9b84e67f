package lele.SimpleBroadcaster;

import java.util.List;
import java.util.Random;

import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main class of the hotbar (action bar) feature
 */
public class HotbarBroadcast {

    private final Main plugin;
    private final Random r = new Random();
    FileConfiguration hotbar;
    BukkitTask runnable;

    public HotbarBroadcast(Main plugin) {
        this.plugin = plugin;
    }

    public void send(String msg) {
        Bukkit.getConsoleSender().sendMessage(StringUtils.colorizeString(plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    /**
     * Index of the next entry to send in mode 1, kept across timer runs so the list rotates.
     */
    int i = 0;

    /**
     * Reads hotbar.yml again on every call, so a reload picks up the new list and delay.
     */
    public void autoHotbar() {
        hotbar = plugin.getHotbar();

        int time = getTime();

        runnable = new BukkitRunnable() {

            public void run() {

                getMessage();
            }
        }.runTaskTimerAsynchronously(plugin, time, time);
    }

    /**
     * Converts the delay to ticks at 20 per second, as in messages.yml. A value without s, m or h
     * falls back to one minute (1200 ticks).
     */
    public int getTime() {
        String t = hotbar.getString("hotbar.delay");

        if (t.contains("s")) {
            return Integer.parseInt(t.replace("s", "")) * 20;
        } else if (t.contains("m")) {
            return Integer.parseInt(t.replace("m", "")) * 20 * 60;
        } else if (t.contains("h")) {
            return Integer.parseInt(t.replace("h", "")) * 20 * 3600;
        } else {
            send("&cERROR in hotbar.yml, please specify a valid delay");
            send("&cBy default, delay was set to &f1m");
            return 20 * 60;
        }
    }

    public void getMessage() {
        List<String> msglist = hotbar.getStringList("hotbar.list of messages");

        // Mode 2 picks a random entry

        if (hotbar.getString("hotbar.mode").equalsIgnoreCase("2")) {
            personalizedHotbar(msglist.get(r.nextInt(msglist.size())));
            return;
        }

        // Any other mode than 1 is reported on every run and then handled as mode 1

        if (!hotbar.getString("hotbar.mode").equalsIgnoreCase("1")) {
            send("&cERROR in hotbar.yml, please specify a valid message mode");
            send("&cBy default, mode was set to &f1");
        }

        // Mode 1 sends the entries in order and starts again after the last one

        if (msglist.size() <= i) {
            i = 0;
        }
        personalizedHotbar(msglist.get(i));
        i++;
    }

    /**
     * Logs once, then plays the sound and shows the message with each player's placeholders.
     */
    public void personalizedHotbar(String msg) {

        log(msg);

        for (final Player player : Bukkit.getOnlinePlayers()) {

            sound(player);

            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    TextComponent.fromLegacyText(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(player, msg))));
        }
    }

    public void sound(Player player) {
        if (hotbar.getBoolean("hotbar.sound.enabled")) {
            player.playSound(player.getLocation(), Sound.valueOf(hotbar.getString("hotbar.sound.sound name")),
                    Float.parseFloat(hotbar.getString("hotbar.sound.volume")),
                    Float.parseFloat(hotbar.getString("hotbar.sound.pitch")));
        }
    }

    public void log(String msg) {
        if (hotbar.getBoolean("hotbar.log to console")) {
            String sent = plugin.getConfig().getString("config.messages.sent").replace("%what%", "Hotbar") + " ";
            send(sent + msg);
        }
    }

    /**
     * Returns the task from the latest autoHotbar call.
     */
    public BukkitTask ID() {
        return runnable;
    }
}

package lele.SimpleBroadcaster;

import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Main class of the hotbar (action bar) feature
 */
public class HotbarBroadcast extends TimedBroadcast {

    public HotbarBroadcast(Main plugin) {
        super(plugin, "hotbar");
    }

    public void autoHotbar() {
        start();
    }

    FileConfiguration file() {
        return plugin.getHotbar();
    }

    /**
     * Shows the entry with the player's placeholders, the way /sbc hotbar does.
     */
    void show(Player player, String msg) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                TextComponent.fromLegacyText(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(player, msg))));
    }
}

package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in for a boss bar: the players it is shown to keep its title in their bossBars list
 * until it is removed.
 */
public class BossBar {
    private final String title;
    private final String look;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.look = " (" + color + ", " + style + ")";
    }

    public void addPlayer(Player player) {
        players.add(player);
        player.bossBars.add(title);
        player.show("boss bar shown", title + look);
    }

    public void removeAll() {
        for (Player player : players) {
            player.bossBars.remove(title);
            player.show("boss bar removed", title);
        }
        players.clear();
    }
}

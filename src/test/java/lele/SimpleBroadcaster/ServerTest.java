package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in into the stand-in server from its plugin.yml, as a server does.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    Server server;
    Main plugin;

    void enable() throws Exception {
        server = new Server(folder);
        plugin = (Main) server.load();
        server.enable();
    }

    File data(String name) {
        return new File(folder, "SimpleBroadcaster/" + name);
    }

    /**
     * Replaces text in one of the plug-in's files in the data folder, writing the shipped file
     * there first when it is missing, as a server owner edits it.
     */
    void edit(String name, String from, String to) throws IOException {
        File file = data(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
                Files.copy(in, file.toPath());
            }
        }
        String text = Files.readString(file.toPath());
        assertTrue(text.contains(from), from);
        Files.writeString(file.toPath(), text.replace(from, to), StandardCharsets.UTF_8);
    }

    List<String> received(CommandSender sender) {
        return sender instanceof Player player ? player.chat : server.getConsoleSender().messages;
    }

    /**
     * Runs a command and returns what the sender got back, without colour codes.
     */
    List<String> run(CommandSender sender, String line) {
        int before = received(sender).size();
        server.dispatchCommand(sender, line);
        return plain(received(sender).subList(before, received(sender).size()));
    }

    List<String> console(String line) {
        return run(server.getConsoleSender(), line);
    }

    static List<String> plain(List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.add(ChatColor.stripColor(line));
        }
        return out;
    }

    /**
     * Advances ticks until the list grows and returns how many it took.
     */
    int ticksUntil(List<String> list) {
        int size = list.size();
        int ticks = 0;
        while (list.size() == size && ticks < 200000) {
            server.tick(1);
            ticks++;
        }
        return ticks;
    }

    static String last(List<String> list) {
        return ChatColor.stripColor(list.get(list.size() - 1));
    }
}

package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Console runner for the stand-in server: it loads the plug-in on the class path with
 * plugins/<name>/ under the working folder as its data folder, enables it, advances one tick
 * every 50 ms and reads lines from standard input:
 * "join NAME [op] [PERMISSION ...]", "as NAME COMMAND ...", "stop", or a console command.
 */
public class Runner {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.echo = true;
        server.load();
        server.enable();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // the end of input stops the server as well
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                String[] words = line.trim().split(" +");
                if (words[0].equals("stop")) {
                    server.disable();
                    return;
                } else if (words[0].equals("join") && words.length > 1) {
                    boolean op = words.length > 2 && words[2].equals("op");
                    server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
                } else if (words[0].equals("as") && words.length > 2) {
                    Player player = server.getPlayer(words[1]);
                    if (player == null) {
                        System.out.println("No player " + words[1] + " is online");
                    } else {
                        server.dispatchCommand(player, line.trim().split(" +", 3)[2]);
                    }
                } else if (!words[0].isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
            server.tick(1);
            next += 50_000_000L;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
    }
}

/*
 * Tests the plug-in's update check against a local HTTP server. config.yml's update URL is pointed
 * at that server before enable, then the console's "sbc version" output and the chat of an
 * operator and of a non-operator who join are compared. A second case points the URL at a port
 * with nothing listening and expects no update notice.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class UpdateCheckTest extends ServerTest {

    @Test
    void anotherVersionAtTheUpdateUrlIsShownByVersionAndToOperatorsOnJoin() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            // The assertions below show "2.0" for this body, so the check must use the first line
            // with its spaces trimmed and skip the notes.
            byte[] body = " 2.0 \nnotes\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            edit("config.yml", "http://updates.example/plugin/version", "http://127.0.0.1:" + http.getAddress().getPort() + "/version");
            enable();
        } finally {
            http.stop(0);
        }
        assertEquals(List.of("Version: 1.0", "New version available!", "Download: http://download.example/sbc"), console("sbc version"));
        Player alex = server.join("Alex", true);
        Player steve = server.join("Steve", false);
        assertEquals(List.of("[Broadcast] (!) New version available (2.0)", "[Broadcast] (!) http://updates.example/plugin",
                "[Broadcast] Welcome back, VIP!"), plain(alex.chat));
        assertEquals(List.of("[Broadcast] Welcome, have fun!"), plain(steve.chat));
    }

    @Test
    void aRefusedUpdateCheckLeavesTheRunningVersionAsTheLatest() throws Exception {
        int port;
        // Binding a socket and closing it again gives a port that was free a moment ago, so a
        // request to it is most likely refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        edit("config.yml", "http://updates.example/plugin/version", "http://127.0.0.1:" + port + "/version");
        enable();
        assertEquals(List.of("Version: 1.0", "You have the latest version!"), console("sbc version"));
        assertEquals(List.of("[Broadcast] Welcome back, VIP!"), plain(server.join("Alex", true).chat));
    }
}

/*
 * Covers the chat messages timer: placeholders, sound and console log, delays in s, m and h, and
 * the order, random and fallback modes. It also covers the header, footer and prefix options, and
 * an older Broadcaster that starts its list over when a reload shortens it.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lele.SimpleBroadcaster.funciones.Broadcaster;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MessagesBroadcastTest extends ServerTest {

    @Test
    void sendsTheListInTurnEveryDelayWithPlaceholdersSoundAndLog() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // The shipped delay of 30s gives 600 ticks between messages.
        assertEquals(600, ticksUntil(steve.chat));
        assertEquals("[Broadcast] Welcome to the server, Steve!", last(steve.chat));
        assertEquals(List.of("ENTITY_EXPERIENCE_ORB_PICKUP"), steve.sounds);
        // The log shows the message before placeholders are set. Each player then gets their own
        // name.
        assertEquals("[SBC] Message sent: [Broadcast] Welcome to the server, %player_name%!",
                last(server.getConsoleSender().messages));
        assertEquals(600, ticksUntil(steve.chat));
        assertEquals("[Broadcast] Please read the rules.", last(steve.chat));
    }

    @Test
    void delayIsReadInSecondsMinutesOrHoursElseOneMinuteWithAnError() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        edit("messages.yml", "delay: 30s", "delay: 2m");
        console("sbc reload");
        // 2m gives 2 × 20 × 60 = 2400 ticks, counted from the reload.
        assertEquals(2400, ticksUntil(steve.chat));
        edit("messages.yml", "delay: 2m", "delay: 1h");
        console("sbc reload");
        // 1h gives 72000 ticks, which is still under the 200000-tick cap in ticksUntil.
        assertEquals(72000, ticksUntil(steve.chat));
        edit("messages.yml", "delay: 1h", "delay: 15");
        // "15" has no unit, so the reload reports two error lines and the timer falls back to 1200
        // ticks.
        assertTrue(console("sbc reload").containsAll(List.of("[SBC] ERROR in messages.yml, please specify a valid delay",
                "[SBC] By default, delay was set to 1m")));
        assertEquals(1200, ticksUntil(steve.chat));
    }

    @Test
    void modeOneWrapsAroundModeTwoIsRandomAndAnyOtherIsReportedThenInOrder() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // Four runs over a three-entry list wrap around once.
        for (int run = 0; run < 4; run++) {
            ticksUntil(steve.chat);
        }
        // Index 0 is the join message, so the four timer messages are at indexes 1 to 4.
        assertEquals(List.of("[Broadcast] Welcome to the server, Steve!", "[Broadcast] Please read the rules.",
                "[Broadcast] Invite your friends!", "[Broadcast] Welcome to the server, Steve!"),
                plain(steve.chat.subList(1, 5)));

        // After the reload, the next message is the second entry. So the index survives the
        // reload, and mode 3 is reported and then handled as mode 1.
        edit("messages.yml", "mode: 1", "mode: 3");
        console("sbc reload");
        ticksUntil(steve.chat);
        assertEquals("[Broadcast] Please read the rules.", last(steve.chat));
        assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> m.contains("please specify a valid message mode")));

        // Mode 2 picks at random: 30 runs must give more than one entry, and only entries from the
        // list.
        edit("messages.yml", "mode: 3", "mode: 2");
        console("sbc reload");
        Set<String> seen = new HashSet<>();
        for (int run = 0; run < 30; run++) {
            ticksUntil(steve.chat);
            seen.add(last(steve.chat));
        }
        assertTrue(seen.size() > 1 && List.of("[Broadcast] Welcome to the server, Steve!", "[Broadcast] Please read the rules.",
                "[Broadcast] Invite your friends!").containsAll(seen), seen.toString());
    }

    @Test
    void headerAndFooterSurroundTheMessageAndADisabledPrefixIsLeftOut() throws Exception {
        // Both edits go in before enable, so the owner's file is already on disk when the plugin
        // loads it.
        edit("messages.yml", "header and footer:\n    enabled: false", "header and footer:\n    enabled: true");
        edit("messages.yml", "prefix:\n    enabled: true", "prefix:\n    enabled: false");
        enable();
        Player steve = server.join("Steve", false);
        server.tick(600);
        // With the prefix disabled, the message line holds only the text between the header and
        // footer.
        assertEquals(List.of("--------------------------", "Welcome to the server, Steve!", "--------------------------"),
                plain(steve.chat.subList(1, 4)));
    }

    @Test
    void olderBroadcasterStartsOverWhenAReloadShortensTheList() throws Exception {
        // The flag is off, so only the older Broadcaster sends to chat.
        edit("config.yml", "autoMessages: true", "autoMessages: false");
        enable();
        Player steve = server.join("Steve", false);
        // The older layout uses its own keys, "delay in minutes" and "automessages", under
        // "messages".
        String older = "messages:\n  prefix: '[Old]'\n  automessages:\n    delay in minutes: 1\n  list of messages: [one, two, three]\n";
        Files.writeString(data("messages.yml").toPath(), older);
        plugin.reloadMessages();
        new Broadcaster(plugin).autobroadcaster();
        server.tick(2500);
        Files.writeString(data("messages.yml").toPath(), older.replace("[one, two, three]", "[four]"));
        plugin.reloadMessages();
        server.tick(1200);
        // Three entries arrive before the list is shortened. The next run's index is then past the
        // one-entry list, so it starts over and sends "four".
        assertEquals(List.of("[Old] one", "[Old] two", "[Old] three", "[Old] four"), plain(steve.chat.subList(1, 5)));
    }
}

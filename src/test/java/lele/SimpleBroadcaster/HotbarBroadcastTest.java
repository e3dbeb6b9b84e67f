/*
 * Checks the hotbar timer. Entries go to the action bar in turn, with the player's name filled in.
 * A bad delay and a bad mode are reported and then replaced by their defaults.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class HotbarBroadcastTest extends ServerTest {

    @Test
    void sendsTheListInTurnToTheActionBarEveryDelay() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // A delay of 20s is 20 × 20 = 400 ticks between runs.
        assertEquals(400, ticksUntil(steve.actionBar));
        assertEquals("Hello Steve", last(steve.actionBar));
        // The log line keeps the raw placeholder, while the player sees their own name.
        assertEquals("[SBC] Hotbar sent: Hello %player_name%", last(server.getConsoleSender().messages));
        assertEquals(400, ticksUntil(steve.actionBar));
        assertEquals("Type /help for help", last(steve.actionBar));
    }

    @Test
    void aBadDelayAndModeAreReportedThenOneMinuteInOrder() throws Exception {
        // "20" has no s, m or h, so getTime logs two error lines and uses 1200 ticks.
        edit("hotbar.yml", "delay: 20s", "delay: 20");
        // Mode 9 is reported on every run and then handled as mode 1, in order.
        edit("hotbar.yml", "mode: 1", "mode: 9");
        enable();
        Player steve = server.join("Steve", false);
        assertTrue(plain(server.getConsoleSender().messages).containsAll(List.of(
                "[SBC] ERROR in hotbar.yml, please specify a valid delay", "[SBC] By default, delay was set to 1m")));
        assertEquals(1200, ticksUntil(steve.actionBar));
        ticksUntil(steve.actionBar);
        ticksUntil(steve.actionBar);
        // With two entries, the third run wraps back to the first one.
        assertEquals(List.of("Hello Steve", "Type /help for help", "Hello Steve"), plain(steve.actionBar));
        assertTrue(plain(server.getConsoleSender().messages).contains("[SBC] ERROR in hotbar.yml, please specify a valid message mode"));
    }
}

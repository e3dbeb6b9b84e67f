/*
 * Follows the boss bar timer from enable: the first bar appears, it is removed after its stay, and
 * then the next entry in the list is shown.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class BossbarBroadcastTest extends ServerTest {

    @Test
    void showsTheListInTurnAsABarRemovedAfterItsStay() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // Steve joins at tick 0, so the first run comes after the whole delay.
        assertEquals(800, ticksUntil(steve.bossBars));
        assertEquals(List.of("Welcome, Steve"), plain(steve.bossBars));
        // The console logs the raw entry, because log() runs before any placeholders are set.
        assertEquals("[SBC] Bossbar sent: Welcome, %player_name%", last(server.getConsoleSender().messages));
        server.tick(199);
        assertEquals(1, steve.bossBars.size());
        // Tick 199 still shows the bar and tick 200 removes it, which is the stay multiplied by
        // 20.
        server.tick(1);
        assertEquals(List.of(), steve.bossBars);
        // The next run is 800 ticks after the first, and 200 of those ticks have already passed.
        assertEquals(600, ticksUntil(steve.bossBars));
        assertEquals(List.of("Events every Saturday"), plain(steve.bossBars));
    }
}

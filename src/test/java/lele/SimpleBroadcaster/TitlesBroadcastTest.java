/*
 * Checks the titles timer. The numbered sections are shown in turn with their sound and a raw
 * console log, and fade times are given in ticks. Mode 2 picks only from sections below "max i",
 * and an invalid mode is reported and then handled as ordered.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TitlesBroadcastTest extends ServerTest {

    @Test
    void showsTheNumberedSectionsInTurnWithFadeTimesInTicks() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // The titles delay is 900 ticks, or 45 seconds.
        assertEquals(900, ticksUntil(steve.titles));
        // The recorded form is title, subtitle, then fade-in, stay and fade-out in ticks.
        assertEquals("Welcome / Enjoy your stay, Steve 20/60/20", last(steve.titles));
        assertTrue(steve.sounds.contains("ENTITY_PLAYER_LEVELUP"));
        assertTrue(plain(server.getConsoleSender().messages)
                .contains("[SBC] Title sent: title: Welcome subtitle: Enjoy your stay, %player_name%"));
        ticksUntil(steve.titles);
        ticksUntil(steve.titles);
        // With two sections, the third run wraps back to Welcome.
        assertEquals(List.of("Vote / Vote for the server every day 20/60/20", "Welcome / Enjoy your stay, Steve 20/60/20"),
                plain(steve.titles.subList(1, 3)));
    }

    @Test
    void modeTwoPicksBelowMaxIAndAnyOtherModeIsReportedThenInOrder() throws Exception {
        // "max i: 1" leaves only the first section for random picks, so mode 2 always shows
        // Welcome.
        edit("titles.yml", "max i: 2", "max i: 1");
        edit("titles.yml", "mode: 1", "mode: 2");
        enable();
        Player steve = server.join("Steve", false);
        for (int run = 0; run < 5; run++) {
            ticksUntil(steve.titles);
            assertTrue(last(steve.titles).startsWith("Welcome"));
        }
        edit("titles.yml", "mode: 2", "mode: x");
        console("sbc reload");
        ticksUntil(steve.titles);
        ticksUntil(steve.titles);
        // Mode x is reported, and then the sections go in order, so the second run after the
        // reload shows Vote.
        assertTrue(last(steve.titles).startsWith("Vote"));
        assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> m.contains("ERROR in titles.yml")));
    }
}

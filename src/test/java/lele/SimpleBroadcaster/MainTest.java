/*
 * Checks enable and reload. Enable writes only the missing files and starts only the timers whose
 * flags are on. Reload rereads every file, restarts the timers with the new delay, and honours a
 * flag that was turned off.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;

class MainTest extends ServerTest {

    @Test
    void enableWritesTheMissingFilesKeepsTheOwnersAndStartsOnlyTheEnabledTimers() throws Exception {
        // Edited before enable, so messages.yml already exists and load() must keep it instead of
        // writing the shipped copy.
        edit("messages.yml", "delay: 30s", "delay: 10s");
        edit("config.yml", "autoTitles: true", "autoTitles: false");
        enable();
        for (String file : List.of("config.yml", "messages.yml", "titles.yml", "hotbar.yml", "bossbar.yml")) {
            assertTrue(data(file).isFile(), file);
        }
        assertTrue(Files.readString(data("messages.yml").toPath()).contains("delay: 10s"));
        assertEquals(List.of("[SBC] Broadcasters:", "[SBC] AutoMessages: active", "[SBC] AutoTitles: stopped",
                "[SBC] AutoHotbar: active", "[SBC] AutoBossbar: active"), console("simplebroadcaster list"));
        Player steve = server.join("Steve", false);
        // The owner's 10s delay gives 10 × 20 = 200 ticks.
        assertEquals(200, ticksUntil(steve.chat));
        server.tick(2000);
        // With autoTitles off, no title appears in 2000 ticks, although the titles delay is 900.
        assertEquals(List.of(), steve.titles);
    }

    @Test
    void reloadReadsTheFilesAgainAndRestartsTheTimersWithTheNewDelay() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // At 300 ticks the messages timer is halfway through its 600-tick delay.
        server.tick(300);
        edit("messages.yml", "delay: 30s", "delay: 5s");
        edit("messages.yml", "Welcome to the server, &e%player_name%&f!", "Fresh news");
        assertEquals(List.of("[SBC] All files have been reloaded."), console("/sbc reload"));
        // The reload starts a new timer with 5s, so the next message comes 100 ticks after the
        // reload and not after the 300 ticks that were left.
        assertEquals(100, ticksUntil(steve.chat));
        assertEquals("[Broadcast] Fresh news", last(steve.chat));
        server.tick(500);
        // 7 lines are the join message, the first message at 100 ticks and five more in the next
        // 500 ticks.
        assertEquals(7, steve.chat.size());
        // Four sync tasks remain, so the reload left no earlier timer running beside the four
        // restarted ones.
        assertEquals(4, server.getScheduler().getPendingTasks().stream().filter(BukkitTask::isSync).count());

        edit("config.yml", "autoMessages: true", "autoMessages: false");
        console("sbc reload");
        server.tick(500);
        // Once the flag is written off, a reload stops the messages: chat stays at 7 lines.
        assertEquals(7, steve.chat.size());
        assertEquals("[SBC] AutoMessages: stopped", console("sbc list").get(1));
    }
}

/*
 * Drives the command through the server's dispatcher as the console or as a player. The tests
 * check replies, permissions and the timers. They also read the enabled-features flags back from
 * config.yml on disk, so a stop or start must survive being written out and read again.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MainCommandTest extends ServerTest {

    /**
     * These are the keys under "config.enabled features" that stop and start all write.
     */
    static final List<String> FEATURES = List.of("autoMessages", "autoTitles", "autoHotbar", "autoBossbar");

    /**
     * Reads config.yml from the data folder rather than the plugin's memory, so only written flags
     * count.
     */
    boolean flag(String feature) {
        return YamlConfiguration.loadConfiguration(data("config.yml")).getBoolean("config.enabled features." + feature);
    }

    @Test
    void helpListsTheCommandsToAnyone() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // With no subcommand the player gets the help. The test expects it to have ten lines, with
        // the header first and the hotbar usage last.
        List<String> help = run(steve, "sbc");
        assertEquals(10, help.size());
        assertEquals("[SBC] List of commands:", help.get(0));
        assertEquals("[SBC] /sbc hotbar (hotbar message)", help.get(9));
        // "sbc" and "sbc help" must print the same list.
        assertEquals(help, run(steve, "sbc help"));
    }

    @Test
    void stopCancelsATimerAndWritesItsFlagOff() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // A missing or unknown feature gives the usage line, and a third word gives "Too many
        // arguments.".
        assertEquals(List.of("[SBC] Use: /sbc stop (messages/titles/hotbar/bossbar/all)"), console("sbc stop"));
        assertEquals(List.of("[SBC] Use: /sbc stop (messages/titles/hotbar/bossbar/all)"), console("sbc stop x"));
        assertEquals(List.of("[SBC] Too many arguments."), console("sbc stop x y"));
        assertEquals(List.of("[SBC] AutoMessages has been stopped."), console("sbc stop messages"));
        // A second stop finds the task already cancelled and says so instead of stopping it again.
        assertEquals(List.of("[SBC] AutoMessages is already stopped."), console("sbc stop messages"));
        assertTrue(!flag("autoMessages") && flag("autoTitles"));
        // Reload reads the flag that was written off, so the timer stays stopped. After 1200
        // ticks, with a 600-tick delay, chat holds only the join message.
        console("sbc reload");
        server.tick(1200);
        assertEquals(1, steve.chat.size());
        assertEquals("[SBC] AutoMessages: stopped", console("sbc list").get(1));

        assertEquals(List.of("[SBC] Everything has been stopped."), console("sbc stop all"));
        assertEquals(List.of("[SBC] Broadcasters:", "[SBC] AutoMessages: stopped", "[SBC] AutoTitles: stopped",
                "[SBC] AutoHotbar: stopped", "[SBC] AutoBossbar: stopped"), console("sbc list"));
        // stop all writes every flag off, not just the timers' state in memory.
        assertTrue(FEATURES.stream().noneMatch(this::flag));
    }

    @Test
    void startRestartsAStoppedTimerAndWritesItsFlagOn() throws Exception {
        // Written before enable, so Main cancels the messages task right after starting it.
        edit("config.yml", "autoMessages: true", "autoMessages: false");
        enable();
        Player steve = server.join("Steve", false);
        assertEquals(List.of("[SBC] Use: /sbc start (messages/titles/hotbar/bossbar/all)"), console("sbc start"));
        assertEquals(List.of("[SBC] Too many arguments."), console("sbc start messages now"));
        assertEquals(List.of("[SBC] AutoMessages has been started."), console("sbc start messages"));
        // A second start finds the task running and leaves it alone.
        assertEquals(List.of("[SBC] AutoMessages is already active."), console("sbc start messages"));
        assertTrue(flag("autoMessages"));
        // The restarted timer waits its full 30s delay, 600 ticks, before the first message.
        assertEquals(600, ticksUntil(steve.chat));

        console("sbc stop all");
        // After stop all, start all restarts all four timers and writes every flag on.
        assertEquals(List.of("[SBC] Everything has been started."), console("sbc start all"));
        assertEquals(List.of("[SBC] Broadcasters:", "[SBC] AutoMessages: active", "[SBC] AutoTitles: active",
                "[SBC] AutoHotbar: active", "[SBC] AutoBossbar: active"), console("sbc list"));
        assertTrue(FEATURES.stream().allMatch(this::flag));
    }

    @Test
    void messageGoesToEveryPlayerWithTheCommandOptions() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        // Alex joins with true and can run the message command, while Steve only receives.
        Player alex = server.join("Alex", true);
        assertEquals(List.of("[SBC] Use: /sbc message (your message)"), console("sbc message"));
        run(alex, "sbc message Hello &aworld %player_name%");
        // The console log shows the text with its colour code removed but the placeholder left
        // unset. Each word is followed by a space, which explains the trailing space.
        assertEquals("message sent: Announcement: Hello world %player_name% ", last(server.getConsoleSender().messages));
        assertEquals(List.of("--------------------------", "Announcement: Hello world Steve ", "--------------------------"),
                plain(steve.chat.subList(1, 4)));
        // For Alex, index 2 is the message line after the header, with Alex's own name filled in.
        assertEquals("Announcement: Hello world Alex ", plain(alex.chat).get(2));
        // The command plays its own sound, which is different from the sound of the messages
        // timer.
        assertEquals(List.of("BLOCK_NOTE_BLOCK_PLING"), steve.sounds);
    }

    @Test
    void titleTakesHyphensForSpacesAndTheRestAsSubtitle() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        assertEquals(List.of("[SBC] Use: /sbc title (your-title) (your subtitle)"), console("sbc title"));
        // The first word's hyphens become spaces and form the title. The remaining words form the
        // subtitle, each followed by a space.
        assertEquals(List.of("title sent: Big news restart soon "), console("sbc title Big-news restart soon"));
        // The command's fade times are 20/80/20, unlike the 20/60/20 that the titles timer uses.
        assertEquals(List.of("Big news / restart soon  20/80/20"), plain(steve.titles));
    }

    @Test
    void hotbarGoesToEveryActionBar() throws Exception {
        enable();
        Player steve = server.join("Steve", false);
        assertEquals(List.of("[SBC] Use: /sbc hotbar (hotbar message)"), console("sbc hotbar"));
        // The reply logs the placeholder unset, while the player's action bar shows it filled in.
        assertEquals(List.of("hotbar sent: hi %player_name% "), console("sbc hotbar hi %player_name%"));
        assertEquals(List.of("hi Steve "), plain(steve.actionBar));
    }

    @Test
    void playersNeedTheSubcommandsPermissionAndUnknownSubcommandsAreNamed() throws Exception {
        enable();
        // Steve only holds sbc.list, so every other subcommand must be refused.
        Player steve = server.join("Steve", false, "sbc.list");
        for (String sub : List.of("reload", "version", "stop all", "start all", "message hi", "title hi", "hotbar hi")) {
            assertEquals(List.of("[SBC] You do not have permission to do that."), run(steve, "sbc " + sub), sub);
        }
        // Refused stop and start commands leave all four flags on.
        assertTrue(FEATURES.stream().allMatch(this::flag));
        assertEquals("[SBC] Broadcasters:", run(steve, "sbc list").get(0));
        // An unknown subcommand is named as such instead of falling back to the help.
        assertEquals(List.of("[SBC] Unknown command, use /sbc help"), run(steve, "sbc nothing"));
    }
}

/*
 * Checks the join messages. Every player gets the general one, holders of sbc.vipmessage get only
 * the VIP one, and none is sent after the option is turned off and reloaded.
 */
package lele.SimpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlayerJoinTest extends ServerTest {

    @Test
    void everyoneGetsTheJoinMessageVipsTheirsOnlyAndNoneWhenItIsOff() throws Exception {
        enable();
        assertEquals(List.of("[Broadcast] Welcome, have fun!"), plain(server.join("Steve", false).chat));
        // Vip's chat holds a single line, so the general message is not sent as well.
        assertEquals(List.of("[Broadcast] Welcome back, VIP!"), plain(server.join("Vip", false, "sbc.vipmessage").chat));
        edit("messages.yml", "on join enabled: true", "on join enabled: false");
        console("sbc reload");
        // The reload reread messages.yml, so the join listener now sends nothing.
        assertEquals(List.of(), server.join("Alex", false).chat);
    }
}

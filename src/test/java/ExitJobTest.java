/*
 * Starts the game, checks that the score store holds five records and that the MIDlet has a
 * context, then chooses Exit game and expects the context gone and the store's count at zero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit game ends the MIDlet and closes the record store.
 */
public class ExitJobTest {

    @Test
    public void exitGameEndsTheMidletAndClosesTheScores() throws Exception {
        BoxingMIDlet midlet = Phone.start();
        ScoreStore scores = (ScoreStore) Phone.field(midlet, "scores");
        assertEquals(5, scores.getCount());
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        Phone.choose("Exit game");
        assertNull(MIDletBridge.getMIDletContext(midlet));
        assertEquals(0, scores.getCount());
    }
}

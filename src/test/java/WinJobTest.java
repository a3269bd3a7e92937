/*
 * Plays a whole game to its end: picks the second fighter and knocks each of the four opponents
 * out twice. It then checks that the champion screen holds that fighter and the final score, and
 * that leaving it shows the name form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Beating the four opponents, two won rounds each, ends at the champion screen.
 */
public class WinJobTest {

    @Test
    public void beatingTheFourthOpponentShowsTheChampionThenTheHallOfFameCheck() throws Exception {
        Phone.start();
        Phone.choose("New game");
        Phone.waitFor(CharacterSelectScreen.class, 2000);
        // Right picks fighter index 1, which the champion screen must report.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.SOFT_LEFT);
        GameScreen fight = Phone.waitFor(GameScreen.class, 2000);
        for (int stage = 1; stage <= 4; stage++) {
            assertEquals(LevelConfig.boxerNames[stage - 1], GameScreen.rightPlayer.getName());
            Phone.knockOut(fight, false);
            Phone.key(Phone.STAR);
            Phone.knockOut(fight, false);
            // After the last round the score is read before star moves on to the champion screen.
            if (stage < 4) {
                Phone.key(Phone.STAR);
            }
        }
        long score = (Long) Phone.field(fight, "totalScore");
        assertTrue(score > 0);
        Phone.key(Phone.STAR);
        ChampionScreen champion = Phone.waitFor(ChampionScreen.class, 2000);
        assertEquals(1, Phone.field(champion, "championIndex"));
        assertEquals(score, Phone.field(champion, "championScore"));
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Top 5 Fighters", Phone.waitFor(Form.class, 2000).getTitle());
    }
}

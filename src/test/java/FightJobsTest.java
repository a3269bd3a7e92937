/*
 * Plays the fight through Phone against one MIDlet started once and shared by every test. Name
 * order runs the fight test, then the two Hall of Fame tests, then the loss, so the second Hall of
 * Fame test finds the first one's three entries already in the table. Each test must end at the
 * main menu that the next one starts from.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The fight, losing it and the Hall of Fame. Each test starts at the main menu and ends there; the
 * Hall of Fame tests go in name order, the second building on the first's entries.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightJobsTest {

    static final String[] MAIN = MenuJobsTest.MAIN;
    /**
     * 51 and 54 are the MIDP key codes of the number keys 3 and 6.
     */
    static final int KEY_NUM3 = 51, KEY_NUM6 = 54;
    static BoxingMIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void fightPunchesInRangeScoreAndTwoWonRoundsBeatTheOpponent() throws Exception {
        GameScreen fight = Phone.newFight();
        assertEquals(90000L, Phone.field(fight, "timeLeft"));
        assertEquals("Backham", GameScreen.rightPlayer.getName());
        Phone.countdown(fight);
        int mark = Phone.mark();
        // Steps right with 6 until the gap between the x positions is 27 or less, capped at 30
        // presses so a stuck fighter fails the test rather than hanging it.
        for (int i = 0; i < 30 && GameScreen.rightPlayer.getX() - GameScreen.leftPlayer.getX() > 27; i++) {
            Phone.key(KEY_NUM6);
        }
        // Punches with 3 about every 250 ms, 150 in key plus 100 here, at most 40 times, until
        // points land.
        for (int i = 0; i < 40 && (Long) Phone.field(fight, "totalScore") == 0; i++) {
            Phone.key(KEY_NUM3);
            Thread.sleep(100);
        }
        long score = (Long) Phone.field(fight, "totalScore");
        assertTrue(score > 0);
        assertEquals(0, score % 10); // level 1 scores 10 a punch, 50 a full-energy one
        assertTrue(GameScreen.rightPlayer.getHealth() < 100);
        // playHit prints a 700 Hz beep, as the sound test shows, so this line means a punch
        // sounded.
        assertTrue(Phone.printedSince(mark).contains("[sound] play 700 Hz"));

        Phone.knockOut(fight, false);
        assertEquals(7, GameScreen.leftPlayer.getState());
        assertEquals(1, GameScreen.leftPlayer.getRoundsWon());
        assertTrue((Long) Phone.field(fight, "totalScore") > score); // the bonus for time left
        // Star starts round 2; a second won round and another star move on to stage 2, against
        // Oven at full health.
        Phone.key(Phone.STAR);
        assertEquals(2, Phone.field(fight, "round"));
        Phone.knockOut(fight, false);
        Phone.key(Phone.STAR);
        assertEquals(2, Phone.field(fight, "stage"));
        assertEquals(1, Phone.field(fight, "round"));
        assertEquals("Oven", GameScreen.rightPlayer.getName());
        assertEquals(100, GameScreen.rightPlayer.getHealth());

        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);
        Phone.choose("Back to title");
        Phone.splashThenMainMenu();
    }

    @Test
    public void loseAfterTwoLostRoundsWithNoScoreGoesBackBySplash() throws Exception {
        GameScreen fight = Phone.newFight();
        Phone.knockOut(fight, true);
        assertEquals(7, GameScreen.rightPlayer.getState());
        assertFalse((Boolean) Phone.field(fight, "gameOver"));
        Phone.key(Phone.STAR);
        Phone.knockOut(fight, true);
        assertTrue((Boolean) Phone.field(fight, "gameOver"));
        Phone.key(Phone.STAR);
        Phone.splashThenMainMenu();
        assertArrayEquals(MAIN, Phone.items());
    }

    /**
     * Record n of the store holds place n, read from the store itself rather than from the canvas.
     */
    private static String stored(int record) {
        return new ScoreStore("boxing_scoredb").getScore(record);
    }

    @Test
    public void hallOfFameConfirmSavesTheNameInItsPlace() throws Exception {
        Phone.enter(midlet, "Ann", 500);
        Phone.enter(midlet, "Bob", 300);
        Phone.enter(midlet, "C~!d", 400); // a name may hold the separator the record puts after it
        // Empty places hold the text null with a score of 0.
        assertArrayEquals(new String[]{"Ann", "C~!d", "Bob", "null", "null"}, HighScoreCanvas.playerNames);
        assertArrayEquals(new long[]{500, 400, 300, 0, 0}, HighScoreCanvas.topScores);
        assertEquals("C~!d~!400!~", stored(2));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);
    }

    @Test
    public void hallOfFameRulesTieStaysOutBeatingTheThirdMovesTheRestDownCancelSavesNothing() throws Exception {
        Phone.enter(midlet, "Dan", 200);
        Phone.enter(midlet, "Eve", 100);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);

        // The table is now full, with Eve fifth at 100, so a tie of 100 does not qualify; the wait
        // shows that no name form comes up.
        assertFalse(midlet.qualifiesForHallOfFame(100));
        assertFalse(midlet.qualifiesForHallOfFame(0));
        Thread.sleep(200);
        assertTrue(Phone.current() instanceof MenuScreen);

        // 350 beats Bob's 300 for third place, so Bob and Dan each move down a place and Eve drops
        // out.
        Phone.enter(midlet, "Fay", 350);
        assertArrayEquals(new String[]{"Ann", "C~!d", "Fay", "Bob", "Dan"}, HighScoreCanvas.playerNames);
        assertArrayEquals(new long[]{500, 400, 350, 300, 200}, HighScoreCanvas.topScores);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);

        assertTrue(midlet.qualifiesForHallOfFame(450));
        Phone.waitFor(Form.class, 2000);
        Phone.command("Cancel");
        Phone.splashThenMainMenu();
        // Cancel keeps nothing: second and fifth place still hold what the earlier entries wrote.
        assertEquals("C~!d~!400!~", stored(2));
        assertEquals("Dan~!200!~", stored(5));
    }
}

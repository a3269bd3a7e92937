/*
 * Plays each main menu job on one MIDlet started once for the class, using Phone's menu choices,
 * commands and key presses, and asserts on the screens, fields and printed sound lines. Tests run
 * in name order, so the start-up test, named to come first, sees the start-up log before any other
 * job prints. Every test ends back at the main menu, which the next one expects.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs reached from the main menu. Each test starts at the main menu and ends there.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

    /**
     * RESUME is the menu a fight pauses into; MAIN is the one every test starts and ends at.
     */
    static final String[] MAIN = {"New game", "Settings", "High scores", "Instructions", "About", "Exit game"};
    static final String[] RESUME = {"Resume game", "Settings", "Back to title"};
    static BoxingMIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void aStartShowsLogoThenSplashWithMelodyThenMainMenu() {
        // Phone.start records each new screen type it sees while waiting, then the menu it stops
        // at.
        assertEquals(Arrays.asList("LogoScreen", "SplashCanvas", "MenuScreen"), Phone.started);
        assertTrue(Phone.printedSince(0).contains("[sound] play tune"));
        assertArrayEquals(MAIN, Phone.items());
    }

    @Test
    public void fighterSelectCyclesTheFourFightersAndGoesBack() throws Exception {
        Phone.choose("New game");
        CharacterSelectScreen select = Phone.waitFor(CharacterSelectScreen.class, 2000);
        assertEquals("Backham", fighter(select));
        // Right goes from the first fighter to the second; two lefts step back past the first and
        // wrap round to the last.
        Phone.key(Phone.RIGHT);
        assertEquals("Oven", fighter(select));
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        assertEquals("Ronalda", fighter(select));
        // Ronalda's strength bar is 3 points of 12 px
        Image shown = Image.createImage(176, 220);
        // Paints the screen into an off-screen 176 by 220 image and counts the pure red pixels on
        // row 74 from x 65, masking off alpha: 3 times 12 gives 36.
        select.paint(shown.getGraphics());
        int[] row = new int[176];
        shown.getRGB(row, 0, 176, 0, 74, 176, 1);
        int bar = 0;
        while ((row[65 + bar] & 0xFFFFFF) == 0xFF0000) {
            bar++;
        }
        assertEquals(36, bar);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MenuScreen.class, 2000);
        assertArrayEquals(MAIN, Phone.items());
    }

    private static String fighter(CharacterSelectScreen select) throws Exception {
        return LevelConfig.boxerNames[(Integer) Phone.field(select, "currentMan")];
    }

    @Test
    public void pauseResumesTheSameFightAndBackToTitleEndsIt() throws Exception {
        GameScreen fight = Phone.newFight();
        Phone.countdown(fight);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);
        assertArrayEquals(RESUME, Phone.items());
        Thread.sleep(300); // the tick under way ends
        // While paused, timeLeft must not move over the next 800 ms.
        long stopped = (Long) Phone.field(fight, "timeLeft");
        Thread.sleep(800);
        assertEquals(stopped, Phone.field(fight, "timeLeft"));

        Phone.choose("Resume game");
        // Resume must bring back the same fight object, not a new one.
        assertSame(fight, Phone.waitFor(GameScreen.class, 2000));
        Thread.sleep(800);
        long running = (Long) Phone.field(fight, "timeLeft");
        // After 800 ms of running, the clock must have dropped, but by less than 2000 ms.
        assertTrue(running < stopped && running > stopped - 2000);

        // The right soft key also pauses; going to Settings and back with OK must return to the
        // pause menu, not the main menu.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MenuScreen.class, 2000);
        Phone.choose("Settings");
        Phone.waitFor(SettingsForm.class, 2000);
        Phone.command("OK");
        Phone.waitFor(MenuScreen.class, 2000);
        assertArrayEquals(RESUME, Phone.items());
        Phone.choose("Back to title");
        Phone.splashThenMainMenu();
        assertArrayEquals(MAIN, Phone.items());
        assertTrue((Boolean) Phone.field(fight, "finished"));

        // A new game after that builds a new fight with its clock back at 90000 ms.
        GameScreen again = Phone.newFight();
        assertNotSame(fight, again);
        assertEquals(90000L, Phone.field(again, "timeLeft"));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);
        Phone.choose("Back to title");
        Phone.splashThenMainMenu();
    }

    @Test
    public void highScoresShowTheRecordStoreAndOkGoesBack() throws Exception {
        // Writes place one straight into the store, in the name~!score!~ form, for the canvas to
        // read.
        new ScoreStore("boxing_scoredb").setScore("Ann~!700!~", 1);
        Phone.choose("High scores");
        Phone.waitFor(HighScoreCanvas.class, 2000);
        assertEquals("Ann", HighScoreCanvas.playerNames[0]);
        assertEquals(700, HighScoreCanvas.topScores[0]);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);
        assertArrayEquals(MAIN, Phone.items());
    }

    @Test
    public void soundBoxSwitchesSoundOffAndOn() throws Exception {
        // Switches sound off, then on, leaving it on for the tests that follow.
        for (boolean on : new boolean[]{false, true}) {
            Phone.choose("Settings");
            Form settings = Phone.waitFor(SettingsForm.class, 2000);
            ((ChoiceGroup) settings.get(0)).setSelectedIndex(0, on);
            int mark = Phone.mark();
            Phone.command("OK");
            Phone.waitFor(MenuScreen.class, 2000);
            assertEquals(on, SoundEffects.soundEnabled);
            // Only switching off prints the stop line for the tune.
            assertEquals(!on, Phone.printedSince(mark).contains("[sound] stop tune"));
            midlet.sound.playMelody();
            midlet.sound.playHit();
            // With sound off, playMelody and playHit print nothing.
            assertEquals(on, Phone.printedSince(mark).contains("[sound] play tune"));
            assertEquals(on, Phone.printedSince(mark).contains("[sound] play 700 Hz"));
            midlet.sound.stopBell();
        }
    }

    @Test
    public void instructionsAndAboutShowTheirTextAndReturn() throws Exception {
        String[][] shown = {{"Instructions", "Press 1 or 3 for punching."}, {"About", "KO Kickboxing"}};
        for (String[] item : shown) {
            Phone.choose(item[0]);
            Alert alert = Phone.waitFor(Alert.class, 2000);
            assertEquals(item[0], alert.getTitle());
            assertTrue(alert.getString().contains(item[1]));
            Phone.display().commandAction(Alert.DISMISS_COMMAND, alert);
            Phone.waitFor(MenuScreen.class, 2000);
            assertArrayEquals(MAIN, Phone.items());
        }
    }
}

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A phone where the score store can't be created: the game still starts, and the high scores and
 * the name form work with nothing kept.
 */
public class NoRecordStoreTest {

    @Test
    public void startHighScoresAndNameFormWithoutAStore() throws Exception {
        // A file stands where the emulator keeps the suite's record store folder
        File home = new File("target/no-store-home");
        File suite = new File(home, ".microemulator/suite-null");
        suite.getParentFile().mkdirs();
        suite.createNewFile();
        assertTrue(suite.isFile());
        System.setProperty("user.home", home.getAbsolutePath());
        BoxingMIDlet midlet = Phone.start("file");
        assertArrayEquals(MenuJobsTest.MAIN, Phone.items());

        Phone.choose("High scores");
        Phone.waitFor(HighScoreCanvas.class, 2000).paint(Image.createImage(176, 208).getGraphics());
        assertArrayEquals(new String[5], HighScoreCanvas.playerNames);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MenuScreen.class, 2000);

        Phone.enter(midlet, "Ann", 100);
        assertArrayEquals(new String[5], HighScoreCanvas.playerNames);
    }
}

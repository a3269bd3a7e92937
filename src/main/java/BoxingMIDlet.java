import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 *   MIDlet for the Boxing game
 */
public class BoxingMIDlet extends MIDlet implements CommandListener {

    // Fonts shared by the screens
    public static Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font defaultFont = Font.getDefaultFont();
    // Bits needed by the MIDlet
    private SplashCanvas splash;
    private MenuScreen menu;
    private CharacterSelectScreen game;
    private ScoreStore scores;
    private Form nameForm;
    private TextField nameField;
    /**
     * Score waiting for a name; set by qualifiesForHallOfFame and saved when Confirm is pressed.
     */
    private long pendingScore = 0;
    /**
     * resumeMode takes precedence over newGameMode in startApp; with neither set, startApp changes
     * nothing.
     */
    private boolean resumeMode = false,
            newGameMode = false;
    public volatile boolean active = false;
    private Display display;

    /**
     *  Create the screens and load the high scores
     */
    public BoxingMIDlet() {
        // Create an application splash screen
        splash = new SplashCanvas(this, this);
        // Create the sound player and the character select screen
        sound = new SoundEffects();
        game = new CharacterSelectScreen(this);
        display = Display.getDisplay(this);
        try {
            // Create/open the scoreDB and fill in dummy scores if none exist
            scores = new ScoreStore("boxing_scoredb");
            // Pad the store to five records so loadScores can read record ids 1 to 5. Each
            // placeholder has the name "null" and score 0, in the same name~!score!~ layout as
            // real entries.
            while (scores.getCount() < 5) {
                scores.addScore("null~!0!~");
            }
        } catch (Exception e) {
            // Ignore any errors related to the scoreStore
        }
        // Build a form to get the player's name
        nameField = new TextField("Name:", "", 6, 0);
        nameForm = new Form("Top 5 Fighters");
        nameForm.append("Congratulations! You are now one of the top 5 K.O. Fighters! Now enter your name into the Hall of Fame...");
        nameForm.append(nameField);
        // Both commands have type BACK; commandAction tells them apart only by label.
        nameForm.addCommand(new Command("Confirm", Command.BACK, 1));
        nameForm.addCommand(new Command("Cancel", Command.BACK, 1));
        nameForm.setCommandListener(this);
        // Load the Hall of Fame data
        loadScores();
        // Create the main menu screen
        menu = new MenuScreen(this);
        // Show the logo screen
        show(new LogoScreen(this));
    }

    /**
     * Start the MIDlet
     */
    public void startApp() throws MIDletStateChangeException {
        /* startApp() can be called several times.
         It shows the splash screen or starts a new game
         depending on the flags set by the callers */
        active = true;
        // Resume mode wins if both flags are set. On a platform call with neither flag set, the
        // current screen stays as it is, so the logo shown by the constructor is left alone.
        if (resumeMode && splash != null) {
            sound.playMelody();
            splash.startSplashThread();
            show(splash);
            return;
        } else if (newGameMode && game != null) {
            sound.stopBell(); // Interrupt the game music
            // Cleared so that a later startApp, such as one after a pause, doesn't start another
            // game.
            newGameMode = false;
            game.startScreen();
            show(game);
            return;
        }
    }

    /**
     * Mark the MIDlet inactive and notify that it is paused
     */
    public void pauseApp() {
        active = false; // Set the inactive flag before notifying MIDlet manager
        notifyPaused();
    }

    /**
     * Required MIDlet method
     */
    public void destroyApp(boolean unconditional) {
        active = false; // Set the inactive flag before notifying MIDlet manager
        try {
            // Close the recordStore
            scores.close();
        } catch (Exception e) {
            // Ignore any errors related to the scoreStore
        }
        notifyDestroyed();
    }

    // Used by the other screens
    public void resume() {
        // Nothing here clears resumeMode, so until startNewGame or showHighScores runs, every
        // startApp, including the platform's, shows the splash again.
        resumeMode = true;
        try {
            startApp();
        } catch (MIDletStateChangeException me) {
            // Ignore problems from midlet shutdown
        }
    }

    public void startNewGame() {
        resumeMode = false;
        newGameMode = true;
        try {
            startApp();
        } catch (MIDletStateChangeException me) {
            // Ignore problems from midlet shutdown
        }
    }

    public void exit() {
        // destroyApp ends with notifyDestroyed, so this ends the MIDlet.
        destroyApp(true);
    }

    public void show(Displayable screen) {
        display.setCurrent(screen);
    }

    public void showMenu(boolean startScreen) {
        // true builds the main-menu items, false the resume items.
        menu.buildItems(startScreen);
        show(menu);
    }

    /**
     * Pass the active game screen instance to the menu.
     */
    public void setResumeScreen(GameScreen gameScreen) {
        // The menu needs this screen for its Resume game and Back to title items.
        menu.setGameScreen(gameScreen);
    }

    public void commandAction(Command command, Displayable screen) {
        // Name form handler
        if (command.getLabel().equals("Confirm")) {
            // saveScore ends by showing the high scores, which takes the display away from this
            // form.
            saveScore(nameField.getString(), pendingScore);
        }
        if (command.getLabel().equals("Cancel")) {
            resume();
        }
    }

    /**
     * Display the highscore screen with the scores from the RecordStore.
     */
    public void showHighScores() {
        resumeMode = false; // Return to main menu not resume game
        loadScores();
        //GC collect to clear old high score canvas
        highScores = null;
        System.gc();
        // Now create new one displaying the latest highscores
        highScores = new HighScoreCanvas(this);
        show(highScores);
    }

    /**
     * Load top 5 scores into arrays on the HighscoreCanvas
     */
    private void loadScores() {
        // Load the scores stored in the DB
        for (int i = 0; i < 5; i++) {
            // Record ids start at 1, so array slot i holds record i + 1. The score is the text
            // between the last "~!" and the next "!~", so a name may hold "~!" itself:
            // "null~!0!~" gives name "null" and score 0.
            String record = scores.getScore(i + 1);
            if (record == null) {
                // No record to read, as when the store couldn't be opened: the slot stays unset
                continue;
            }
            // Parse name
            HighScoreCanvas.playerNames[i] = record.substring(0,
                    record.lastIndexOf("~!"));
            // Parse score
            HighScoreCanvas.topScores[i] = Integer.parseInt(record.substring(
                    record.lastIndexOf("~!") + 2, record.indexOf("!~", record.lastIndexOf("~!") + 2)));
        }
    }

    /**
     * Check a score to see if it is HOF worthy
     */
    public boolean qualifiesForHallOfFame(long score) {
        // topScores[4] is the lowest of the five kept. A score must beat it strictly, so a tie
        // doesn't enter, and 0 never does. On true this method has already shown the name form.
        if (HighScoreCanvas.topScores[4] < score && score != 0) {
            pendingScore = score;
            show(nameForm);
            return true;
        }
        return false;
    }

    private void saveScore(String name, long score) {
        String formattedScore = name + "~!" + String.valueOf(score) + "!~";
        // Get current indexes
        int counter = 1;
        // Scores are kept highest first, so counter becomes the 1-based slot of the first stored
        // score the new one beats. This runs only after qualifiesForHallOfFame, which guarantees
        // such a slot.
        for (int i = 0; i < 5; i++) {
            if (HighScoreCanvas.topScores[i] < score) {
                counter = i + 1;
                break;
            }
        }
        // Transfer scores if the new one is not at the top
        scores.setScore(formattedScore, counter++);
        for (int i = counter; i < 6; i++) {
            scores.setScore(HighScoreCanvas.playerNames[i - 2] + "~!" + HighScoreCanvas.topScores[i - 2] + "!~", i);
        }
        // Show the highScore screen
        showHighScores();
    }

    /**
     * Splash screen shown before the menu
     */
    static class SplashCanvas extends FullCanvas implements Runnable {

        private Image splashImage;
        private Thread splashThread;
        private BoxingMIDlet midlet;
        /**
         * run() navigates through owner; the MIDlet passes itself as both creator and host.
         */
        private final BoxingMIDlet owner;

        // A SplashCanvas has to be called from a MIDlet (no logic of its own)
        public SplashCanvas(BoxingMIDlet creator, BoxingMIDlet host) {
            owner = creator;
            midlet = host;
            try {
                splashImage = Image.createImage("/img/splash.png");
            } catch (Exception e) {
                // Ignore splash problems
            }
        }

        // Draw Canvas data
        public void paint(Graphics g) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        /**
         * Start the thread for the splash screen
         */
        public void startSplashThread() {
            // Each call starts a fresh thread that shows the main menu after about 3 seconds.
            splashThread = null;
            System.gc();
            splashThread = new Thread(this);
            splashThread.start();
        }

        /**
         * Run the thread for the splash screen
         */
        public void run() {
            try {
                // Nothing to do here. Just wait on the screen for a few secs...
                splashThread.sleep(3000);
            } catch (Exception e) {
                //ignore errors if any
            }
            // Splash screen is done now - return to menu
            // Make sure memory is cleared before entering the menu
            Runtime.getRuntime().gc();
            owner.showMenu(true);
        }
    }
    /**
     * A high score screen.
     */
    private HighScoreCanvas highScores;
    /**
     * Sound
     */
    public static SoundEffects sound;
}

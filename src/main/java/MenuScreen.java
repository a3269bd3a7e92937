import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
 * The Menu class is the main menu for the game. Most of the class is
 * contained in the two string arrays and the handler for commandActions.
 */
public class MenuScreen extends List implements CommandListener {

    /** The MIDlet that shows the screens */
    private BoxingMIDlet midlet;
    /** The screen which gets to run the game when necessary */
    private GameScreen gameScreen;
    /** The settings form */
    private SettingsForm settings;
    /** This differentiates a start screen from a resume screen */
    private boolean mainMenu = true,
            /** Makes sure only one new game is started from this menu */
            startedNewGame = false;
    private Command selectCommand, exitCommand;
    private Alert instructionsAlert, aboutAlert;
    /** What the menus can show. This initial set is for the main-menu */
    private final String[] mainItems = {
        "New game", "Settings", "High scores", "Instructions", "About", "Exit game"};
    /** Items of the resume menu */
    private final String[] resumeItems = {
        "Resume game", "Settings", "Back to title"};
    private final String instructionsText =
            "<KO Kickboxing> Instructions" + "\n" + "1. The game contains 4 levels with 90 seconds for each round." + "\n" + "2. There is 3 rounds for each battle. Win 2 out of 3 rounds to play a harder level." + "\n" + "3. Select your KO Fighter at the beginning." + "\n" + "4. Press 4 and 6 to move left and right respectively (go back for defence mode)." + "\n" + "5. Press 1 or 3 for punching." + "\n" + "6. Press 7 or 9 for kicking." + "\n" + "7. In defence mode, energy will be stored." + "\n" + "8. With full energy, the attack power will be 5 times of normal attack power." + "\n" + "9. The top 5 scores will be displayed in the Hall of Fame." + "\n" + "10. To quit the game, press the appropriate softkey." + "\n";
    private final String aboutText =
            "Example Studio" + "\n" + "KO Kickboxing" + "\n" + "v.1.00" + "\n\n" + "Program by Example Studio" + "\n" + "(c) Example Studio 2003.\n" + "All rights reserved.";

    /** Create a new MenuScreen object. Requires a MIDlet! */
    public MenuScreen(BoxingMIDlet midlet) {
        // IMPLICIT: choosing an item fires List.SELECT_COMMAND, handled the same as Select.
        super("Menu", List.IMPLICIT);
        this.midlet = midlet;
        /* Initialize the one-and-only settingsForm and alerts..*/
        settings = new SettingsForm(midlet, this);
        // The alerts stay until dismissed
        instructionsAlert = new Alert("Instructions", instructionsText,
                null, AlertType.INFO);
        aboutAlert = new Alert("About", aboutText, null,
                AlertType.INFO);
        instructionsAlert.setTimeout(Alert.FOREVER);
        aboutAlert.setTimeout(Alert.FOREVER);
        /* Initialize the "Select" and "Exit" commands */
        selectCommand = new Command("Select", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        addCommand(selectCommand);
        addCommand(exitCommand);
        // Create a handler for commandActions
        setCommandListener(this);
    }

    /**
     * Set the active game screen instance.
     */
    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    /**
     * Build the list of items that should be displayed in the menu. Just
     * replaces the list items with a new set.
     */
    public void buildItems(boolean startScreen) {
        // Check whether this should be a main menu (or a resume menu)
        this.mainMenu = startScreen;
        // Each rebuild re-arms the guard against starting a second new game.
        this.startedNewGame = false;
        // Remove all the current list items and start over
        while (size() > 0) {
            // Always deletes index 0 until the list is empty.
            delete(0);
        }
        // Add either the startItems or the resumeItems
        if (startScreen) {
            for (int i = 0; i < mainItems.length; i++) {
                append(mainItems[i], null);
            }
        } else {
            for (int i = 0; i < resumeItems.length; i++) {
                append(resumeItems[i], null);
            }
        }
    }

    /**
     * Menu handler
     */
    public void commandAction(Command command, Displayable screen) {
        // Items are matched by text, not position. "Settings" appears in both lists and the
        // main-menu checks run first, so it opens the same form from either menu.
        if (command.getLabel().equals("Select") || command == List.SELECT_COMMAND) {
            // Get the item that was selected
            String selected = getString(getSelectedIndex());
            //  main menu
            if (selected.equals(mainItems[0])) {
                // Prevent starting more than one new game
                if (!startedNewGame) {
                    // Set before starting, so selecting New game again before the menu is rebuilt
                    // does nothing.
                    startedNewGame = true;
                    midlet.startNewGame();
                }
            } else if (selected.equals(mainItems[1])) {
                midlet.show(settings);
            } else if (selected.equals(mainItems[2])) {
                midlet.showHighScores();
            } else if (selected.equals(mainItems[3])) {
                midlet.show(instructionsAlert);
            } else if (selected.equals(mainItems[4])) {
                midlet.show(aboutAlert);
            } else if (selected.equals(mainItems[5])) {
                midlet.exit();
            } // resume menu
            else if (selected.equals(resumeItems[0])) {
                // Shows the screen last passed to setGameScreen.
                midlet.show(gameScreen);
            } else if (selected.equals(resumeItems[2])) {
                // Resources are released before resume() shows the splash, which leads back to the
                // main menu.
                gameScreen.releaseResources();
                midlet.resume();
            }
        }
        // Check for the "Exit" command
        if (command.getLabel().equals("Exit")) {
            // Exit is checked by label, apart from the Select path, and ends the MIDlet.
            midlet.exit();
        }
    }
}

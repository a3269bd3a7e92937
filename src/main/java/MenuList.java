/*
 * Provides the menu, filled by fillItems with either the title entries or the in-game entries.
 * commandAction reads the text of the selected entry, compares it with the two item arrays, and
 * routes the choice to the midlet or to the owned settings form and alerts. setContinueScreen must
 * be called before the in-game entries are used, since "Resume game" and "Back to title" both use
 * that screen. The Exit command quits from either mode.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener
{
    private BoxingMIDlet midlet;
    /**
     * Null until setContinueScreen is called; read only by the "Resume game" and "Back to title"
     * entries.
     */
    private FightCanvas2 continueScreen;
    private boolean mainMenu = true;
    /**
     * Blocks a second startNewGame from repeated selection; fillItems clears it when the menu is
     * rebuilt.
     */
    private boolean gameStarted = false;
    private Command selectCommand;
    private Command exitCommand;
    private SettingsForm settings;
    private Alert instructionsAlert;
    private Alert aboutAlert;
    private final String[] mainItems = {"New game","Settings","High scores","Instructions","About","Exit game"};
    private final String[] resumeItems = {"Resume game","Settings","Back to title"};
    private final String instructionsText = "<KO Kickboxing> Instructions\n1. The game contains 4 levels"
        + " with 90 seconds for each round.\n2. There is 3 rounds for"
        + " each battle. Win 2 out of 3 rounds to play a harder level.\n"
        + "3. Select your KO Fighter at the beginning.\n4. Press 4 and 6"
        + " to move left and right respectively (go back for "
        + "defence mode).\n5. Press 1 or 3 for punching.\n6. Press 7 or 9"
        + " for kicking.\n7. In defence mode, energy will be stored"
        + ".\n8. With full energy, the attack power will be 5 times of "
        + "normal attack power.\n"
        + "9. The top 5 scores will be displayed in the Hall of Fame.\n"
        + "10. To quit the game, press the appropriate softkey.\n";
    private final String aboutText = "Brightpixel\nKO Kickboxing\nv.1.00\n\n"
        + "Program by Brightpixel\n(c) Brightpixel 2003.\nAll rights reserved.";
    
    public MenuList(BoxingMIDlet midlet)
    {
        super("Menu",List.IMPLICIT);
        this.midlet = midlet;
        
        // Built once and reused; it is handed this list as well as the midlet.
        settings = new SettingsForm(midlet,this);    
        instructionsAlert = new Alert("Instructions",instructionsText,null,AlertType.INFO);
        aboutAlert = new Alert("About",aboutText,null,AlertType.INFO);
        // With FOREVER the alerts stay until the user dismisses them.
        instructionsAlert.setTimeout(Alert.FOREVER);
        aboutAlert.setTimeout(Alert.FOREVER);
        selectCommand = new Command("Select",Command.OK,1);
        exitCommand = new Command("Exit",Command.EXIT,1);
        this.addCommand(selectCommand);
        this.addCommand(exitCommand);
        this.setCommandListener(this);       
    }
    
    public void setContinueScreen(FightCanvas2 screen) { this.continueScreen = screen; }
    
    public void fillItems(boolean mainMenu)
    {
        this.mainMenu = mainMenu;
        gameStarted = false;
        
        // Deleting index 0 until size is 0 empties the list whatever its length.
        while(this.size() > 0)
        {
            this.delete(0);
        }
        
        if(mainMenu)
        {
            for(int i = 0; i < mainItems.length; i++)
            {
                this.append(mainItems[i],null);
            }
        }
        else
        {
            for(int i = 0; i < resumeItems.length; i++)
            {
                this.append(resumeItems[i],null);
            }
        }
    }
    
    public void commandAction(Command c, Displayable d)
    {
        // Catches both this list's own "Select" command, matched by label, and the implicit
        // SELECT_COMMAND that an IMPLICIT list fires when an entry is chosen.
        if(c.getLabel().equals("Select") || c == List.SELECT_COMMAND)
        {
            // Dispatch is by entry text, so the in-game "Settings" equals mainItems[1] and takes
            // that branch in both modes.
            String item = this.getString(this.getSelectedIndex());            
            // When gameStarted is already true, "New game" matches none of the branches below and
            // nothing happens.
            if(item.equals(mainItems[0]) && !gameStarted)
            {
                gameStarted = true;
                midlet.startNewGame();
            }
            else if(item.equals(mainItems[1]))
            {
                midlet.show(settings);
            } 
            else if(item.equals(mainItems[2]))
            {
                midlet.showHighScores();
            }
            else if(item.equals(mainItems[3]))
            {
                midlet.show(instructionsAlert);
            }
            else if(item.equals(mainItems[4]))
            {
                midlet.show(aboutAlert);
            }
            else if(item.equals(mainItems[5]))
            {
                midlet.exit();
            }
            else if(item.equals(resumeItems[0]))
            {
                midlet.show(continueScreen);
            }
            else if(item.equals(resumeItems[2]))
            {
                // The fight screen's resources are released before returning to the title flow.
                continueScreen.releaseResources();
                midlet.resume();
            }
        }
        
        // A separate if rather than an else, checked on every command by label.
        if(c.getLabel().equals("Exit"))
        {
            midlet.exit();
        }
        
    }
    
}

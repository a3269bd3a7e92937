import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * SettingsForm lets the user switch the sound on or off.
 */
public class SettingsForm extends Form implements CommandListener {

    /** Refrences back to the BoxingMIDlet and MenuScreen runners */
    private BoxingMIDlet midlet;
    private List menu;
    /** Sound settings  */
    private ChoiceGroup soundChoiceGroup;

    /** Creates a new instance of SettingsForm titled "Settings". */
    public SettingsForm(BoxingMIDlet midlet, List menu) {
        super("Settings");
        this.midlet = midlet;
        this.menu = menu;
        // Add a Sound on/off MultipleChoiceGroup to the form
        soundChoiceGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
        soundChoiceGroup.append("Sound", null);
        // The box starts from the shared static flag; OK writes its state back to that flag.
        soundChoiceGroup.setSelectedIndex(0, SoundEffects.soundEnabled);
        append(soundChoiceGroup);
        // Make sure it handles commandActions appropriately
        addCommand(new Command("OK", Command.EXIT, 1));
        setCommandListener(this);
    }

    /**
     * Transfer data from settignsForm to SoundEffects, then return to main menu
     */
    public void commandAction(Command c, Displayable d) {
        if (c.getLabel().equals("OK")) {
            // Put Sound on/off in SoundEffects
            SoundEffects.soundEnabled = soundChoiceGroup.isSelected(0);
            // Turning sound off stops the melody at once; turning it on starts nothing here.
            if (!SoundEffects.soundEnabled) {
                // Stop melody if sound is disabled
                midlet.sound.stopBell();
            }
            // Return to the menu after OK is pressed
            midlet.show(menu);
        }
    }
}

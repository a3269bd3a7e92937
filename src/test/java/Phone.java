import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs BoxingMIDlet in MicroEmulator's headless phone and plays it as a player does: menu items,
 * commands and keys. One MIDlet runs per JVM, so each test class that uses it gets its own fork.
 */
class Phone {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, LEFT = -3, RIGHT = -4, STAR = 42;

    /** The screens shown while starting, in order */
    static final ArrayList<String> started = new ArrayList<String>();
    /** What the game printed, the sound and vibration lines among it */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Starts the MIDlet and waits for the main menu */
    static BoxingMIDlet start() throws Exception {
        return start("memory");
    }

    /** Starts the MIDlet with the record stores kept in memory or in files, and waits for the main menu */
    static BoxingMIDlet start(String rms) throws Exception {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        Headless.main(new String[]{"--rms", rms, "--appclassloader", "system", "BoxingMIDlet"});
        long end = System.currentTimeMillis() + 15000;
        while (!(current() instanceof MenuScreen) && System.currentTimeMillis() < end) {
            Displayable d = current();
            String name = d == null ? null : d.getClass().getSimpleName();
            if (name != null && (started.isEmpty() || !started.get(started.size() - 1).equals(name))) {
                started.add(name);
            }
            Thread.sleep(20);
        }
        started.add(current().getClass().getSimpleName());
        return (BoxingMIDlet) MIDletBridge.getMIDletAccess().midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key, then lets the emulator's thread handle it */
    static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        Thread.sleep(150);
    }

    /** Chooses an item of the current list */
    static void choose(String item) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                list.setSelectedIndex(i, true);
                display().commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Gives the current screen the command with this label */
    static void command(String label) {
        display().commandAction(new Command(label, Command.SCREEN, 1), current());
    }

    /** Waits until the condition holds, failing with the message after the given time */
    static void until(Callable<Boolean> condition, long millis, String message) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(message);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a screen of this type and returns it */
    static <T> T waitFor(final Class<T> type, long millis) throws Exception {
        until(() -> type.isInstance(current()), millis, "expected " + type.getSimpleName());
        return type.cast(current());
    }

    /** Waits for the splash, then for the main menu it leads to */
    static void splashThenMainMenu() throws Exception {
        waitFor(BoxingMIDlet.SplashCanvas.class, 2000);
        waitFor(MenuScreen.class, 5000);
    }

    /** A score that qualifies shows the name form; the name is typed and confirmed */
    static void enter(BoxingMIDlet midlet, String name, long score) throws Exception {
        assertTrue(midlet.qualifiesForHallOfFame(score));
        Form form = waitFor(Form.class, 2000);
        assertEquals("Top 5 Fighters", form.getTitle());
        ((TextField) form.get(1)).setString(name);
        command("Confirm");
        waitFor(HighScoreCanvas.class, 2000);
    }

    /** Items of the current list */
    static String[] items() {
        List list = (List) current();
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        return items;
    }

    /** A field of the game's own, as its code holds it */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Everything printed since the mark */
    static String printedSince(int mark) {
        synchronized (printed) {
            return printed.toString().substring(mark);
        }
    }

    static int mark() {
        synchronized (printed) {
            return printed.size();
        }
    }

    /** From the main menu, New game and the left soft key: the fight with the first fighter */
    static GameScreen newFight() throws Exception {
        choose("New game");
        waitFor(CharacterSelectScreen.class, 2000);
        key(SOFT_LEFT);
        return waitFor(GameScreen.class, 2000);
    }

    /** Waits out the countdown of the round */
    static void countdown(GameScreen fight) throws Exception {
        until(() -> (Integer) field(fight, "countdown") == 0 && !(Boolean) field(fight, "inputLocked"), 8000,
                "countdown did not end");
    }

    /** Knocks the player or the opponent out once the round runs, and waits for the round to end */
    static void knockOut(GameScreen fight, boolean player) throws Exception {
        countdown(fight);
        (player ? GameScreen.leftPlayer : GameScreen.rightPlayer).setHealth(0);
        until(() -> (Boolean) field(fight, "finished"), 5000, "round did not end");
        Thread.sleep(100);
    }
}

/*
 * Starts the MIDlet once in the headless emulator, then each test returns to the main list, picks
 * an entry, writes into the chosen form's text fields and fires that form's commands straight
 * through its listener. It then reads the form's score items back. The static fields firstScreen
 * and afterSplash keep the splash and the main list from startup, and the helpers compare the
 * current display against them. The helpers rely on a fixed form layout: item 0 is the total, then
 * one text field and one points item for each discipline. The last test restarts the MIDlet and
 * replaces afterSplash.
 */
package net.velrinix.Deca2Go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Drives Deca2Go in MicroEmulator's headless host, started in this JVM, through its screens
 * and commands. Points are those of the official scoring tables.
 */
public class Deca2GoTest {

	private static Displayable firstScreen;
	/**
	 * The main list; the restart test reassigns it, so any test run after that one compares
	 * against the new MIDlet's list.
	 */
	private static Displayable afterSplash;

	@BeforeClass
	public static void start() throws Exception {
		firstScreen = startMIDlet();
		// Waits up to 10 s for the splash to leave; if it stays longer, afterSplash is still the
		// splash and later main-list checks fail.
		afterSplash = waitForChange(firstScreen, 10000);
	}

	private static Displayable startMIDlet() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", Deca2Go.class.getName() });
		// Waiting from null returns as soon as anything is displayed, or null after 10 s, which
		// the instanceof check then rejects.
		Displayable d = waitForChange(null, 10000);
		assertTrue("splash shown", d instanceof Splash);
		return d;
	}

	private static Displayable current() {
		return Display.getDisplay(Deca2Go.getInstance()).getCurrent();
	}

	/** Waits until the display shows something else than old */
	private static Displayable waitForChange(Displayable old, long millis) throws InterruptedException {
		// Polls every 20 ms and returns whatever is current, changed or not at timeout, so callers
		// must check the result themselves.
		long end = System.currentTimeMillis() + millis;
		while (current() == old && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return current();
	}

	/** Each test starts on the main list, whatever the one before left open */
	@Before
	public void showMain() throws InterruptedException {
		Displayable d = current();
		Deca2Go.getInstance().showMain();
		// When the main list was already showing, showMain brings no change to wait for, so
		// waiting would only burn the full 5 s.
		if (d != afterSplash) {
			waitForChange(d, 5000);
		}
	}

	private static List mainList() throws InterruptedException {
		Displayable d = current();
		assertTrue("main list shown", d instanceof List);
		return (List) d;
	}

	/** Selects entry nr of the main list and returns the screen it opens */
	private static Form open(int nr) throws InterruptedException {
		List list = mainList();
		// Selecting first and then sending SELECT_COMMAND imitates the select key, so the listener
		// sees entry nr as chosen.
		list.setSelectedIndex(nr, true);
		Deca2Go.getInstance().commandAction(List.SELECT_COMMAND, list);
		// Entry 4 opens the info screen, which is also a Form.
		return (Form) waitForChange(list, 5000);
	}

	/** The command of a screen with that label, as the host holds it */
	private static Command command(Displayable d, String label) throws Exception {
		// getCommands is not public on Displayable, so reflection reads the Vector of commands the
		// host keeps; the first command whose label matches wins.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Enumeration e = ((java.util.Vector) m.invoke(d)).elements(); e.hasMoreElements();) {
			Command c = (Command) e.nextElement();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	private static void back(Form f) throws Exception {
		((CommandListener) f).commandAction(command(f, "Zur\u00fcck"), f);
		// The back command must lead to the very same main list object, not to a new one.
		assertSame(afterSplash, waitForChange(f, 5000));
	}

	/** Enters the values into the form's fields, the rest empty, and presses Calc */
	private static void fill(Form f, String... values) throws Exception {
		// Fields beyond the given values are emptied, so entries left by earlier tests do not leak
		// in; fill(f, "8,5h") sets field 0 and clears every other field.
		for (int i = 0; i < ((Mehrkampf) f).getNumberOfDisciplines(); i++) {
			field(f, i).setString(i < values.length ? values[i] : "");
		}
		((CommandListener) f).commandAction(command(f, "Calc"), f);
	}

	private static TextField field(Form f, int discipline) {
		// Discipline d sits at item 1 + 2d and its points at 2 + 2d; discipline 6, for example,
		// uses items 13 and 14.
		return (TextField) f.get(1 + 2 * discipline);
	}

	private static String points(Form f, int discipline) {
		return ((StringItem) f.get(2 + 2 * discipline)).getText();
	}

	private static String total(Form f) {
		return ((StringItem) f.get(0)).getText();
	}

	@Test
	public void startShowsSplashThenMainList() {
		assertTrue(firstScreen instanceof Splash);
		assertTrue(afterSplash instanceof List);
	}

	@Test
	public void mainListOffersMehrkaempfeInfoAndExit() throws Exception {
		List list = mainList();
		assertEquals("Bitte Mehrkampf ausw\u00e4hlen:", list.getTitle());
		String[] entries = { "Velrinix (M)", "Siebenkampf (F)", "Hallen-Siebenkampf (M)",
				"Hallen-F\u00fcnfkampf (F)", "Programm-Info" };
		assertEquals(entries.length, list.size());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], list.getString(i));
		}
		assertEquals(Command.EXIT, command(list, "Exit").getCommandType());
	}

	@Test
	public void velrinixScoresCommaHandTimingAndMinutes() throws Exception {
		Form f = open(0);
		// Covers a comma decimal with an h suffix and "4:3520" as minutes followed by seconds with
		// hundredths; 919 + 935 + 711 = 2565.
		fill(f, "10,5h", "7,50", "", "", "", "", "", "", "", "4:3520");
		assertEquals("919 Punkte", points(f, 0));
		assertEquals("935 Punkte", points(f, 1));
		assertEquals("711 Punkte", points(f, 9));
		assertEquals("Gesamt: 2565 Punkte", total(f));
	}

	@Test
	public void siebenkampfFScores() throws Exception {
		Form f = open(1);
		// 1050 + 978 = 2028.
		fill(f, "13,5", "", "1,80");
		assertEquals("1050 Punkte", points(f, 0));
		assertEquals("978 Punkte", points(f, 2));
		assertEquals("Gesamt: 2028 Punkte", total(f));
	}

	@Test
	public void hallenSiebenkampfMScores() throws Exception {
		Form f = open(2);
		// 882 + 817 = 1699.
		fill(f, "7,0", "", "", "", "", "", "2:4520");
		assertEquals("882 Punkte", points(f, 0));
		assertEquals("817 Punkte", points(f, 6));
		assertEquals("Gesamt: 1699 Punkte", total(f));
	}

	@Test
	public void hallenFuenfkampfFScores() throws Exception {
		Form f = open(3);
		// 965 + 855 = 1820.
		fill(f, "8,5h", "1,70");
		assertEquals("965 Punkte", points(f, 0));
		assertEquals("855 Punkte", points(f, 1));
		assertEquals("Gesamt: 1820 Punkte", total(f));
		// Slower than the reference time, or shorter than the reference distance, scores nothing
		fill(f, "18", "", "1,20", "", "4:30");
		assertEquals("Gesamt: 0 Punkte", total(f));
	}

	@Test
	public void emptyOrUnreadableFieldsAddNothing() throws Exception {
		Form f = open(1);
		// The unreadable "abc" leaves the total at the same 2028 as in the fully readable case.
		fill(f, "13,5", "abc", "1,80");
		assertEquals("Gesamt: 2028 Punkte", total(f));
		// An empty field 0 shows 0 Punkte, and the total drops to the 978 of field 2 alone.
		fill(f, "", "abc", "1,80");
		assertEquals("0 Punkte", points(f, 0));
		assertEquals("Gesamt: 978 Punkte", total(f));
	}

	@Test
	public void minutesFieldsReadMinutesAndSeconds() throws Exception {
		Form f = open(1);
		fill(f, "", "", "", "", "", "", "2:10.50");
		assertEquals("957 Punkte", points(f, 6));
		// A comma as the decimal mark gives the same 957 as a dot.
		fill(f, "", "", "", "", "", "", "2:10,50");
		assertEquals("957 Punkte", points(f, 6));
	}

	@Test
	public void formKeepsEntriesAfterZurueck() throws Exception {
		Form f = open(3);
		fill(f, "8,5h");
		back(f);
		// The same Form object comes back, still holding its text and its computed points.
		assertSame(f, open(3));
		assertEquals("8,5h", field(f, 0).getString());
		assertEquals("965 Punkte", points(f, 0));
	}

	@Test
	public void infoOpensAndGoesBack() throws Exception {
		Form f = open(4);
		assertTrue(f instanceof Info);
		assertEquals("Deca2Go: Information", f.getTitle());
		back(f);
	}

	@Test
	public void typedKeysFillTheFieldAndScore() throws Exception {
		Form f = open(1);
		// Clears field 0 and reopens the form, so the typed keys start from empty text.
		field(f, 0).setString("");
		back(f);
		f = open(1);
		// Presses and releases the device buttons named 1 and then 4 through the emulator's input
		// method.
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (String key : new String[] { "1", "4" }) {
			for (Object o : DeviceFactory.getDevice().getButtons()) {
				J2SEButton b = (J2SEButton) o;
				if (b.getName().equals(key)) {
					input.buttonPressed(b, key.charAt(0));
					input.buttonReleased(b, key.charAt(0));
				}
			}
			Thread.sleep(1000);
		}
		assertEquals("14", field(f, 0).getString());
		// No Calc is fired in this test, so the 978 for "14" must come from the typing itself; it
		// is below the 1050 for 13,5.
		assertEquals("978 Punkte", points(f, 0));
	}

	@Test
	public void exitSavesInputsAndNextStartRestoresThem() throws Exception {
		Form f = open(2);
		fill(f, "7,0", "", "", "", "", "", "2:4520");
		back(f);
		// Exit on the main list, after which the stored inputs are expected to survive into the
		// next start.
		Deca2Go.getInstance().commandAction(command(afterSplash, "Exit"), afterSplash);

		// the next start: a new MIDlet on the phone's same record stores
		RecordStoreManager records = MIDletBridge.getRecordStoreManager();
		Displayable splash = startMIDlet();
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(records);
		((Splash) splash).keyPressed(0);
		// The key press dismisses the splash, and afterSplash now refers to the new instance's
		// list.
		afterSplash = waitForChange(splash, 1000);

		f = open(2);
		assertEquals("7,0", field(f, 0).getString());
		// A field that was empty before the exit comes back empty.
		assertEquals("", field(f, 1).getString());
		assertEquals("2:4520", field(f, 6).getString());
		assertEquals("817 Punkte", points(f, 6));
		assertEquals("Gesamt: 1699 Punkte", total(f));
	}
}

/*
 * Scores a ten-discipline competition on a form that shows the total at the top, then one input
 * field and one points line per discipline. Any edit or the Calc command runs calculate(), which
 * re-parses every field, scores it from the per-discipline constants and rewrites each points line
 * and the total. Back returns to the main screen. The accessors at the end reach the fields by the
 * same discipline index as the arrays.
 */
package net.velrinix.Deca2Go;

import henson.Float11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class VelrinixM extends Mehrkampf implements CommandListener, ItemStateListener {

	// Velrinix
	private final int disciplines = 10;
	/**
	 * The arrays from here to handTimeBonus run in parallel in form order, so reordering one means
	 * reordering all; the unit "m" marks results where higher is better, any other unit lower.
	 */
	private String[] units = new String[] { "s", "m", "m", "m", "s", "s", "m", "m", "m", "min" };
	private String[] disciplineNames = new String[] { "100 m", "Weitsprung", "Kugelstoß", "Hochsprung", "400 m", "110 m Hürden", "Diskuswurf", "Stabhochsprung", "Speerwurf", "1500 m" };
	/**
	 * Maximum characters each text field accepts.
	 */
	private int[] inputLength = new int[] { 6, 4, 5, 4, 6, 6, 5, 4, 5, 8 };
	private double[] factor = new double[] { 25.4347, 0.14354, 51.39, 0.84650, 1.53775, 5.74352, 12.91, 0.2797, 10.14, 0.03768 };
	private double[] reference = new double[] { 18, 2.20, 1.50, 0.75, 82, 28.5, 4, 1, 7, 8*60 };
	private double[] exponent = new double[] { 1.81, 1.4, 1.05, 1.42, 1.81, 1.92, 1.1, 1.35, 1.08, 1.85 };
	private int[] multiplier = new int [] { 1, 100, 1, 100, 1, 1, 1, 100, 1, 1 };
	// added to hand-timed results (input ending in "h")
	private double[] handTimeBonus = new double[] { 0.24, 0, 0, 0, 0.14, 0.24, 0, 0, 0, 0 }; 
	private TextField[] textFields = new TextField[disciplines];
	private StringItem[] resultItems = new StringItem[disciplines];
	private StringItem totalItem;
	private int total = 0;
	
	private final Command calcCmd; 
	private final Command backCmd;

	public VelrinixM() {
		super("Deca2Go: Velrinix (M)");
		
		calcCmd = new Command("Calc", Command.SCREEN, 1);
		backCmd = new Command("Zurück", Command.BACK, 2);
		
		// Appended before the loop so the total sits above the disciplines.
		totalItem = new StringItem(null, "Gesamt: 0 Punkte");
		append(totalItem);
		for(int i = 0; i < disciplines; i++) {
			textFields[i] = new TextField(disciplineNames[i] + " [" + units[i] + "]: ", "", inputLength[i], TextField.ANY);
			resultItems[i] = new StringItem(null, "0 Punkte");
			append(textFields[i]);
			append(resultItems[i]);
		}

		addCommand(backCmd);
		addCommand(calcCmd);
		setCommandListener(this);
		setItemStateListener(this);
	}

	/**
	 * Every field is rescored on each edit, not just the changed one.
	 */
	public void itemStateChanged(Item item) {
		calculate();
	}

	/**
	 * Any command other than back, which here is Calc, recalculates.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if(command == backCmd) {
			Deca2Go.getInstance().showMain();
			return;
		}
		
		calculate();
	}

	public void calculate() {
		total = 0;
		for(int i = 0; i < disciplines; i++) {
			// Empty or unreadable fields show 0 points and add nothing to the total.
			resultItems[i].setText("0 Punkte");
			try {
				double input = 0;
				
				String str = textFields[i].getString().trim();
				if(!str.equals("") && str != null) {
					str = str.replace(',', '.');
					// "m:ss.hh" -> "m:sshh"
					int sep = str.indexOf('.', str.indexOf(':') + 1);
					if(units[i].equals("min") && str.indexOf(':') >= 0 && sep >= 0) {
						str = str.substring(0, sep) + str.substring(sep + 1);
					}
					// Turns the remaining colon into a decimal point so "4:352" parses as 4.352;
					// in other disciplines a colon also acts as a decimal point.
					str = str.replace(':', '.');
					if(str.endsWith("h")) {
						// A trailing "h" marks a hand-timed result; the discipline's bonus is
						// added before scoring.
						input = Double.parseDouble(str.substring(0, str.length()-1)) + handTimeBonus[i];
					} else {
						input = Double.parseDouble(str);
					}
					
					// "m.ss" -> seconds
					if(units[i].equals("min")) {
						long min = (long)input;
						// Example: "4:35.2" becomes 4.352, so min = 4 and input = 240 + 35.2 = 275.2
						// seconds.
						input = 60 * min + 100.0 * (input - min);
					}
				
					// Points = factor * (margin of result over reference)^exponent, else 0; multipliers of 100 turn metres
					// into centimetres for the jumps. Example: 10.5 s in the 100 m gives 25.4347 *
					// 7.5^1.81.
					int punkte = (int)(factor[i]*Float11.pow(Math.max(0, units[i].equals("m") ? input - reference[i] : reference[i] - input) * multiplier[i], exponent[i]));
					// The cast truncates toward zero, so 7.9 points count as 7.
					total += punkte;
					resultItems[i].setText(Integer.toString(punkte) + " Punkte");
				}
			} catch(NumberFormatException e) { /* ignore */ }
		}
		
		// Only fields that parsed add to this sum.
		totalItem.setText("Gesamt: " + total + " Punkte");
	}

	public int getNumberOfDisciplines() {
		return disciplines;
	}

	/**
	 * Index i follows the discipline order; values outside 0 to 9 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getUserInput(int i) {
		return textFields[i].getString().trim();
	}
	
	public void setUserInput(int i, String str) {
		textFields[i].setString(str);
	}
	
}

package net.velrinix.Deca2Go;

import henson.Float11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Klasse des 5-Kampfs F
 *
 */
public class FuenfkampfF 	extends Mehrkampf 
							implements CommandListener, ItemStateListener {
	
	// Disziplinen ermitteln die Anzahl an Disziplinen eines Mehrkampfes
	private final int disciplines = 5;
	/**
	 * All per-discipline arrays must have exactly disciplines entries in the same order; index i
	 * of each belongs to the same event.
	 */
	private String[] disciplineNames = { "60 m H\u00fcrden","Hochsprung", "Kugelsto\u00df", "Weitsprung", "800 m" };
	private String[] units		= 	{ "s", "m", "m", "m", "min" };
	/**
	 * Maximum characters per text field; the 8 for "min" leaves room for input like 2:15.34.
	 */
	private int[]	inputLength	=   {  6 ,  4,   5 ,   4 ,   8 };
	private double[] factor		= 	{  20.0479, 1.84523, 56.0211, 0.188807, 0.11193 };
	/**
	 * Points grow with the distance from this reference: times below it, or heights above it,
	 * score.
	 */
	private double[] reference	= 	{ 17, 0.75, 1.5, 2.1, 254};
	private double[] exponent	= 	{ 1.835, 1.348, 1.05, 1.41, 1.88 };
	/**
	 * 100 turns metre input into centimetres before the exponent, e.g. a 1.70 m high jump gives
	 * (1.70-0.75)*100 = 95.
	 */
	private int[]	 multiplier = 	{ 1, 100, 1, 100, 1};
	/**
	 * Added to a time entered with a trailing "h"; only nonzero for running events with the unit
	 * "s".
	 */
	private double[] handTimeBonus	= 	{ 0.24, 0, 0, 0, 0}; // Hand timed real 0.24 bonus for sprint distances
			
	// TextFields
	private TextField[]	textFields	= new TextField[disciplines];
	private StringItem[] resultItems= new StringItem[disciplines];
	private StringItem	 totalItem;
	
	private int total = 0;		// Gesamtpunkte
	// Commands
	private final Command calcCmd	= new Command("Calc", Command.SCREEN, 1);
	private final Command backCmd	= new Command("Zur\u00fcck", Command.BACK, 2);
	
	/**
	 * Standardkonstruktor
	 */
	public FuenfkampfF() {
		super ( "Deca2Go: Hallen-F\u00fcnfkampf (F)" );
		
        totalItem = new StringItem(null, "Gesamt: 0 Punkte" );
        append(totalItem);
		
		for ( int i = 0; i < disciplines; i++ ) {
			textFields[i] = new TextField( disciplineNames[i]+" ["+units[i]+"]: ", "", inputLength[i], TextField.ANY);
		   	resultItems[i] = new StringItem(null, "0 Punkte" );
            append(textFields[i]);
            append(resultItems[i]);
		}
		
		addCommand(backCmd);
		addCommand(calcCmd);
		setCommandListener(this);
        setItemStateListener(this);
        
	}

	/**
	 * Reaktion auf ItemStateListener
	 */
	public void itemStateChanged(Item i){
    	calculate();
    }
    
	/**
	 * Reaktion auf einen Nutzerbefehl
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == backCmd) {
    		Deca2Go.getInstance().showMain();
    		return;
    	}
    	
		calculate();
	}
	
	/**
	 * Berechne den Mehrkampf
	 */
	public void calculate() {
		// Reset first because calculate is called on every field change and would otherwise
		// accumulate.
		total = 0;
    	for ( int i = 0; i < disciplines; i++ ) {
    		// A field that adds nothing to the total shows 0 points.
    		resultItems[i].setText( "0 Punkte" );
    		try {
    			double input = 0;
    			int result = 0;

    			String temp = textFields[i].getString().trim();
    			
    			// An empty field is skipped and adds nothing to the total.
    			if ( !(temp.equals("")) && (temp != null) ) 
    				temp = temp.replace(',','.');
    			else
    				continue;
    			// "m:ss.hh" in a minutes field: the seconds' decimal point goes, so it reads as "m:sshh"
    			int sep = temp.indexOf('.', temp.indexOf(':') + 1);
    			if ( units[i].equals("min") && temp.indexOf(':') >= 0 && sep >= 0 )
    				temp = temp.substring(0, sep) + temp.substring(sep+1);
    			temp = temp.replace(':','.');

    			// Handzeit (Endung "h")? Dann den Zuschlag addieren.
				if (temp.endsWith("h")) 
					input = Double.parseDouble(temp.substring(0, temp.length()-1)) 
								+ handTimeBonus[i];
				else
					input = Double.parseDouble(temp);
				
				// Input is minutes.seconds, so 2:15.3 becomes 2.153 after replacing ':' and
				// parsing, then 2*60 + 0.153*100 = 135.3 seconds.
				if (units[i].equals("min")) { 
					// A double 10.3 (~10 min 30 sec) is seen as 630 (10 * 60) + .3 * 100
					input = (((long)input) * 60) + (((input) - ((long)input)) * 100);
				}
				
				// Punktberechnung -> Punkte = Konstante * ( Vorsprung(Bestleistung vor Referenz)*Faktor ) ^Exponent, sonst 0
				result = (int) (factor[i]*Float11.pow(Math.max(0, units[i].equals("m") ? input-reference[i] : reference[i]-input)*multiplier[i], exponent[i] ));
				total += result;
				resultItems[i].setText( Integer.toString(result)+" Punkte" );
    		}  catch (NumberFormatException e) {}
    	}
    	
    	 totalItem.setText( "Gesamt: "+total+" Punkte" );
	}

    /**
     * How many disciplines?
     * @return Number of disciplines in this mehrkampf
     */
    public int getNumberOfDisciplines() {
    	return disciplines;
    }
    
    /**
     * User input in one discipline
     * @param discipline The disciplin number
     * @return The user input
     */
    public String getUserInput(int discipline) {
    	// The trimmed text is what destroyApp writes to the record store.
    	return textFields[discipline].getString().trim();
    }
    
    /**
     * Set a user input to given discipline
     * @param discipline The discipline
     * @param input The input 
     */
    public void setUserInput(int discipline, String input) {
    	textFields[discipline].setString( input );
    }
}

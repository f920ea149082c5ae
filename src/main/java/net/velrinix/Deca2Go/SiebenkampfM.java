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
 * Klasse des Hallen-Siebenkampf M
 * 
 * 
 */
public class SiebenkampfM extends Mehrkampf 
						  implements CommandListener, ItemStateListener {
	
	// Disziplinen ermitteln die Anzahl an Disziplinen eines Mehrkampfes
	private final int disciplines = 7;
	/**
	 * Indoor order; all arrays below must stay aligned with this order and length 7.
	 */
	private String[] disciplineNames   = { "60 m",  "Weitsprung",  "Kugelsto\u00df", "Hochsprung",   "60 m H\u00fcrden",     "Stabhochsprung", "1000 m" };
	private String[] units		  = { "s",     "m",        "m",    "m",    "s",    "m", "min" };
	private int[]	inputLength	  = {  6 ,	    4,			5 ,		4 ,		6,		4 ,		8};
	/**
	 * Factors here differ from the women's tables even for the same event type.
	 */
	private double[] factor		  = {   58.015, 0.14354,  51.39, 0.8465,    20.5173,            0.2797, 0.08713 };
	/**
	 * The 1000 m reference 305.5 is in seconds; user input in min is converted before use.
	 */
	private double[] reference	  = { 11.5 , 2.2, 1.50, 0.75, 15.5,  1, 305.5 };
	private double[] exponent	  = { 1.81,  1.40, 1.05, 1.42, 1.92,  1.35, 1.85};
	/**
	 * Long jump, high jump and pole vault use 100 to work in centimetres.
	 */
	private int[]	 multiplier   = {   1,  100, 1 ,   100, 1,  100, 1 };
	/**
	 * Both 60 m events get the hand-timing bonus for an "h" suffix.
	 */
	private double[] handTimeBonus	  = { 0.24, 0 ,    0 ,   0,    0.24, 0 ,    0};
			
	// TextFields
	private TextField[]	textFields	= new TextField[disciplines];
	private StringItem[] resultItems= new StringItem[disciplines];
	private StringItem	 totalItem;
	
	private int total = 0;		// Gesamtpunkte
	
	// Commands
	private final Command calcCmd	= new Command("Calc", Command.SCREEN, 1);
	private final Command backCmd	= new Command("Zur\u00FCck", Command.BACK, 2);
	
	/**
	 * Konstruktor initialisiert den Siebenkampf
	 */
	public SiebenkampfM() {
		super ( "Deca2Go: Siebenkampf (M)" );
		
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
		// Total is rebuilt from every parsable field on each call.
		total = 0;
    	for ( int i = 0; i < disciplines; i++ ) {
    		// A field that adds nothing to the total shows 0 points.
    		resultItems[i].setText( "0 Punkte" );
    		try {
    			double input = 0;
    			int result = 0;

    			String temp = textFields[i].getString().trim();
    			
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
				
				// 2:45.2 becomes 2.452, then 2*60 + 0.452*100 = 165.2 seconds.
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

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
 * Klasse des Siebenkampf F
 * 
 * 
 */
public class SiebenkampfF extends Mehrkampf 
						  implements CommandListener, ItemStateListener {
	
	// Disziplinen ermitteln die Anzahl an Disziplinen eines Mehrkampfes
	private final int disciplines = 7;
	/**
	 * Per-discipline arrays below must stay aligned with this order and with disciplines (7).
	 */
	String[] disciplineNames	= { "100 m H\u00fcrden","Kugelsto\u00df", "Hochsprung",  "200 m", "Weitsprung",  "Speerwurf" , "800 m" };
	private String[] units		= { "s",                "m",             "m",         "s",         "m",           "m",        "min" };
	/**
	 * Eight characters for the 800 m leave room for minutes, separator and hundredths.
	 */
	private int[]	inputLength	= {  6 ,				 5,				  4 ,			6,			 4,			5,							8};
	private double[] factor		= {
									  9.23076 ,         56.0211,	       1.84523,        4.99087,     0.188807,     15.9803,       0.11193 };
	/**
	 * Reference 254 for the 800 m is in seconds, matching the converted min input.
	 */
	private double[] reference	= { 26.7, 			 1.5, 				0.75, 	 	   42.5, 		  2.1, 		    3.8,  		   254};
	private double[] exponent	= { 1.835, 			 1.05, 				1.348,        	  1.81, 		  1.41, 		   1.04,           1.88 };
	/**
	 * Jumps use 100 so metres become centimetres; throws stay in metres with multiplier 1.
	 */
	private int[]	 multiplier = { 1, 					  1, 				100, 	    	  1, 		  100, 		      1,              1};
	/**
	 * Both sprint events, 100 m hurdles and 200 m, get the hand-timing bonus.
	 */
	private double[] handTimeBonus	= { 0.24, 		 	   0,                0 ,              0.24,          0,               0,              0}; // Hand timed real 0.24 bonus for sprint distances
			
	// TextFields
	private TextField[]	textFields	= new TextField[disciplines];
	private StringItem[] resultItems= new StringItem[disciplines];
	private StringItem	 totalItem;
	
	private int total = 0;		// Gesamtpunkte
	// Commands
	private final Command calcCmd	= new Command("Calc", Command.SCREEN, 1);
	private final Command backCmd	= new Command("Zur\u00FCck", Command.BACK, 2);
	
	/**
	 * Standardkonstruktor
	 */
	public SiebenkampfF() {
		super ( "Deca2Go: Siebenkampf (F)" );
		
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
		// Recomputed from scratch on every keystroke via itemStateChanged.
		total = 0;
    	for ( int i = 0; i < disciplines; i++ ) {
    		// A field that adds nothing to the total shows 0 points.
    		resultItems[i].setText( "0 Punkte" );
    		try {
    			double input = 0;
    			int result = 0;

    			String temp = textFields[i].getString().trim();
    			
    			// Comma and colon both become a decimal point, so "13,5" and "2:10.5" parse.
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
				
				// 2:10.50 becomes 2.105 and then 2*60 + 0.105*100 = 130.5 seconds.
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
    	// Trimmed value is saved on exit and restored later through setUserInput.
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

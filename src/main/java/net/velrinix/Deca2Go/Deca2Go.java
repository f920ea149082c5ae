package net.velrinix.Deca2Go;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/* *********************************************************************
 * 
 * Deca2Go - Programmstart und Benutzeroberfläche
 * 
 * ********************************************************************/
 
public class Deca2Go extends MIDlet implements CommandListener {
    
    private Command exitCommand; // Exit-Command
    private static Deca2Go instance = null; // Instanz von Deca2Go 
    private boolean firstTime;   // Beim ersten Start wird das Hauptmenu aufgebaut
    private Display display;     // Display
    /**
     * Equals the number of Mehrkampf entries in the main list; index mehrk itself is the trailing
     * "Programm-Info" entry, and the store names "deca0" to "deca3" follow these indices.
     */
    private int mehrk = 4; // number of selectable Mehrkaempfe
    private Mehrkampf[] mehrkaempfe = new Mehrkampf[mehrk];
    private List mainList; // The entry list with selection to chose a mehrkampf
    
    /**
     * Construktor - erzeugt das MIDlet
     */
    public Deca2Go() {
        exitCommand = new Command("Exit", Command.EXIT, 1);
        firstTime   = true;
        // The MIDlet runtime creates this object, so the constructor registers it; getInstance
        // then returns the runtime's instance rather than building a second one.
        instance    = this;
    }
    
    /**
     * Singleton Zugriff auf Deca2Go-Instanz
     */
    public static Deca2Go getInstance() {
        if (instance == null) {
            instance = new Deca2Go();
        }
        return instance;
    }

    /**
     * Programmstart
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    protected void startApp() {
        // startApp runs again after every resume from pause; the flag keeps the menu and splash
        // from being rebuilt each time.
        if (firstTime) {
            // Erzeuge das Hauptmenu:
            // Order must match the switch in commandAction and the record store names; the last
            // entry must sit at index mehrk.
            String select[] = {"Velrinix (M)", "Siebenkampf (F)", "Hallen-Siebenkampf (M)", "Hallen-F\u00fcnfkampf (F)", "Programm-Info"};
            mainList = new List("Bitte Mehrkampf ausw\u00e4hlen:", List.IMPLICIT, select, null);
            mainList.addCommand(exitCommand);
            mainList.setCommandListener(this);
            // Display is stored here because showMain and commandAction use it later.
            display = Display.getDisplay(this); // Produziere Display
            display.setCurrent(new Splash()); // OK, starte erstmal mit einem Splash-Screen
            
            firstTime = false;
        }
    }
 
    /**
     * Reaktion auf alle Nutzeranfragen
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command c, Displayable s) {
        if( c == List.SELECT_COMMAND && s.equals(mainList)) {
        	int nr =((List)s).getSelectedIndex();
        	// The entry after the last Mehrkampf opens the info form, which is created anew on
        	// each selection.
        	if ( nr == mehrk ) {
        		display.setCurrent(new Info());
        	} else {
        		// Each Mehrkampf form is created lazily once and kept, so entries survive
        		// switching back to the menu.
        		if ( mehrkaempfe[nr] == null ) {
        			switch (nr) {
        				case 0: mehrkaempfe[nr] = new  VelrinixM(); break; // Velrinix M
        				case 1: mehrkaempfe[nr] = new  SiebenkampfF(); break; // Siebenkampf F
        				case 2: mehrkaempfe[nr] = new  SiebenkampfM(); break; // Hallen-Siebenkampf M
        				case 3: mehrkaempfe[nr] = new  FuenfkampfF(); break; // Hallen-Fuenfkampf F
        			}
        			
        			// Try to restore old user entries
        			RecordStore records = null;
        			try {
        				// Passing false means a missing store throws instead of being created;
        				// that exception lands in the catch below and the form just starts empty.
        				records = RecordStore.openRecordStore("deca"+nr, false);
        				if ( records != null ) {
        					for ( int p=0; p < mehrkaempfe[nr].getNumberOfDisciplines(); p++ ) {
        						// Record IDs start at 1, so discipline p is stored as record p+1;
        						// this depends on destroyApp adding records in discipline order to
        						// a freshly created store.
        						byte[] tempByteData = new byte[records.getRecordSize(p+1)];
        						records.getRecord( (p+1), tempByteData, 0);
        						mehrkaempfe[nr].setUserInput(p, new String( tempByteData ));
        					}
        					
        					records.closeRecordStore(); // Close store
        					// Restored text fields do not fire itemStateChanged, so points are
        					// recomputed explicitly.
        					mehrkaempfe[nr].calculate(); // Calculate this again
        				}
        			} catch (Exception e) {
						// A failed restore is only logged; the form still opens, possibly with
						// some fields already restored. A store left open would make the save in
						// destroyApp fail to delete it.
						System.err.println(e.toString());
						try { if ( records != null ) records.closeRecordStore(); } catch (Exception x) {}
					}
        		}
        		display.setCurrent(mehrkaempfe[nr]);
        	}
        }
        
        if (c == exitCommand) {
            // Saves the inputs before the MIDlet is torn down; notifyDestroyed alone would not
            // call destroyApp.
            destroyApp(false);
            notifyDestroyed();
        }
    }
    
    /**
     * Programm stoppen
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    protected void destroyApp(boolean unconditional) {
		// Save the user input of every opened Mehrkampf
		try {
			for ( int i = 0; i < mehrk; i++ ) {
				// Only forms opened in this session are saved, so stores of unopened ones keep
				// their earlier content.
				if ( mehrkaempfe[i] != null ) {
					try {
						// The store is deleted and recreated so the new records get IDs 1 to n
						// again, matching what the restore loop reads.
						RecordStore.deleteRecordStore("deca"+i );
					} catch (RecordStoreNotFoundException e){}

					RecordStore records = RecordStore.openRecordStore("deca"+i, true);
					
					for ( int p=0; p < mehrkaempfe[i].getNumberOfDisciplines();p++ )   
						records.addRecord(mehrkaempfe[i].getUserInput(p).getBytes(), 0,mehrkaempfe[i].getUserInput(p).getBytes().length);
					
					records.closeRecordStore(); // Close store
				}
			}
			
		} catch (Exception e) {
			// One exception stops saving of all later Mehrkaempfe as well.
			System.err.println(e.toString());
		}
		
    }
    
    /**
     * Programm pausieren
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    protected void pauseApp() {}
    
    /**
     * Show main menu
     *
     */
    public void showMain() {
    	// Re-fetching the display allows this to work from any screen that calls back via
    	// getInstance.
    	display = Display.getDisplay(Deca2Go.getInstance());
        display.setCurrent(mainList);
    }
    
}    // Deca2Go

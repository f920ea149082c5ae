/*
 * Shows a read-only form of program text whose only added command, back, returns to the main list
 * through the Deca2Go singleton's showMain.
 */
package net.velrinix.Deca2Go;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Information about Deca2Go in a form
 * 
 */
public class Info extends Form 
				   implements CommandListener {
	
	private final Command calcCmd		= new Command("Calc",   	Command.SCREEN, 1);
	private final Command backCmd		= new Command("Zur\u00FCck",Command.BACK, 2);
	     
	/**
	 * Standardkonstruktor
	 */
	public Info() {
		super( "Deca2Go: Information" );
		this.append("Version 1.10\n" +
				"Free for personal use!\n\n" +
				"(c) 2005 by http://multisport.example\n" +
				"Developed by Max Beispiel, max@multisport.example\n\n" +
				"Uses henson.midp.Float (c) by Jan Muster (http://floatlib.example)");
        this.addCommand(backCmd);
        // The form listens to itself, so commandAction receives the back command.
        this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == backCmd) {
    		// showMain relies on mainList, which the singleton builds on its first startApp.
    		Deca2Go.getInstance().showMain();
    		return;
    	}
	}
	
}

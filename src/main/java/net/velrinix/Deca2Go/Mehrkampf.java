package net.velrinix.Deca2Go;

import javax.microedition.lcdui.Form;

/**
 * Abstract class for mulit disciplines
 *
 */
public abstract class Mehrkampf extends Form {
	
	/**
	 * Subclasses pass the form title; each subclass keeps its own input fields and point tables.
	 */
	public Mehrkampf (String s) {
		super(s);
	}
	
	/**
     * Number of needed disciplines
     * @return Number of disciplines in this mehrkampf
     */
    public abstract int getNumberOfDisciplines();
    
    /**
     * The user input for a discipline
     * @param discipline The disciplin number
     * @return The user input
     */
    public abstract String getUserInput(int discipline);
    
    /**
     * Set the user input
     * @param discipline The discipline
     * @param input The input 
     */
    public abstract void setUserInput(int discipline, String input);
    
    /**
     * Berechnen des Mehrkmapfes
     *
     */
    public abstract void calculate();

}

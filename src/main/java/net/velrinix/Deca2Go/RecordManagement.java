package net.velrinix.Deca2Go;

/**
 * Interface for restoring the user data after booting
 *
 */
public interface RecordManagement {
   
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

}

/*
 * Contract for the main screen presenter: login checks, import and export prompts, and saving or
 * restoring the reading position.
 */
package edu.garvenex.fjsignes.comptalec.ui.main;

public interface MainActivityPresenter {

    boolean isEmptyRuta();
    boolean checkLoggedUser();
    void onViewInitialized();
    void doImport(final MainActivity ma);
    void doExport(final MainActivity ma);
    void loadLastAbonatInTheReadingPath();
    void setLastAbonatInTheReadingPath();


}

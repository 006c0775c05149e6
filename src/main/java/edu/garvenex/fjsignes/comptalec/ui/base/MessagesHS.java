package edu.garvenex.fjsignes.comptalec.ui.base;

/*
* List of the ProgressBar managment methods (implementations depends directly on Android)
*
*/
public interface MessagesHS {

    /**
     * Takes the message text itself, not a string resource id.
     */
    public void showProgress();

    public void hideProgress();

    void showError(String error);
}

package edu.garvenex.fjsignes.comptalec.ui.base;

/*
* List of the ProgressBar managment methods (implementations depends directly on Android)
*
*/
public interface MessagesHS {

    public void showProgress();

    public void hideProgress();

    /**
     * Takes the message text itself, not a string resource id.
     */
    void showError(String error);
}

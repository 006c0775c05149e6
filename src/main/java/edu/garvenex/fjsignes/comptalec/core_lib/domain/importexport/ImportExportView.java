/*
 * Display operations a transfer presenter calls: step and error messages, the final counts of
 * reads, issues, pictures and seconds, and hiding the progress widgets.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport;

public interface ImportExportView {
    void showMessage(String message);

    void showMessageError(String message);

    void setNumberSeconds(String seconds);

    void setNumberIssues(String numissues);

    void setNumberRead(String numRead);

    void setNumberPictures(String numpc);

    void hideImportMessage();

    void hideProgressBar();
}

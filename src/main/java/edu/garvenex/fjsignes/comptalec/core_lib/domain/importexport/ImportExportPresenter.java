/*
 * Entry point the view calls to start a data transfer run.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport;

public interface ImportExportPresenter {
    void processData();
}

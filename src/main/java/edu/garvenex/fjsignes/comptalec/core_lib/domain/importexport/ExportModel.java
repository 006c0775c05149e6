/*
 * The steps for building, packaging and cleaning up an export of locally stored readings and issue
 * photos.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport;

public interface ExportModel {
    boolean saveJSONFileFromLocalDataBase();

    boolean compressDataAndPictures();

    boolean deleteTempDirectory();

    boolean deleteCompressedFile();

    boolean deleteAbonatsExported();

    boolean deleteExportedPictures();
}

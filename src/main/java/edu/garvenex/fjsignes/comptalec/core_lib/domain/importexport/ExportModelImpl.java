/*
 * Builds the export package from local records. saveJSONFileFromLocalDataBase writes data.json
 * into the temp directory and copies each issue photo into its photo subfolder.
 * compressDataAndPictures zips the temp directory into data.zip under the base directory, and the
 * delete methods clean up afterwards. The three directory setters must be called before any step.
 * The save step fills the photo list and the counters that deleteExportedPictures and the getters
 * read later, so it must run first in each export. Records are chosen by a non-null newread.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.database.ExportReadingData;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Incidencia;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.core_lib.util.UtilFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExportModelImpl implements ExportModel {

    private static final String FILE_COMPRESSED = "data.zip";
    private static final String FILE_JSON = "data.json";
    /**
     * Source paths of the photos copied in the last save; it is null until the first save, which
     * deleteExportedPictures treats as nothing to delete.
     */
    ArrayList<String> array_pictures_exported;
    String tempDirectory;
    String originDirectory;
    String baseDirectory;
    /**
     * Reset at the start of each save; the getters report the values from the most recent save.
     */
    private int reads_exported = 0;
    private int issue_exported = 0;
    private int pictures_exported = 0;

    public void setTempDirectory(String tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    public void setOriginDirectory(String originDirectory) {
        this.originDirectory = originDirectory;
    }

    public void setBaseDirectory(String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    /**
     * Returns false only when writing data.json throws IOException. With no matching records
     * nothing is written and the result is true.
     */
    @Override
    public boolean saveJSONFileFromLocalDataBase() {
        boolean returnvalue = true;
        array_pictures_exported = new ArrayList<>();

        reads_exported = 0;
        issue_exported = 0;
        pictures_exported = 0;
        List<Abonat> abonats = getAbonatArrayWithNewRead();

        // One entry per record, at the same index as in the record list.
        ExportReadingData exportreadingdatalist[] = new ExportReadingData[abonats.size()];
        reads_exported = abonats.size();

        for (int x = 0; x < abonats.size(); x++) {
            ExportReadingData exportreadingdataitem = new ExportReadingData();
            exportreadingdataitem.setAbonat(abonats.get(x).getAbonat());
            exportreadingdataitem.setNewread(abonats.get(x).getNewread());
            exportreadingdataitem.setDateread(abonats.get(x).getDateread());
            // Only the first linked issue of each record is exported. getId() must be non-null for
            // the lookup string.
            List<Incidencia> inci = Incidencia.find(Incidencia.class, "idabonat = ?", abonats.get(x).getId().toString());
            if (inci.size() > 0) {
                issue_exported++;
                // getImage() is not null-checked, unlike the description and the comment below.
                // The image name is used as the file name both in the origin directory and in the
                // temp photo folder.
                if (!inci.get(0).getImage().isEmpty()) {
                    exportreadingdataitem.setImageissue(inci.get(0).getImage());
                    File source_picture = new File(originDirectory + File.separator + inci.get(0).getImage());
                    File dest_picture = new File(tempDirectory + File.separator + Constants.DIRECTORY_TEMP_ISSUE_PHOTO + File.separator + inci.get(0).getImage());
                    UtilFile.copy(source_picture, dest_picture);
                    pictures_exported++;
                    array_pictures_exported.add(source_picture.getPath());
                }
                // An empty or null description or comment is left unset, so the field does not
                // appear in the JSON.
                if (inci.get(0).getIssuedescription() != null && !inci.get(0).getIssuedescription().isEmpty())
                    exportreadingdataitem.setIssuetype(inci.get(0).getIssuedescription());
                if (inci.get(0).getComment() != null && !inci.get(0).getComment().isEmpty())
                    exportreadingdataitem.setIssuecomment(inci.get(0).getComment());
            }
            exportreadingdatalist[x] = exportreadingdataitem;
        }

        // Without records no JSON file is written. The presenter then stops on its zero read
        // count.
        if (abonats.size() > 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<ExportReadingData[]>() {
            }.getType();
            String json = gson.toJson(exportreadingdatalist, type);
            // Try-with-resources closes the writer even when writing fails.
            try (FileWriter writer = new FileWriter(tempDirectory + File.separator + FILE_JSON)) {
                gson.toJson(exportreadingdatalist, type, writer);
            } catch (IOException e) {
                e.printStackTrace();
                returnvalue = false;
            }
            Log.w(Constants.TAG, json);
        }
        return returnvalue;
    }

    @Override
    public boolean compressDataAndPictures() {
        boolean returnvale = true;

        try {
            File dir = new File(tempDirectory);
            File out = new File(baseDirectory + File.separator + FILE_COMPRESSED);
            UtilFile.zipDirectory(dir, out);

        } catch (Exception e) {
            Log.e(Constants.TAG, e.getMessage(), e);
            returnvale = false;
        }


        return returnvale;

    }

    @Override
    public boolean deleteTempDirectory() {
        boolean returnvale = true;
        File directory = new File(tempDirectory);
        try {
            UtilFile.deleteDir(directory);
        } catch (Exception e) {
            Log.e(Constants.TAG, e.getStackTrace().toString());
            returnvale = false;
        }
        return returnvale;
    }

    @Override
    public boolean deleteCompressedFile() {
        File f = new File(baseDirectory + File.separator + FILE_COMPRESSED);
        return f.delete();
    }

    @Override
    public boolean deleteAbonatsExported() {
        List<Abonat> abonats = getAbonatArrayWithNewRead();

        for (int x = 0; x < abonats.size(); x++) {
            List<Incidencia> inci = Incidencia.find(Incidencia.class, "idabonat = ?", abonats.get(x).getId().toString());
            if (inci.size() > 0) {
                inci.get(0).delete();
            }

        }
        // Runs after the issue deletes, because those lookups need the record ids that this
        // statement removes.
        Abonat.executeQuery("delete from abonat where newread is not null");
        return true;
    }

    @Override
    public boolean deleteExportedPictures() {
        boolean returnvalue = true;
        if (array_pictures_exported != null) {
            for (int x = 0; x < array_pictures_exported.size(); x++) {
                File f = new File(array_pictures_exported.get(x));
                if (!f.delete())
                    return false;
            }
        }
        return returnvalue;
    }

    /**
     * The single selection rule shared by the save and delete steps: a record counts as exported
     * when newread is not null.
     */
    public List<Abonat> getAbonatArrayWithNewRead() {
        return Abonat.findWithQuery(Abonat.class, "select * from abonat where newread is not null");
    }

    public int getNumReads_exported() {
        return reads_exported;
    }

    public int getNumIssue_exported() {
        return issue_exported;
    }

    public int getNumPictures_exported() {
        return pictures_exported;
    }
}

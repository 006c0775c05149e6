/*
 * Carries one exported reading. ExportModelImpl fills it and Gson serializes an array of these
 * into data.json: the subscriber code, the new reading and its date, and, when an issue is linked,
 * its description, comment and image file name. Gson skips null fields by default, so a reading
 * without an issue carries no issue keys.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.database;

public class ExportReadingData {
    String abonat;
    String dateread;
    String newread;
    String issuetype;
    String issuecomment;
    /**
     * Holds only the image file name; the same name is used for the copy placed in the zip's photo
     * folder.
     */
    String imageissue;

    public String getDateread() {
        return dateread;
    }

    public void setDateread(String dateread) {
        this.dateread = dateread;
    }

    public String getAbonat() {
        return abonat;
    }

    public void setAbonat(String abonat) {
        this.abonat = abonat;
    }

    public String getNewread() {
        return newread;
    }

    public void setNewread(String newread) {
        this.newread = newread;
    }

    public String getIssuetype() {
        return issuetype;
    }

    public void setIssuetype(String issuetype) {
        this.issuetype = issuetype;
    }

    public String getIssuecomment() {
        return issuecomment;
    }

    public void setIssuecomment(String issuecomment) {
        this.issuecomment = issuecomment;
    }

    public String getImageissue() {
        return imageissue;
    }

    public void setImageissue(String imageissue) {
        this.imageissue = imageissue;
    }
}

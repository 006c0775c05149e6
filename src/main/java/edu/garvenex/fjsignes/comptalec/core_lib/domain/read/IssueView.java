/*
 * Screen contract for an issue: it supplies the typed comment and type text, and receives type
 * lists, stored values, image paths and messages.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

import java.util.List;

public interface IssueView {

    void setIssueTypeData(List<String> data);
    void setObservaciones(String data);
    String getObservaciones();
    void setIssueType(String data);
    String getIssueType();
    void showMessageOk();
    void setImage(String path);
    void loadBigPicture(String imagepath);
    void showMessage(String message);
}

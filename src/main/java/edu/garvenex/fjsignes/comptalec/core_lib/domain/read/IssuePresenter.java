/*
 * Actions an issue screen can ask for: type list, save, show, delete, photo and share.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

import android.graphics.Bitmap;

public interface IssuePresenter {

    void loadIssueTypeData();
    void save();
    void showData();
    void delete();
    void saveImage(Bitmap photo);
    void share();
}

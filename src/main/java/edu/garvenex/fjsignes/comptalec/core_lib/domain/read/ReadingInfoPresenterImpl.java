/*
 * Shows one item of a reading path at a time and records the new meter reading typed for it,
 * refusing to leave the item while the typed reading is below the last one. Each navigation call
 * first validates and stores the reading through setNewRead, then saves the current item, moves
 * and redraws with showData.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

import edu.garvenex.fjsignes.comptalec.core_lib.domain.botonera.BotoneraHandlerPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;

public class ReadingInfoPresenterImpl implements BotoneraHandlerPresenter, ReadingInfoPresenter {

    ReadingPath readingpath;
    ReadingInfoView view;


    public ReadingInfoPresenterImpl(ReadingInfoView view) {
        readingpath = ReadingPath.getInstance();
        this.view = view;
    }

    /**
     * Works on the path returned by ReadingPath.getInstanceOneItem for the given abonatnum instead
     * of the default instance.
     */
    public ReadingInfoPresenterImpl(ReadingInfoView view, String abonatnum) {
        readingpath = ReadingPath.getInstanceOneItem  (abonatnum);
        this.view = view;
    }

    /*
    * carrega la dades del primer item
    */
    public boolean firtsLoad(boolean oneabonat) {
        // Returns false and shows nothing when the path is empty; with oneabonat set, it first
        // moves to the first item before displaying.
        boolean returnvalue = false;
        if (readingpath.length()>0) {
            if (oneabonat) readingpath.fistItem();
            showData();
            returnvalue = true;
        }

        return returnvalue;
    }

    @Override
    public void nextItem() {
        // Navigation stops here when setNewRead rejects the typed reading, leaving the user on the
        // same item with the error shown.
        if (setNewRead()) {
            readingpath.getCurrentItem().save();
            readingpath.nextItem();
            showData();
        }
    }

    @Override
    public void priorItem() {
        if (setNewRead()) {
            readingpath.getCurrentItem().save();
            readingpath.priorItem();
            showData();
        }
    }

    @Override
    public void lastItem() {
        if (setNewRead()) {
            readingpath.getCurrentItem().save();
            readingpath.lastItem();
            showData();
        }
    }

    @Override
    public void firstItem() {
        if (setNewRead()) {
            readingpath.getCurrentItem().save();
            readingpath.fistItem();
            showData();
        }
    }

    @Override
    public void showData() {
        view.setNum_abonat(readingpath.getCurrentItem().getAbonat());
        // The position is shown one-based: position 2 of 10 items appears as "3 / 10".
        view.setCurrent_position(String.valueOf(readingpath.getCurrentPosition()+1) + " / " +  readingpath.length());
        view.setLastread(String.valueOf(readingpath.getCurrentItem().getRead()));
        view.setMeter_number(readingpath.getCurrentItem().getMeternumber());
        view.setMeter_caliber(String.valueOf(readingpath.getCurrentItem().getCaliber()));
        view.setName(readingpath.getCurrentItem().getName());
        view.setEmail(readingpath.getCurrentItem().getEmail());
        view.setInformation(readingpath.getCurrentItem().getAlert());
        view.setPhone_number(readingpath.getCurrentItem().getTelephone());
        view.setMeter_location(readingpath.getCurrentItem().getLocation());
        view.setCurrentRead(readingpath.getCurrentItem().getNewread());
    }

    @Override
    public boolean isFistItem() {
        return (readingpath.getCurrentPosition() == 0);
    }

    @Override
    public boolean isLastItem() {
        return (readingpath.getCurrentPosition() ==  readingpath.length()-1);
    }

    @Override
    public boolean isUniqueItem() {
        return (readingpath.length()==1);
    }

    @Override
    public boolean setNewRead() {
        // -1 marks that there is no usable reading. It stays when the field is empty or not a
        // whole number, and a typed -1 lands on it too.
        int currentReadInteger = -1;
        boolean returnvalue = true;

        if (!view.getCurrentRead().isEmpty()) {
            try  {
                currentReadInteger = Integer.parseInt(view.getCurrentRead());
            } catch (Exception e) {

            }
        }

        int lastRead = view.getLastRead();

        // With a last read of 120, "150" is stored and returns true, and "100" shows the error and
        // returns false. An empty or non-numeric field returns true without storing anything, so
        // navigation continues.
        if (currentReadInteger!=-1 && currentReadInteger >= lastRead) {
            // The raw view text is stored, not the parsed number.
            readingpath.setNewRead(view.getCurrentRead());
            returnvalue = true;
        } else if (currentReadInteger < lastRead && currentReadInteger!=-1) {
                    returnvalue = false;
                    view.showError("");
        }

        return returnvalue;
    }

}

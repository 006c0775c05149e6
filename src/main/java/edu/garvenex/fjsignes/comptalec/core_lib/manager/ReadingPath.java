/*
 * Holds one shared in-memory route of subscribers, read from the database sorted by ordre, plus a
 * cursor that the navigation methods move and read. getInstance loads the full route lazily.
 * getInstanceOneItem swaps in the rows of one subscriber and keeps the full route and cursor aside
 * until restoreReadingPathInfo puts them back. Readings written through setNewRead go to the
 * current item and, in one-item mode, also to the matching entry of the kept route. Issue and
 * failure description lists are cached and dropped on each full reload.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.manager;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.database.TipusAvaria;
import edu.garvenex.fjsignes.comptalec.core_lib.database.TipusIncidencia;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadingPath {
    /**
     * Created on first use and never replaced, so every caller shares the same route and cursor.
     */
    private static ReadingPath mInstance = null;

    private List<Abonat> ruta;
    /**
     * Full route kept aside while a single subscriber is shown; null in normal mode.
     */
    private List<Abonat> rutaold;
    private int currentPosition = 0;
    /**
     * Cursor of the kept route, written back by restoreReadingPathInfo.
     */
    private int lastCurrentPosition;
    private List<String> issueTypeList;
    private List<String> failureTypeList;

    public static ReadingPath getInstance() {
        if (mInstance == null) {
            mInstance = new ReadingPath();
        }

        // An empty or not yet loaded route triggers a reload, which also resets the cursor to 0.
        // With no subscribers in the database, every call queries again, and a one-item lookup
        // that found nothing is replaced by the full route on the next call.
        if (mInstance.length() == 0)
            mInstance.loadData();

        return mInstance;
    }

    public static ReadingPath getInstanceOneItem(String abonatnum) {
        if (mInstance == null) {
            mInstance = new ReadingPath();
        }

        // Looks up again on every call, even when the same subscriber is already shown.
        mInstance.loadOneItem(abonatnum);

        return mInstance;
    }

    public void loadOneItem(String abonatnum) {
        // Keeps the current route and cursor before replacing the route. A second call before
        // restoreReadingPathInfo overwrites what was kept with the previous one-item list. The
        // cursor itself is left as it was.
        rutaold = ruta;
        lastCurrentPosition = currentPosition;
        ruta = Abonat.find(Abonat.class,"abonat=?", abonatnum);
    }


    public List<String> getIssueTypeList() {
        if (issueTypeList == null) {
            // Builds the list once from all rows. A row with a null description leaves null at its
            // index, so positions still line up with the rows in the order listAll returns them.
            List<TipusIncidencia> list = TipusIncidencia.listAll(TipusIncidencia.class);
            String [] data = new String[list.size()];
            for (int x = 0; x < list.size(); x++) {
                String aux = list.get(x).getDescription();
                if (aux != null) {
                    data[x] = aux;
                }
            }
            issueTypeList = new ArrayList<>(Arrays.asList(data));
        }

        return issueTypeList;
    }

    public List<String> getFailureTypeList() {
        if (failureTypeList == null) {
            // Same scheme as getIssueTypeList, over the failure type rows.
            List<TipusAvaria> list = TipusAvaria.listAll(TipusAvaria.class);
            String [] data = new String[list.size()];
            for (int x = 0; x < list.size(); x++) {
                String aux = list.get(x).getDescription();
                if (aux != null) {
                    data[x] = aux;
                }
            }
            failureTypeList = new ArrayList<>(Arrays.asList(data));
        }

        return failureTypeList;
    }

    public void loadData() {
        ruta = Abonat.listAll(Abonat.class,"ordre");

        // Dropping the cached lists makes the next getter call read them again, so a reload also
        // picks up changed type tables.
        issueTypeList = null;
        failureTypeList = null;

        currentPosition = 0;
    }

    /**
     * Replaces the route with three fixed in-memory subscribers without touching the database or
     * the cursor.
     */
    void demoData() {
        ruta = new ArrayList<>();
        ruta.add(new Abonat ("1", 1, "1234", "1@mail.example", "Gos perillós", 12, "40.7143528", "-74.0059731", "interior", "abc24", "Laia Puig1", 1));
        ruta.add(new Abonat ("2", 2, "2222", "2@mail.example", "Gos perillós2", 12, "40.7144528", "", "2interior", "abc27", "Marta Soler 2", 2));
        ruta.add(new Abonat ("3", 3, "3333", "3@mail.example", "Gos perillós3", 12, "40.8143528", "-74.0059731", "3interior", "abc28", "Pau Vidal 3", 3));
    }

    public Abonat nextItem() {
        Abonat returnvalue = null;

        // Advances only while a later item exists, so at the last item it returns that item again
        // instead of null. Example: with size 3, position 2 stays 2 and item 2 is returned; an
        // empty route returns null.
        if (currentPosition<ruta.size()) {
            if (currentPosition < ruta.size() - 1)
                currentPosition++;
            returnvalue = ruta.get(currentPosition);
        }

        return returnvalue;
    }

    public Abonat priorItem() {
        Abonat returnvalue = null;

        // At position 0 it returns null and leaves the cursor, unlike nextItem at the other end.
        if (currentPosition > 0) {
            currentPosition--;
            returnvalue = ruta.get(currentPosition);
        }

        return returnvalue;
    }

    public Abonat fistItem() {
        Abonat returnvalue = null;

        // An empty route returns null and leaves the cursor unchanged.
        if (ruta.size() > 0) {
            currentPosition = 0;
            returnvalue = ruta.get(currentPosition);
        }

        return returnvalue;
    }

    public Abonat lastItem() {
        Abonat returnvalue = null;

        if (ruta.size() > 0) {
            currentPosition = ruta.size() - 1;
            returnvalue = ruta.get(currentPosition);
        }

        return returnvalue;
    }

    public Abonat getCurrentItem() {
        // No bounds check: this relies on the cursor being valid for the current route.
        return ruta.get(currentPosition);
    }

    public int length() {
        return ruta == null ? 0 : ruta.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int _currentPosition) {
        // An index past the end wraps to 0. Example: with 3 items, 5 becomes 0 while 2 is kept.
        // Values below 0 pass through unchanged.
        currentPosition = _currentPosition > length() - 1 ? 0 : _currentPosition;
    }

    public String getCurrentAbonatLatitude() {
        // An empty route yields an empty string instead of reading at the cursor.
        return ruta.size() > 0 ? ruta.get(currentPosition).getMeterLatitude() : "";
    }

    public String getCurrentAbonatLongitude() {
        return ruta.size() > 0 ? ruta.get(currentPosition).getMeterLongitude() : "";
    }

    /**
     * A first reading is stored when the field is null. After that, only a different reading
     * replaces a non-empty one and updates its date. In one-item mode it is also copied to the
     * saved route's entry of the same subscriber.
     */
    public void setNewRead(String read) {
        // Example: stored null and read 1234 stores it with the current date. Stored 1234 and read
        // 1234 changes nothing. A stored empty string is never replaced.
        if (getCurrentItem().getNewread() == null) {
            getCurrentItem().setNewread(read);
            getCurrentItem().setDateread(Util.getCurrentDateTimeString());
            copyReadToSavedRoute();
        } else if (getCurrentItem().getNewread() != null && !getCurrentItem().getNewread().isEmpty() && getCurrentItem().getNewread().compareTo(read) != 0) {
            String datestring = Util.getCurrentDateTimeString();
            getCurrentItem().setNewread(read);
            getCurrentItem().setDateread(datestring);
            copyReadToSavedRoute();
        }
    }

    private void copyReadToSavedRoute() {
        if (rutaold != null) {
            for (Abonat abonat : rutaold) {
                // Matches by subscriber number, so every saved entry with that number gets the
                // reading and the date. With no saved route this does nothing.
                if (abonat.getAbonat().equals(getCurrentItem().getAbonat())) {
                    abonat.setNewread(getCurrentItem().getNewread());
                    abonat.setDateread(getCurrentItem().getDateread());
                }
            }
        }
    }

    public void restoreReadingPathInfo() {
        // Clearing rutaold ends one-item mode, so later readings are no longer copied to a kept
        // route.
        ruta = rutaold;
        rutaold = null;
        currentPosition = lastCurrentPosition;
    }

    private void saveInfo() {
        // Persists only the current subscriber's row.
        getCurrentItem().save();
    }
}

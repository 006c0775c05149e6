/*
 * Shows the map location of the current reading-path item and moves between items. Unlike the
 * reading and issue presenters, navigation here saves nothing: each move goes straight to the
 * ReadingPath and then reruns onMapReady to redraw.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

import edu.garvenex.fjsignes.comptalec.core_lib.domain.botonera.BotoneraHandlerPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;

public class LocationInfoPresenterImpl implements BotoneraHandlerPresenter, LocationInfoPresenter {

    ReadingPath readingpath = ReadingPath.getInstance();
    LocationInfoView view;

    public LocationInfoPresenterImpl(LocationInfoView view) {
        this.view = view;
    }

    @Override
    public void nextItem() {
        readingpath.nextItem();
        onMapReady();
    }

    @Override
    public void priorItem() {
        readingpath.priorItem();
        onMapReady();
    }

    @Override
    public void lastItem() {
        readingpath.lastItem();
        onMapReady();
    }

    @Override
    public void firstItem() {
        readingpath.fistItem();
        onMapReady();
    }

    @Override
    public void onMapReady() {
        // Coordinates are pushed to the view only when both latitude and longitude are non-empty;
        // otherwise noMapInfo receives the item's abonat instead.
        if (!readingpath.getCurrentItem().getMeterLatitude().isEmpty() && !readingpath.getCurrentItem().getMeterLongitude().isEmpty()) {
            view.setLatitude(readingpath.getCurrentItem().getMeterLatitude());
            view.setLongitude(readingpath.getCurrentItem().getMeterLongitude());
            view.setTitle(readingpath.getCurrentItem().getAbonat());
            view.showData();
        } else {
            view.noMapInfo(readingpath.getCurrentItem().getAbonat());
        }
    }

    @Override
    public boolean isFistItem() {
        return (readingpath.getCurrentPosition() == 0);
    }

    @Override
    public boolean isLastItem() {
        // Positions are zero-based, so the last of n items is at n-1.
        return (readingpath.getCurrentPosition() ==  readingpath.length()-1);
    }

    @Override
    public boolean isUniqueItem() {
        return (readingpath.length()==1);
    }
}

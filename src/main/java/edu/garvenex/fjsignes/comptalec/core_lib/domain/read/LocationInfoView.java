/*
 * Receives an item's coordinates and title to draw, or a notice that none exist.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

public interface LocationInfoView {
        void setTitle(String data);
        void setLatitude(String data);
        void setLongitude(String data);
        void noMapInfo(String abonat);
        void showData();
}

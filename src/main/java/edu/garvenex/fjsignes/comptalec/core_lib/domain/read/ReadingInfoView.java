/*
 * Screen contract for one reading item. The setters receive display strings from the presenter,
 * while getCurrentRead and getLastRead supply the typed reading and the previous reading used to
 * check it.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

public interface ReadingInfoView {

    void setCurrent_position(String data);
    void setNum_abonat(String data);
    void setLastread(String data);
    void setMeter_number(String data);
    void setMeter_caliber(String data);
    void setName(String data);
    void setInformation(String data);
    void setMeter_location(String data);
    void setPhone_number(String data);
    void setEmail(String data);
    String getCurrentRead();
    void setCurrentRead(String data);
    int getLastRead();
    void showError(String data);
}

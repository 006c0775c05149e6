/*
 * Persists one subscriber's meter record through SugarRecord. The record holds contact data, meter
 * position, caliber, a numeric reading, a sort position and, once entered, a new reading with its
 * date. An Incidencia issue row is not stored inside the record. It is linked by writing this
 * record's id into the issue's idabonat column, and it is looked up again whenever it is asked
 * for. The export code selects records on their newread column being non-null and deletes them
 * afterwards.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.database;

import com.orm.SugarRecord;

import java.util.List;

public class Abonat extends SugarRecord {
    public String abonat;
    public int read;
    public String telephone;
    public String email;
    public String alert;
    public int caliber;
    public String meterLatitude;
    public String meterLongitude;
    public String location;
    public String meternumber;
    public String name;
    /**
     * The constructor does not set newread, so it stays null until a reading is entered, and
     * records with a null newread are never picked up by the export queries.
     */
    public String newread;
    /**
     * A cache that only getIssue writes; setIncidencia does not touch it, so it can hold an older
     * issue until getIssue runs again.
     */
    Incidencia incidencia = null;
    public String dateread;
    public int ordre;

    public Abonat() {
    }

    public String getDateread() {
        return dateread;
    }

    public void setDateread(String dateread) {
        this.dateread = dateread;
    }

    /**
     * Leaves newread, dateread and id unset, so a record built this way counts as not yet read.
     */
    public Abonat(String abonat, int read, String telephone, String email, String alert, int caliber, String meterLatitude, String meterLongitude, String location, String meternumber, String name, int ordre) {
        this.abonat = abonat;
        this.read = read;
        this.telephone = telephone;
        this.email = email;
        this.alert = alert;
        this.caliber = caliber;
        this.meterLatitude = meterLatitude;
        this.meterLongitude = meterLongitude;
        this.location = location;
        this.meternumber = meternumber;
        this.name = name;
        this.ordre = ordre;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    public int getOrdre() {
        return ordre;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getId and setId read and write this field, which also feeds the idabonat lookups below.
     */
    public Long id;

    public String getAbonat() {
        return abonat;
    }

    public void setAbonat(String abonat) {
        this.abonat = abonat;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getCaliber() {
        return caliber;
    }

    public void setCaliber(int caliber) {
        this.caliber = caliber;
    }

    public String getMeterLatitude() {
        return meterLatitude;
    }

    public void setMeterLatitude(String meterLatitude) {
        this.meterLatitude = meterLatitude;
    }

    public String getMeterLongitude() {
        return meterLongitude;
    }

    public void setMeterLongitude(String meterLongitude) {
        this.meterLongitude = meterLongitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMeternumber() {
        return meternumber;
    }

    public void setMeternumber(String meternumber) {
        this.meternumber = meternumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewread() {
        return newread;
    }

    public void setNewread(String newread) {
        this.newread = newread;
    }

    /**
     * Queries Incidencia rows whose idabonat equals this record's id, keeps the first match (or
     * null when none) in the cached field, and returns it. The id must be non-null, because
     * Long.toString(long) unboxes it.
     */
    public Incidencia getIssue() {
        List<Incidencia> incidencies = Incidencia.find(Incidencia.class, "idabonat = ?", Long.toString(this.id));
        if (incidencies.size() > 0) {
            this.incidencia = incidencies.get(0);
        } else {
            this.incidencia = null;
        }
        return this.incidencia;
    }

    /**
     * Links the given issue to this record and saves it at once; the argument must be non-null.
     */
    public void setIncidencia(Incidencia inci) {
        inci.setIdabonat(this.id);
        inci.save();
    }


}

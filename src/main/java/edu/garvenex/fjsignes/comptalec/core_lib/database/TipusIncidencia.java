package edu.garvenex.fjsignes.comptalec.core_lib.database;

import com.orm.SugarRecord;

/**
 * An issue type, imported from the tipus_incidencia node.
 */
public class TipusIncidencia extends SugarRecord {
    String description;

    public TipusIncidencia() {
    }

    public String getDescription() {
        return description;
    }
}

package edu.garvenex.fjsignes.comptalec.core_lib.database;

import com.orm.SugarRecord;

/**
 * A failure type, imported from the tipus_avaria node.
 */
public class TipusAvaria extends SugarRecord {
    String description;

    public TipusAvaria() {
    }

    public String getDescription() {
        return description;
    }
}

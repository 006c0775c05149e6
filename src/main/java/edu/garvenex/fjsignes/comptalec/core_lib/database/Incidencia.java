package edu.garvenex.fjsignes.comptalec.core_lib.database;

import com.orm.SugarRecord;

/**
 * The issue of a subscriber. image is the file name under the private issuepictures directory and
 * idabonat is the id of its Abonat.
 */
public class Incidencia extends SugarRecord {
    String image;
    String comment;
    String issuedescription;
    Long idabonat;

    public Incidencia() {
    }

    public Incidencia(String image, String comment, String issuedescription, Long idabonat) {
        this.image = image;
        this.comment = comment;
        this.issuedescription = issuedescription;
        this.idabonat = idabonat;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIssuedescription() {
        return issuedescription;
    }

    public void setIssuedescription(String issuedescription) {
        this.issuedescription = issuedescription;
    }

    public Long getIdabonat() {
        return idabonat;
    }

    public void setIdabonat(Long idabonat) {
        this.idabonat = idabonat;
    }
}

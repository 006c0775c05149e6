package edu.garvenex.fjsignes.comptalec.ui.read;

/**
 * Interfaz para definir funcionalidades de los fragmentos anidados
 */

public interface ReadFragmentBase {
    /**
     * Recarga un fragmento
     */
    void reloadCurrentItem();
}

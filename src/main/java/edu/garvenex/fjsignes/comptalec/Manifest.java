package edu.garvenex.fjsignes.comptalec;

/**
 * Holds the permission names the app declares, as string constants.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Notification permission which allows the reception of Google Cloud Messages (GCM's).
         *
         */
        public static final String C2D_MESSAGE = "edu.garvenex.fjsignes.comptalec.permission.C2D_MESSAGE";
    }
}

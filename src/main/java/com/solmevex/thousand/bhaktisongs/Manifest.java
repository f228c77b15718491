/*
 * Holds permission names as string constants: the app's own C2D_MESSAGE permission and the
 * platform WAKE_LOCK permission.
 */
package com.solmevex.thousand.bhaktisongs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solmevex.thousand.bhaktisongs.permission.C2D_MESSAGE";
        public static final String WAKE_LOCK="android.permission.WAKE_LOCK";
    }
}

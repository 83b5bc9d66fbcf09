/*
 * Defines the app's C2D_MESSAGE permission name as a string constant.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galvanex.mobilevoicechanger.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.lanbefen.myrecharge;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanbefen.myrecharge.permission.C2D_MESSAGE";
    }
}

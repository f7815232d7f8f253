/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.syrivan.NPY;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.syrivan.NPY.permission.C2D_MESSAGE";
    }
}

/*
 * Declares a permission name string constant.
 */
package com.Company.ProductName;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.examplestudio.racinggame.permission.C2D_MESSAGE";
    }
}

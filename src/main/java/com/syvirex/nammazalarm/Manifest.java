/*
 * Declares the MAPS_RECEIVE permission name as a compile-time string constant.
 */
package com.syvirex.nammazalarm;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.syvirex.nammazalarm.permission.MAPS_RECEIVE";
    }
}

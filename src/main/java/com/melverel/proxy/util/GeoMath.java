/*
 * Plane geometry helpers: Pythagorean distance, so (0,0) to (3,4) gives 5, and the atan2 angle in
 * degrees, so dy=1, dx=1 gives 45.
 */
package com.melverel.proxy.util;

public class GeoMath {

    public static double distance(double x1, double y1, double x2, double y2){
        return Math.sqrt(
                Math.abs(x1-x2) * Math.abs(x1-x2) +
                        Math.abs(y1-y2) * Math.abs(y1-y2));
    }

    public static double bearing(double dy, double dx){
        return Math.toDegrees(Math.atan2(dy,dx));
    }

}

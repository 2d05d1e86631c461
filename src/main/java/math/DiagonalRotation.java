/*
 * Defines a default mode of 0 and cos 45°, about 0.7071, on a subclass of c_2 with a protected
 * constructor.
 */
package math;

import j.c_2;

public class DiagonalRotation extends c_2 {

    public static final int DEFAULT_MODE = 0;
    public static final double COS_45_DEG = Math.cos(Math.toRadians(45));

    protected DiagonalRotation() {
        super(null);
    }

}

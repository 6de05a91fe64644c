/*
 * Holds a custom permission string as a constant nested under a permission class.
 */
package com.elvito.PriraraAndroid;

public final class Manifest {
    public static final class permission {
        public static final String PriraraAndroid="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.elvito.PriraraAndroid";
    }
}

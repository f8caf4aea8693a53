/*
 * Declares PORT, an implicitly public static final int constant.
 */
package com.fennorio.base.settings;

public interface Ports {
    int PORT = 5001;
}

/*
 * Stand-in for the Cast Companion Library's exception (not served): no connection to a cast device.
 */
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
}

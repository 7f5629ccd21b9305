/*
 * Stand-in for com.startapp.sdk.adsbase.Ad (StartApp SDK, not served here): the ad handed to the
 * listeners. The stand-in answers "no ad", so the error message says why none was received.
 */
package com.startapp.sdk.adsbase;

public class Ad {

    String errorMessage;

    Ad() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

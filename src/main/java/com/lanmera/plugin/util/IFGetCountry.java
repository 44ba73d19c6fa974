/*
 * Callback contract: implementers receive one country code string through a single method.
 */
package com.lanmera.plugin.util;

public interface IFGetCountry {
    void ongetCountry(String countryCode);
}

/*
 * Holds the interstitial ad unit ID read by all three activities.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

public class Global {

    public static String ADMOB_ID="ca-app-pub-0000000000000000/0000000000";

}

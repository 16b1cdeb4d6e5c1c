// Stand-in for Play Billing's BillingResult (obfuscated): the response code of a billing call.
package com.android.billingclient.api;

public class e_2 {
    public final int responseCode;

    public e_2(int responseCode) {
        this.responseCode = responseCode;
    }
}

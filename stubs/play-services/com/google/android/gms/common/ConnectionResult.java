// Stand-in for Google Play services' ConnectionResult (the library is not served here): the codes the app meets.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}

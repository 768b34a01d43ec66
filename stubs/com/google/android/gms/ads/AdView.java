// Stand-in for the ads SDK's AdView (the SDK is not served here): the app only declares a field of it.
package com.google.android.gms.ads;

public class AdView {
}

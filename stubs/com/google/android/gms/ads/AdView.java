// Stand-in for the ads SDK's banner view type that ViewImage holds and never creates; the ads SDK
// is not served, so the class is empty.
package com.google.android.gms.ads;

public class AdView {
}

// Stand-in for Google Mobile Ads' ad request under its obfuscated name; it carries nothing.
package com.google.android.gms.ads;

public class d_2 {
}

// Remplaçant du service publicitaire (com.google.android.gms.ads) : aucune publicité, aucun réseau.
package com.google.android.gms.ads;

import android.content.Context;

/** Initialisation du service ; le remplaçant n'a rien à préparer. */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}

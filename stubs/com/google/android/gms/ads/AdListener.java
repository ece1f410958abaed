// Remplaçant du service publicitaire (com.google.android.gms.ads) : aucune publicité, aucun réseau.
package com.google.android.gms.ads;

/** Écouteur d'une publicité interstitielle ; appelé quand elle se ferme. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}

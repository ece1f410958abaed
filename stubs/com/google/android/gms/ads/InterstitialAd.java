// Remplaçant du service publicitaire (com.google.android.gms.ads) : aucune publicité, aucun réseau.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Publicité plein écran : chargée dès que loadAd a été appelé ; show la ferme aussitôt et prévient
 * l'écouteur par onAdClosed.
 */
public class InterstitialAd {

    private AdListener ecouteur;
    private boolean chargee;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ecouteur = listener;
    }

    public void loadAd(AdRequest request) {
        chargee = true;
    }

    public boolean isLoaded() {
        return chargee;
    }

    public void show() {
        chargee = false;
        if (ecouteur != null) {
            ecouteur.onAdClosed();
        }
    }
}

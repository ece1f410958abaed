// Remplaçant du service publicitaire (com.google.android.gms.ads) : aucune publicité, aucun réseau.
package com.google.android.gms.ads;

/** Une demande de publicité ; le remplaçant n'y met rien. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

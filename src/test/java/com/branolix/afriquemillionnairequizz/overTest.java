/*
 * Opens the end screen directly with a given sum. It checks the shown sum and message, the booing
 * or cheering sound under each music setting, and that each sum is saved. It also checks where the
 * two buttons and the closing of the full-screen ad lead.
 */
package com.branolix.afriquemillionnairequizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class overTest extends Hote {

    private over finDePartie(String somme) {
        Intent intention = intention(over.class);
        intention.putExtra("money", somme);
        return ouvrir(over.class, intention);
    }

    @Test
    public void chaqueSommeASonMessageSonSonEtEstEnregistree() {
        silence(false);
        // Zero gives the booing sound and message instruc15. One million gives instruc14 and
        // cheering, and 4000 gives instruc13.
        over ecran = finDePartie("0");
        assertEquals("0  ", ecran.sum.getText().toString());
        assertEquals(app.getString(R.string.instruc15), ecran.message.getText().toString());
        assertTrue(joue(R.raw.huer));
        assertFalse(joue(R.raw.hourra));

        ecran = finDePartie("1000000");
        assertEquals(app.getString(R.string.instruc14), ecran.message.getText().toString());
        assertTrue(joue(R.raw.hourra));

        ecran = finDePartie("4000");
        assertEquals("4000  ", ecran.sum.getText().toString());
        assertEquals(app.getString(R.string.instruc13), ecran.message.getText().toString());
        // The total is 0 + 1000000 + 4000 from the three screens opened in this test, since each
        // opening saves its sum.
        assertEquals(1004000, totalEnregistre());
    }

    @Test
    public void enSilenceAucunSonNeJoue() {
        silence(true);
        finDePartie("1000000");
        // With silence set, no cheering plays, even for the top sum.
        assertFalse(joue(R.raw.hourra));
    }

    @Test
    public void nouvellePartieRelanceLeQuizEtSortieRamèneAuMenu() {
        over ecran = finDePartie("300");
        ecran.new_game.performClick();
        suivre(suivante(ecran), game.class);
        assertTrue(ecran.isFinishing());

        ecran = finDePartie("300");
        ecran.exit.performClick();
        suivre(suivante(ecran), MainActivity.class);
        assertTrue(ecran.isFinishing());
    }

    @Test
    public void laFermetureDeLaPubliciteMeneOuLeBoutonMenait() {
        over ecran = finDePartie("300");
        // exitClicked picks where the screen goes when the ad closes: false leads to a new quiz,
        // true to the menu.
        ecran.exitClicked = false;
        // show calls the listener's onAdClosed at once, so the start request exists right after
        // this line.
        ecran.interstitialAd.show();
        suivre(suivante(ecran), game.class);

        ecran = finDePartie("300");
        ecran.exitClicked = true;
        ecran.interstitialAd.show();
        suivre(suivante(ecran), MainActivity.class);
        assertTrue(ecran.isFinishing());
    }
}

/*
 * Opens the winnings screen. It checks that the screen shows the sum of every saved score followed
 * by two spaces, and that it cheers for a nonzero total but not for zero. It also checks that the
 * screen returns to the menu from its button and when the ad closes.
 */
package com.branolix.afriquemillionnairequizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class rewardTest extends Hote {

    private reward ouvrirGains() {
        return ouvrir(reward.class, intention(reward.class));
    }

    private String total(reward ecran) {
        return ((TextView) ecran.findViewById(R.id.sum22)).getText().toString();
    }

    @Test
    public void sansPartieLeTotalEstZeroSansHourra() {
        silence(false);
        reward ecran = ouvrirGains();
        // With no game played, the total reads 0 and no cheering plays.
        assertEquals("0  ", total(ecran));
        assertFalse(joue(R.raw.hourra));
    }

    @Test
    public void leTotalAdditionneToutesLesSommesEnregistrees() {
        silence(false);
        QuizHelper db = new QuizHelper(app);
        // The total is 500 + 0 + 1000000 = 1000500; the zero score is saved but adds nothing.
        db.insererScoreLong(500);
        db.insererScoreLong(0);
        db.insererScoreLong(1000000);
        db.close();

        reward ecran = ouvrirGains();
        assertEquals("1000500  ", total(ecran));
        assertTrue(joue(R.raw.hourra));

        ecran.new_game.performClick();
        suivre(suivante(ecran), MainActivity.class);
        assertTrue(ecran.isFinishing());
    }

    @Test
    public void laFermetureDeLaPubliciteRameneAuMenu() {
        reward ecran = ouvrirGains();
        // Closing the ad must send the screen back to the menu and finish it.
        ecran.interstitialAd.show();
        suivre(suivante(ecran), MainActivity.class);
        assertTrue(ecran.isFinishing());
    }
}

/*
 * Checks the loading screen from start to finish. A voice plays, and the stored music flag is
 * turned from silence to sound. Back is ignored. Once the bar reaches 100, the screen finishes,
 * the voice stops and the menu opens with the end-of-game flag set.
 */
package com.branolix.afriquemillionnairequizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChargementDebutActivityTest extends Hote {

    @Test
    public void leChargementJoueUneVoixRemplitLaBarrePuisOuvreLeMenu() throws Exception {
        silence(true);
        ChargementDebutActivity ecran = Robolectric.buildActivity(ChargementDebutActivity.class).setup().get();

        assertTrue(joue(R.raw.voix_feminin) || joue(R.raw.voix_masculin));
        assertFalse(silence());
        // Pressing back during the loading must not finish the screen; the loading keeps running.
        ecran.onBackPressed();
        assertFalse(ecran.isFinishing());

        // Le chargement dure environ trois secondes ; dix au plus.
        Intent menu = null;
        // Polls at most 200 times with 50 ms real sleeps between main-looper drains, about ten
        // seconds in all. If nothing starts, menu stays null and suivre fails.
        for (int essai = 0; essai < 200 && (menu = suivante(ecran)) == null; essai++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more drain, so that updates posted after the start request reach the bar and the
        // label before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ((ProgressBar) ecran.findViewById(R.id.progressBar1)).getProgress());
        assertEquals("100 %", ((TextView) ecran.findViewById(R.id.textView2)).getText().toString());
        assertTrue(ecran.isFinishing());
        assertFalse(joue(R.raw.voix_feminin) || joue(R.raw.voix_masculin));
        suivre(menu, MainActivity.class);
    }
}

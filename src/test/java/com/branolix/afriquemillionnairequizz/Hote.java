/*
 * Base class for the screen tests, which run under Robolectric. Every MediaPlayer reports a
 * 60-second sound, and each player's shadow is kept in lecteurs, so joue can tell which sound
 * resource is really playing. It also builds the intent the screens send each other, opens screens
 * from intents, and reads the shared preferences and the score total under the same keys the app
 * uses.
 */
package com.branolix.afriquemillionnairequizz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Ce que l'hôte Android fournit aux tests : la durée des sons, la liste des lecteurs créés, et
 * l'ouverture des écrans par l'intention que leur appelant envoie.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hote {

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in preparerHote, in creation order. It starts empty for each
     * test, because JUnit builds a new object for each test method.
     */
    protected final List<ShadowMediaPlayer> lecteurs = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void preparerHote() {
        // Every source reports 60000 ms of length and no preparation delay, so no sound ends on
        // its own during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> lecteurs.add(ombre));
    }

    /** L'intention avec laquelle chaque écran ouvre le suivant. */
    protected Intent intention(Class<?> ecran) {
        Intent intention = new Intent(app, ecran);
        // suivre asserts this same extra on every intent a screen sends, so intents built here
        // match the ones the app sends.
        intention.putExtra(app.getString(R.string.string_jeu_termine), true);
        return intention;
    }

    protected <T extends Activity> T ouvrir(Class<T> ecran, Intent intention) {
        return Robolectric.buildActivity(ecran, intention).setup().get();
    }

    /** Ouvre l'écran que l'intention nomme, comme le système le ferait. */
    protected <T extends Activity> T suivre(Intent intention, Class<T> attendu) {
        // Fails unless the intent names exactly the expected class and carries the end-of-game
        // flag as true. A missing extra reads as false.
        org.junit.Assert.assertEquals(attendu.getName(), intention.getComponent().getClassName());
        org.junit.Assert.assertTrue(intention.getBooleanExtra(app.getString(R.string.string_jeu_termine), false));
        return ouvrir(attendu, intention);
    }

    protected Intent suivante(Activity ecran) {
        // Each call takes one recorded start request off the list and returns null once none
        // remain, so the same request can't be read twice.
        return shadowOf(ecran).getNextStartedActivity();
    }

    protected SharedPreferences preferences() {
        return app.getSharedPreferences(app.getString(R.string.get_shared_preferences), Context.MODE_PRIVATE);
    }

    protected boolean silence() {
        // An unset key counts as true, which means silence.
        return preferences().getBoolean(app.getString(R.string.etat_musique), true);
    }

    /** etat_musique : vrai veut dire silence. */
    protected void silence(boolean valeur) {
        // commit writes at once, so a screen built just after reads the new value.
        preferences().edit().putBoolean(app.getString(R.string.etat_musique), valeur).commit();
    }

    protected boolean joue(int son) {
        for (ShadowMediaPlayer lecteur : lecteurs) {
            // Both conditions are needed: a player created for the sound but not playing does not
            // count.
            if (lecteur.getSourceResId() == son && lecteur.isReallyPlaying()) {
                return true;
            }
        }
        return false;
    }

    /** Le total de toutes les sommes que QuizHelper a enregistrées. */
    protected long totalEnregistre() {
        QuizHelper db = new QuizHelper(app);
        // Opens and closes its own helper, so the total includes every score the screens have
        // saved so far.
        long total = db.getTotalScoresLong();
        db.close();
        return total;
    }

    protected void attendre(long millisecondes) {
        // Runs the main-looper tasks due within this much simulated time, for delayed work such as
        // a dialog being dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondes));
    }
}

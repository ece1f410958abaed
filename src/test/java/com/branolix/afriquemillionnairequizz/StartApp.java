/*
 * Starts the app the way the launcher would. It resolves the manifest's launch intent, builds that
 * activity and waits for it to start the next screen. It then builds that screen from the intent
 * it sent and prints the text of every clickable text view in its window.
 */
package com.branolix.afriquemillionnairequizz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Démarre l'application sous Robolectric (l'hôte Android ici) : l'écran de lancement du manifeste
 * va jusqu'au bout, puis l'écran qu'il ouvre affiche ses boutons. `mvn -q test -Dtest=StartApp`
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void demarrer() throws Exception {
        // La part de l'hôte : il connaît la durée des sons.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names its class as a string, so Class.forName and asSubclass turn it
        // into an Activity class for Robolectric.
        Intent lanceur = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity ecran = Robolectric.buildActivity(Class.forName(lanceur.getComponent().getClassName())
                .asSubclass(Activity.class), lanceur).setup().get();

        Intent suivant;
        // There is no attempt limit. The loop drains the main looper and sleeps 50 ms until the
        // launch screen asks to start another, so it waits as long as the loading takes.
        while ((suivant = shadowOf(ecran).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Activity menu = Robolectric.buildActivity(Class.forName(suivant.getComponent().getClassName())
                .asSubclass(Activity.class), suivant).setup().get();
        System.out.println(menu.getClass().getSimpleName() + " :");
        // Starts from the decor view, so the whole window is searched, including everything inside
        // the content layout.
        afficher(menu.getWindow().getDecorView());
    }

    private static void afficher(View vue) {
        // Buttons are TextView subclasses, so this prints button labels; a plain TextView that is
        // clickable is printed too.
        if (vue instanceof TextView && vue.isClickable()) {
            System.out.println("  [" + ((TextView) vue).getText() + "]");
        }
        // Visits children depth-first in child order, so labels print in layout order.
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                afficher(((ViewGroup) vue).getChildAt(i));
            }
        }
    }
}

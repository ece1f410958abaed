/*
 * Drives the main menu. It checks the music toggle against the stored silence flag, and checks
 * that the Play, Share, My winnings and instructions actions open their target. It also tests the
 * quit dialog: its buttons keep the menu, close it, or look for other games. That last choice
 * tries the store link, then the site link, and closes the game when neither can be opened.
 */
package com.branolix.afriquemillionnairequizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends Hote {

    private MainActivity ouvrirMenu() {
        return ouvrir(MainActivity.class, intention(MainActivity.class));
    }

    @Test
    public void leBoutonMusiqueEnregistreLeSilenceEtCoupeOuRelanceLaMusique() {
        silence(true);
        // The toggle is checked exactly when the stored flag means silence, and the main music
        // plays only when it does not.
        ToggleButton bouton = ouvrirMenu().findViewById(R.id.toggle);
        assertTrue(bouton.isChecked());
        assertFalse(joue(R.raw.musique_principal));

        silence(false);
        bouton = ouvrirMenu().findViewById(R.id.toggle);
        assertFalse(bouton.isChecked());
        assertTrue(joue(R.raw.musique_principal));

        // Each click flips the stored flag and stops or restarts the music at once, without
        // reopening the menu.
        bouton.performClick();
        assertTrue(silence());
        assertFalse(joue(R.raw.musique_principal));

        bouton.performClick();
        assertFalse(silence());
        assertTrue(joue(R.raw.musique_principal));
    }

    @Test
    public void jouerOuvreLeQuizEtFermeLeMenu() {
        MainActivity menu = ouvrirMenu();
        menu.findViewById(R.id.button).performClick();
        suivre(suivante(menu), game.class);
        assertTrue(menu.isFinishing());

        menu = ouvrirMenu();
        // The handler is called directly with a null view, and must give the same result as
        // clicking the button.
        menu.startplay(null);
        suivre(suivante(menu), game.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void partagerOuvreLeChoixDUneApplicationAvecLeLien() {
        MainActivity menu = ouvrirMenu();
        menu.findViewById(R.id.button4).performClick();

        Intent choix = suivante(menu);
        assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
        // EXTRA_TITLE is read as a CharSequence, so it is compared as text.
        assertEquals(app.getString(R.string.envoyer_vers), choix.getStringExtra(Intent.EXTRA_TITLE).toString());
        // The send intent travels inside the chooser as EXTRA_INTENT. Its body must be two string
        // resources joined with nothing between them.
        Intent envoi = choix.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envoi.getAction());
        assertEquals("text/plain", envoi.getType());
        assertEquals(app.getString(R.string.string_ivoir_ethnies), envoi.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.Installez_application) + app.getString(R.string.apps_details),
                envoi.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lesInstructionsSAffichentDansUnDialogue() {
        ouvrirMenu().ivoir_infos(null);

        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogue.isShowing());
        assertEquals(app.getString(R.string.instruc9), shadowOf(dialogue).getTitle().toString());
        String texte = ((TextView) shadowOf(dialogue).getView().findViewById(R.id.textmsg)).getText().toString();
        // Only the two ends of the message are checked. It must start with the first block, a
        // blank line, then two texts joined directly, and end with the last two blocks separated
        // by a blank line.
        assertTrue(texte.startsWith(app.getString(R.string.instruc0) + "\n\n"
                + app.getString(R.string.instruc1) + app.getString(R.string.instruc2)));
        assertTrue(texte.endsWith(app.getString(R.string.instruc7) + "\n\n" + app.getString(R.string.instruc8)));
    }

    /**
     * The dialog can be opened by back or by the Quit button; both routes must show the same
     * message.
     */
    private AlertDialog dialogueDeSortie(MainActivity menu, boolean parRetour) {
        if (parRetour) {
            menu.onBackPressed();
        } else {
            menu.appuyerBoutonQuitter(null);
        }
        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.vouloirquitterlejeu), shadowOf(dialogue).getMessage().toString());
        return dialogue;
    }

    @Test
    public void ouiFermeLeJeuEtNonFermeLeDialogue() {
        for (boolean parRetour : new boolean[]{false, true}) {
            MainActivity menu = ouvrirMenu();
            AlertDialog dialogue = dialogueDeSortie(menu, parRetour);
            // The negative button keeps the menu open. Letting 200 ms of looper time pass lets the
            // dismissal run before isShowing is read.
            dialogue.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            attendre(200);
            assertFalse(dialogue.isShowing());
            assertFalse(menu.isFinishing());

            // A new dialog is fetched for the second press, since the first one has been
            // dismissed.
            dialogueDeSortie(menu, parRetour).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            attendre(200);
            assertTrue(menu.isFinishing());
        }
    }

    /**
     * Registers an activity that resolves a VIEW intent for the given link, so the package manager
     * treats that link as openable.
     */
    private void magasinPour(int lien) {
        ResolveInfo magasin = new ResolveInfo();
        magasin.activityInfo = new ActivityInfo();
        magasin.activityInfo.packageName = "magasin.exemple";
        magasin.activityInfo.name = "magasin.exemple.Magasin";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(lien))), magasin);
    }

    private MainActivity voirAutresJeux() {
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded. This lets the fallback tests tell openable links apart.
        shadowOf(app).checkActivities(true);
        MainActivity menu = ouvrirMenu();
        // The neutral button of the quit dialog is the one that leads to other games.
        dialogueDeSortie(menu, false).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        attendre(200);
        return menu;
    }

    @Test
    public void autresJeuxOuvrentLeMagasinQuandIlExiste() {
        // When both links resolve, the autre2 link is the one started, and the menu stays open.
        magasinPour(R.string.apps_details_autre2);
        magasinPour(R.string.apps_details_autre1);
        MainActivity menu = voirAutresJeux();
        assertEquals(Uri.parse(app.getString(R.string.apps_details_autre2)), suivante(menu).getData());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void autresJeuxOuvreLeSiteSansMagasin() {
        // Only the autre1 link resolves, so it is the one started.
        magasinPour(R.string.apps_details_autre1);
        MainActivity menu = voirAutresJeux();
        assertEquals(Uri.parse(app.getString(R.string.apps_details_autre1)), suivante(menu).getData());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void autresJeuxFermeLeJeuQuandRienNeLesOuvre() {
        // When nothing resolves, no start is recorded and the menu closes instead.
        MainActivity menu = voirAutresJeux();
        assertNull(suivante(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void mesGainsOuvreLEcranDesGains() {
        MainActivity menu = ouvrirMenu();
        menu.goreward(null);
        suivre(suivante(menu), reward.class);
        assertTrue(menu.isFinishing());
    }
}

/*
 * Plays the quiz from the menu's Play button and checks each question against questions.questions.
 * A question must come from the group for its number, must not repeat, and must show its four
 * answers with exactly one right. The game must end on the over screen with the gain of the last
 * right answer, and that gain must be added to the saved total.
 */
package com.branolix.afriquemillionnairequizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class gameTest extends Hote {

    /**
     * Holds every question shown in one game, to catch repeats. jouer clears it at the start of
     * each game, since one test may play several.
     */
    private final Set<String> posees = new HashSet<String>();

    /** Le quiz tel que le bouton Jouer du menu l'ouvre. */
    private game ouvrirQuiz() {
        MainActivity menu = ouvrir(MainActivity.class, intention(MainActivity.class));
        menu.findViewById(R.id.button).performClick();
        return suivre(suivante(menu), game.class);
    }

    private Button[] boutons(game ecran) {
        return new Button[]{ecran.findViewById(R.id.reponse1), ecran.findViewById(R.id.reponse2),
                ecran.findViewById(R.id.reponse3), ecran.findViewById(R.id.reponse4)};
    }

    /**
     * Vérifie la question affichée (numéro, gain, groupe, pas de répétition, les quatre réponses)
     * et rend le bouton de la bonne réponse ou, si juste vaut faux, un bouton d'une mauvaise.
     */
    private Button repondre(game ecran, int numero, boolean juste) {
        // The level label must show this number and its gain; for example, number 5 shows
        // GAINS[4], which is 1000.
        assertEquals(app.getString(R.string.question_en_jeu, numero, game.GAINS[numero - 1]),
                ecran.niveau.getText().toString());
        Set<String> affichees = new HashSet<String>();
        for (Button bouton : boutons(ecran)) {
            affichees.add(bouton.getText().toString());
        }
        String trouvee = null;
        // Finds the entry whose question text and set of four answers match the screen. Comparing
        // as sets ignores the shuffled order.
        for (String entree : questions.questions[(numero - 1) / 3]) {
            String[] parties = entree.split("#@");
            if (parties[0].equals(ecran.question.getText().toString())
                    && affichees.equals(new HashSet<String>(Arrays.asList(parties).subList(1, 5)))) {
                trouvee = entree;
            }
        }
        assertNotNull(trouvee);
        // add returns false when the entry was already shown in this game, which fails the test.
        assertTrue(posees.add(trouvee));

        Button choisi = null;
        int bonnes = 0;
        for (Button bouton : boutons(ecran)) {
            // The right answer is the first one after the question in the stored entry, and
            // exactly one button must show it.
            boolean bonne = bouton.getText().toString().equals(trouvee.split("#@")[1]);
            bonnes += bonne ? 1 : 0;
            // Keeps the last button whose correctness matches the request; with juste false, that
            // is one of the three wrong answers.
            if (bonne == juste) {
                choisi = bouton;
            }
        }
        assertEquals(1, bonnes);
        return choisi;
    }

    /** Répond juste aux questions 1 à bonnes, puis faux à la suivante ; rend l'intention de fin. */
    private Intent jouer(int bonnes) {
        game ecran = ouvrirQuiz();
        posees.clear();
        for (int numero = 1; numero <= bonnes; numero++) {
            repondre(ecran, numero, true).performClick();
            // A right answer to question 15 ends the game, so only the earlier right answers must
            // leave no start request.
            if (numero < 15) {
                assertNull(suivante(ecran));
            }
        }
        // With 15 right answers, no wrong answer is given. For example, jouer(4) answers questions
        // 1 to 4 right and question 5 wrong.
        if (bonnes < 15) {
            repondre(ecran, bonnes + 1, false).performClick();
        }
        assertTrue(ecran.isFinishing());
        return suivante(ecran);
    }

    /** La réponse que le quiz tient pour bonne (la première) à la question qui commence ainsi. */
    private String bonne(String debut) {
        for (String[] groupe : questions.questions) {
            for (String entree : groupe) {
                if (entree.startsWith(debut)) {
                    return entree.split("#@")[1];
                }
            }
        }
        return null;
    }

    @Test
    public void laVraieReponseEstCelleQueLeQuizTientPourBonne() {
        // Pins which answer each sample question stores first, so a data edit that reorders
        // answers fails here.
        assertEquals("1957", bonne("En quelle année la CAN a-t-elle été créée"));
        assertEquals("27 ans", bonne("Combien d'années Nelson Mandela"));
        assertEquals("Le Mali", bonne("La Libye n'a pas de frontières avec"));
        assertEquals("centrale", bonne("Les Kaonde sont"));
    }

    @Test
    public void quinzeBonnesReponsesDonnentLeMillion() {
        over fin = suivre(jouer(15), over.class);
        // The over screen shows the sum followed by two spaces.
        assertEquals("1000000  ", fin.sum.getText().toString());
        assertEquals(app.getString(R.string.instruc14), fin.message.getText().toString());
        assertEquals(1000000, totalEnregistre());
    }

    @Test
    public void uneMauvaiseReponseGardeLeDernierGain() {
        // A wrong answer at question 5 keeps GAINS[3], which is 500; a wrong answer at question 14
        // keeps GAINS[12], which is 250000.
        assertEquals("500", jouer(4).getStringExtra("money"));
        assertEquals("250000", jouer(13).getStringExtra("money"));
    }

    @Test
    public void uneMauvaisePremiereReponseNeRapporteRien() {
        // trim drops the two spaces the screen adds after the sum.
        assertEquals("0", suivre(jouer(0), over.class).sum.getText().toString().trim());
    }
}

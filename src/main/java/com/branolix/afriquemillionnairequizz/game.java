package com.branolix.afriquemillionnairequizz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Le quiz : 15 questions de questions.questions, des plus faciles aux plus difficiles, avec
 * l'échelle des gains ; la partie se termine sur l'écran over avec la somme gagnée.
 */
public class game extends Activity {

    // Gain en jeu pour chaque question, de la 1re à la 15e.
    static final long[] GAINS = {100, 200, 300, 500, 1000, 2000, 4000, 8000, 16000, 32000,
            64000, 125000, 250000, 500000, 1000000};

    protected TextView niveau, question;
    protected Button reponse1, reponse2, reponse3, reponse4;
    private Button[] boutons;

    // Numéro de la question en cours (1 à 15) et bouton qui porte la bonne réponse.
    private int numero = 0;
    private int bonneReponse;
    private HashSet<String> dejaPosees = new HashSet<String>();
    private Random random = new Random();

    /**
     * Range dans le champ de l'activité qui porte chaque nom la vue dont l'id a ce nom.
     */
    static void init_views(Activity activity, String[] names) {
        for (String name : names) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            try {
                Field champ = activity.getClass().getDeclaredField(name);
                champ.setAccessible(true);
                champ.set(activity, activity.findViewById(id));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        init_views(this, new String[]{"niveau", "question", "reponse1", "reponse2", "reponse3", "reponse4"});

        boutons = new Button[]{reponse1, reponse2, reponse3, reponse4};
        for (int i = 0; i < boutons.length; i++) {
            final int choix = i;
            boutons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    repondre(choix);
                }
            });
        }
        questionSuivante();
    }

    private void questionSuivante() {
        numero++;
        // Les questions 1 à 3 viennent du groupe 0, 4 à 6 du groupe 1, et ainsi de suite.
        String[] groupe = questions.questions[(numero - 1) / 3];
        String tiree;
        do {
            tiree = groupe[random.nextInt(groupe.length)];
        } while (!dejaPosees.add(tiree));

        // "question#@bonne#@fausse#@fausse#@fausse#@" : la première réponse est la bonne.
        String[] parties = tiree.split("#@");
        List<String> reponses = new ArrayList<String>(Arrays.asList(parties).subList(1, 5));
        Collections.shuffle(reponses, random);
        bonneReponse = reponses.indexOf(parties[1]);

        niveau.setText(getString(R.string.question_en_jeu, numero, GAINS[numero - 1]));
        question.setText(parties[0]);
        for (int i = 0; i < boutons.length; i++) {
            boutons[i].setText(reponses.get(i));
        }
    }

    private void repondre(int choix) {
        if (choix != bonneReponse)
            // Le gain de la dernière question réussie, rien si aucune.
            finDePartie(numero == 1 ? 0 : GAINS[numero - 2]);
        else if (numero == GAINS.length)
            finDePartie(GAINS[numero - 1]);
        else
            questionSuivante();
    }

    private void finDePartie(long somme) {
        Intent fin = new Intent(getBaseContext(), over.class);
        Bundle b = new Bundle();
        b.putBoolean(getString(R.string.string_jeu_termine), true);
        b.putString("money", String.valueOf(somme));
        fin.putExtras(b);
        startActivity(fin);
        finish();
    }
}

package com.branolix.afriquemillionnairequizz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Splash screen: plays one random voice clip, resets the music preference, fills the progress bar,
 * then opens MainActivity and closes itself.
 */
public class ChargementDebutActivity extends AppCompatActivity {

    private TextView loadingText;
    private ProgressBar progressBar;
    private int progress = 0;
    /**
     * Created with the activity on the main thread, so runnables posted from the loading thread
     * run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();

    MediaPlayer mediaPlayer;
    boolean hasMusic = false;

    // This method is called at the time that media file should be closed and release
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
        }
    }

    /**
     * Left empty so Back cannot leave the splash while it loads.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_chargement_debut);

        progressBar = findViewById(R.id.progressBar1);
        loadingText = findViewById(R.id.textView2);
        sonAleatoire();

        /* Mettre à jour les préférences partagées : la musique est activée au démarrage. */
        SharedPreferences setting = getSharedPreferences(getString(R.string.get_shared_preferences),
                MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(getString(R.string.etat_musique), false);
        editor.apply();

        // Démarrer la durée de chargement.
        new Thread(new Runnable() {
            public void run() {
                // 100 steps of 30 ms give roughly three seconds of loading before MainActivity
                // opens.
                while (progress < 100) {
                    progress += 1;
                    // Mise à jour de la Progressbar
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            loadingText.setText(progress +" %");
                        }
                    });
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                /* Une fois la durée terminée, lancer l'activité principale. */
                // Préparez-vous à lui envoyer un paramètre.
                Intent demarrage = new Intent(getBaseContext(), MainActivity.class);
                Bundle objetbunble = new Bundle();

                // Mettre la variable dans le lot
                // Clé de valeur. String figé.
                objetbunble.putBoolean(getString(R.string.string_jeu_termine), true);
                demarrage.putExtras(objetbunble); //Mettre les lots dans l'intention
                // The clip is stopped and freed here because this activity finishes right after.
                stopMediaPlayer();
                releaseMediaPlayer();
                startActivity(demarrage);
                finish();
            }
        }).start();
    }

    // Jouer un son aléatoirement pour le lancement du jeu.
    public void sonAleatoire() {
        int min = 0, max = 1;
        int listeSon[] = new int[]{
                R.raw.voix_feminin,
                R.raw.voix_masculin
        };

        Random rand = new Random();//Instance de la classe Random.
        //Un index aléatoire entre 0 et 1
        int randomIndex = rand.nextInt((max - min) + 1) + min;

        //Ouvrir un fichier sonore par son emplacement dans cette méthode.
        mediaPlayer = MediaPlayer.create(this, listeSon[randomIndex]);
        //Régler le volume sonore.
        mediaPlayer.setVolume(0.4f, 0.4f);
        mediaPlayer.start();
    }

}

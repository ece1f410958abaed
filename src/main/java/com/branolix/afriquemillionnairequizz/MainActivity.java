/*
 * Home screen: it reads the etat_musique preference once in onCreate, where true means muted and a
 * missing value counts as true. That value sets both the music toggle and soundMuted, and the
 * looping main music starts only when sound is on and the incoming jeu_termine extra is true.
 * Every player is kept in the static playingSounds set, so stopAllSounds can halt and release
 * whatever any method here started; most handlers call it first, then play a click unless muted.
 * The start, reward and replay actions send jeu_termine=true to the next activity and finish this
 * one. The exit button and the back key open the same three-button confirmation dialog, and the
 * banner ad follows the activity's pause, resume and destroy calls.
 */
package com.branolix.afriquemillionnairequizz;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashSet;

/**
 * Home screen with the music toggle, the start, share, reward and exit buttons, and a banner ad.
 * The etat_musique preference drives sound: when soundMuted is true, handlers stop sounds instead of
 * playing them.
 */
public class MainActivity extends AppCompatActivity {

    Button shareButton;
    ToggleButton musicToggle;
    /**
     * soundMuted decides whether handlers play or suppress sounds; gameFinished holds the boolean
     * extra read from the launching intent and gates the looping main music, both at creation and
     * when the toggle is switched back on.
     */
    Boolean soundMuted, gameFinished;

    /* Bannière publicitaire */
    private AdView adView;

    /**
     * Static, so one set is shared by all instances and by the static helpers; a player stays here
     * until its completion listener removes it or stopAllSounds releases it.
     */
    private static HashSet<MediaPlayer> playingSounds = new HashSet<>();

    /**
     * A new MediaPlayer is created on every call, so two quick clicks give two overlapping
     * players, each tracked separately in playingSounds.
     */
    static void playSound(Context context, int resId) {
        //it creates new media player each time
        final MediaPlayer sound = MediaPlayer.create(context, resId);
        //release the player when the sound is finished
        sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removing the player before releasing it keeps a later stopAllSounds from calling
                // stop and release again on a player that has already been released.
                playingSounds.remove(sound);
                sound.stop();
                sound.release();
            }
        });
        //fill hashset with new media player
        playingSounds.add(sound);
        sound.start();
    }

    /**
     * Turns the exception thrown when no installed app can handle the intent into a false result,
     * so the dialog handlers can try a second URI instead of crashing.
     */
    private boolean startActivityIfPossible(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch(ActivityNotFoundException e) {
            return false;
        }
    }

    //Stop all songs
    static void stopAllSounds() {
        // Stops and releases every tracked player, one-shot and looping alike; the set is cleared
        // only after the loop, because removing entries while iterating a HashSet would throw
        // ConcurrentModificationException.
        for (MediaPlayer sound : playingSounds) {
            if (sound != null) {
                sound.stop();
                sound.release();
            }
        }
        playingSounds.clear();
    }

    //It can play one sound indefinetly
    static void playLoopingSound(Context context, int soundResource) {
        // No completion listener is set because a looping player never completes; it therefore
        // stays in playingSounds until stopAllSounds releases it.
        final MediaPlayer sound = MediaPlayer.create(context, soundResource);
        sound.setLooping(true);
        playingSounds.add(sound);
        sound.setVolume(0.4f, 0.4f);
        sound.start();
    }

    /**
     * Exit button: the click and exit sounds play only when soundMuted is false. The dialog cannot be
     * closed by tapping outside it.
     */
    public void appuyerBoutonQuitter(View view) {
        // Stopping everything first silences the looping main music, so only the click and the
        // exit sound, started back to back and overlapping, are heard while the dialog is open.
        stopAllSounds();

        if (soundMuted) {
            stopAllSounds();
        } else {
            playSound(this.getApplicationContext(), R.raw.clic);
        }

        if(soundMuted){
            stopAllSounds();
        }else{
            playSound(this.getApplicationContext(), R.raw.quitterjeu);
        }

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // Non-cancelable, so neither the back key nor an outside tap closes the dialog; the user
        // must choose Oui, Non or the other-games button.
        build.setMessage(R.string.vouloirquitterlejeu)
                .setCancelable(false)
                .setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // After 100 ms, finish closes this screen and finishAffinity also closes
                        // the activities below it in the same task, which ends the app's visible
                        // screens.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopAllSounds();
                                finish();
                                finishAffinity();
                            }
                        }, 100);
                    }
                })
                .setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.string_voir_autre_jeux, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // En utilisant un gestionnaire, retardez le démarrage d'une autre activité
                        // dans le but de permettre le temps nécessaire à la fermeture de l'écouteur
                        // du clic de bouton.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopAllSounds();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // apps_details_autre2 is tried first, then apps_details_autre1; if
                                // no app can open either URI, the app closes exactly as with Oui.
                                i.setData(Uri.parse(getString(R.string.apps_details_autre2)));
                                if(!startActivityIfPossible(i)){
                                    i.setData(Uri.parse(getString(R.string.apps_details_autre1)));
                                    if(!startActivityIfPossible(i)){
                                        finish();
                                        finishAffinity();
                                    }
                                }
                            }
                        }, 100);
                    }
                });

        // Create the alert AlertDialog
        AlertDialog alert = build.create();
        // Show the AlertDialog
        alert.show();
    }

    /**
     * Help dialog: unlike the exit handler it does not stop sounds first, so the looping main
     * music keeps playing under the click; the text is the instruc strings joined with blank lines
     * or single newlines.
     */
    public void ivoir_infos(View view){
        //Jouer un son.
        if (soundMuted) {
            stopAllSounds();
        } else {
            playSound(this.getApplicationContext(), R.raw.clic);
        }

        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated with a null parent because the view is handed to the dialog, which attaches it
        // itself.
        final View textEntryView = factory.inflate(R.layout.activity_aide, null);
        TextView msgbox = textEntryView.findViewById(R.id.textmsg);
        msgbox.setText(
                getString(R.string.instruc0)+"\n\n"+getString(R.string.instruc1)+
                        getString(R.string.instruc2)+"\n\n"+getString(R.string.instruc4)+"\n"+
                        getString(R.string.instruc5)+"\n"+getString(R.string.instruc6)+"\n"+
                        getString(R.string.instruc7)+"\n\n"+getString(R.string.instruc8));

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.instruc9);
        alert.setMessage("");
        alert.setView(textEntryView);
        // Create the alert AlertDialog
        AlertDialog infos = alert.create();
        // Show the AlertDialog
        infos.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen directly; it stops the
        // music, plays the same sounds and shows the same confirmation dialog as
        // appuyerBoutonQuitter.
        stopAllSounds();

        if (soundMuted) {
            stopAllSounds();
        } else {
            playSound(this.getApplicationContext(), R.raw.clic);
        }

        if(soundMuted){
            stopAllSounds();
        }else{
            playSound(this.getApplicationContext(), R.raw.quitterjeu);
        }

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage(R.string.vouloirquitterlejeu)
                .setCancelable(false)
                .setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopAllSounds();
                                finish();
                                finishAffinity();
                            }
                        }, 100);
                    }
                })
                .setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.string_voir_autre_jeux, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Utilisez un gestionnaire retardé pour démarrer une autre activité afin
                        // de laisser le temps à la fermeture de l'écouteur de clic de bouton.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopAllSounds();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(getString(R.string.apps_details_autre2)));
                                if(!startActivityIfPossible(i)){
                                    i.setData(Uri.parse(getString(R.string.apps_details_autre1)));
                                    if(!startActivityIfPossible(i)){
                                        finish();
                                        finishAffinity();
                                    }
                                }
                            }
                        }, 100);
                    }
                });

        // Create the alert AlertDialog
        AlertDialog alert = build.create();
        // Show the AlertDialog
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        // The SDK is initialized with the app ID from resources before the banner request is built
        // and loaded below.
        MobileAds.initialize(this, getString(R.string.id_admob_appli));

        adView = findViewById(R.id.adView);

        musicToggle = findViewById(R.id.toggle);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Bouton pour lancer le jeu
        Button startButton = findViewById(R.id.button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The looping main music is stopped before leaving, because finish at the end of
                // this listener removes the home screen and nothing here would stop that music
                // later.
                stopAllSounds();

                if (soundMuted) {
                    stopAllSounds();
                } else {
                    playSound(getApplicationContext(), R.raw.clic);
                }

                Intent demarrage = new Intent(getBaseContext(), game.class);
                Bundle objetbunble = new Bundle();
                // The destination receives jeu_termine=true, the same key this screen reads into
                // gameFinished.
                objetbunble.putBoolean(getString(R.string.string_jeu_termine), true);
                demarrage.putExtras(objetbunble);
                startActivity(demarrage);
                finish();
            }
        });

        // Bouton de partage
        shareButton = findViewById(R.id.button4);

        // Récupérer le boolean de la programmation le jeu fini.
        gameFinished = getIntent().getExtras().getBoolean(getString(R.string.string_jeu_termine));

        // A checked toggle means music off: it commits true and stops all sounds; unchecking
        // starts the main loop again and commits false, and both music actions run only when
        // gameFinished is true.
        musicToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Est-ce que la musique est désactivée ?
                if (musicToggle.isChecked()) {
                    SharedPreferences pref = getSharedPreferences(getString(R.string.get_shared_preferences),
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(getString(R.string.etat_musique), true);
                    // commit writes synchronously, so the new state is already on disk if the user
                    // leaves right after tapping.
                    editor.commit();

                    /* Le jeu est terminé */
                    if (gameFinished == true) {
                        stopAllSounds();
                    }
                } else {
                    if (gameFinished == true) {
                        playLoopingSound(getApplicationContext(), R.raw.musique_principal);
                    }
                    // Préférences de musique.
                    SharedPreferences pref = getSharedPreferences(getString(R.string.get_shared_preferences),
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(getString(R.string.etat_musique), false);
                    editor.commit();
                }
            }
        });

        SharedPreferences pref = getSharedPreferences(getString(R.string.get_shared_preferences),
                MODE_PRIVATE);
        // With the default true, a missing preference shows the toggle checked and starts muted;
        // the loading screen writes false before opening this screen, so after it the toggle is
        // off and the music plays.
        boolean isChecked = pref.getBoolean(getString(R.string.etat_musique), true);
        musicToggle.setChecked(isChecked);

        // Read once here; the toggle listener writes the preference but does not update soundMuted,
        // so click sounds follow the state at creation.
        soundMuted= pref.getBoolean(getString(R.string.etat_musique), true);

        // Couper les sons ou lancer la musique principale selon la préférence
        if (soundMuted) {
            stopAllSounds();
        } else {
            // The music starts only when the extra is true; each caller of this activity in this
            // file and the loading screen puts true, so arriving from them starts the loop.
            if (gameFinished == true) {
                playLoopingSound(getApplicationContext(), R.raw.musique_principal);
            }
        }

        // Shares plain text through a chooser; the body is Installez_application followed directly
        // by apps_details with no separator, and any failure is ignored without feedback.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAllSounds();

                if (soundMuted) {
                    stopAllSounds();
                } else {
                    playSound(getApplicationContext(), R.raw.clic);
                }

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(getString(R.string.text_plain));
                    String shareSubtext = getString(R.string.string_ivoir_ethnies);

                    String shareBodyText = getString(R.string.Installez_application) +
                            getString(R.string.apps_details);

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubtext);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.envoyer_vers)));
                } catch (Exception e) {
                    //Ignorer l'échec du partage
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The ad view is destroyed before super.onDestroy, while the activity is still alive.
            adView.destroy();
        }
        super.onDestroy();
    }

    /** Mettre la vue Publicité en pause */
    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before super.onPause, while the activity is still in its running
            // state.
            adView.pause();
        }
        super.onPause();
    }

    /** Appelé lorsqu'une reprise d'activité est reprise après la mise en pause () */
    @Override
    public void onResume() {
        // The ad is resumed only after super.onResume has finished restoring the activity.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // Exécution pour un autre jeu
    public void startplay(View view) {
        // Same steps as the start button listener: stop all sounds, click if not muted, open game
        // with jeu_termine=true and finish this screen.
        stopAllSounds();

        if (soundMuted) {
            stopAllSounds();
        } else {
            playSound(this.getApplicationContext(), R.raw.clic);
        }

        Intent demarrage = new Intent(getBaseContext(), game.class);
        Bundle objetbunble = new Bundle();
        objetbunble.putBoolean(getString(R.string.string_jeu_termine), true);
        demarrage.putExtras(objetbunble);
        startActivity(demarrage);
        finish();
    }

    /**
     * Like startplay but opens reward; finish removes the home screen, so returning here requires
     * that screen to start this activity again.
     */
    public void goreward(View view) {
        stopAllSounds();

        if (soundMuted) {
            stopAllSounds();
        } else {
            playSound(this.getApplicationContext(), R.raw.clic);
        }

        Intent demarrage = new Intent(getBaseContext(), reward.class);
        Bundle objetbunble = new Bundle();
        objetbunble.putBoolean(getString(R.string.string_jeu_termine), true);
        demarrage.putExtras(objetbunble);
        startActivity(demarrage);
        finish();
    }
}

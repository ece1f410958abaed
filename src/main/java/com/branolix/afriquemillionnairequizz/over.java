/*
 * Shows the end-of-game screen. It stores the final amount through QuizHelper and picks a message
 * and a sound from that amount. Each of the two buttons plays a click, then either shows an
 * interstitial ad (half the time, when one is loaded) or goes straight to the game or the main
 * menu. When an ad closes, onAdClosed requests another ad and routes by exitClicked. playSound and
 * stopAllSounds share the static sons set to track the players that are still active.
 */
package com.branolix.afriquemillionnairequizz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.Random;

public class over extends Activity {

    /**
     * Read from preferences and true by default. When true, every sound request becomes
     * stopAllSounds instead; when false, the sounds play.
     */
    Boolean soundMuted;
    Boolean gameFinished;
    /**
     * Each button sets this before an ad may be shown, so onAdClosed can tell which screen to
     * open.
     */
    Boolean exitClicked;

    private AdView adView;
    /**
     * Static, so it is shared by every instance. It holds the players started by playSound until
     * they complete or stopAllSounds runs.
     */
    private static HashSet<MediaPlayer> sons =new HashSet<MediaPlayer>();
    InterstitialAd interstitialAd;

    protected TextView message,sum;
    protected Button exit,new_game;

    /**
     * Back does nothing here, which leaves the two buttons as the only way off this screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Stops and releases each tracked player, then clears the set after the loop, because removing
     * entries inside the for-each would throw ConcurrentModificationException. Players that
     * finished on their own were already removed by their completion listener.
     */
    static void stopAllSounds () {
        for (MediaPlayer player:sons) {
            if (player!=null){
                player.stop();
                player.release();
            }
        }
        sons.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over);
        final SharedPreferences p=getSharedPreferences(getString(R.string.get_shared_preferences), MODE_PRIVATE);// parametres importants  1 ere string est le path; avec la methode  Context.MODE_PRIVATE alors seul cette appli rammene les parametres

        // getExtras() must not be null, so the launching intent has to carry this boolean extra.
        gameFinished = getIntent().getExtras().getBoolean(getString(R.string.string_jeu_termine));
        soundMuted = p.getBoolean(getString(R.string.etat_musique),true);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        game.init_views(this, new String[]{"new_game", "exit", "message", "sum"});
        // "money" must hold a decimal integer string. parseLong throws on null or on non-digits,
        // before any score is stored.
        final String somme=getIntent().getStringExtra("money");
            long current=Long.parseLong(somme);

            QuizHelper db=new QuizHelper(this);
           db.insererScoreLong(current);
            db.close();

        sum.setText(somme+"  ");

        // The switch compares the exact text. "1000000" gets the top-prize message, while "0500"
        // or any other text except "0" falls through to default. A sound plays only when sounds
        // are not muted and the finished flag is true.
        switch (somme) {
            case "0":
                message.setText(R.string.instruc15);
                if (soundMuted)
                    stopAllSounds();
                else if (gameFinished)
                    playSound(this.getApplicationContext(), R.raw.huer);
                break;
            case "1000000":
                message.setText(R.string.instruc14);
                if (soundMuted)
                    stopAllSounds();
                else if (gameFinished)
                    playSound(this.getApplicationContext(), R.raw.hourra);
                break;
            default:
                message.setText(R.string.instruc13);
                if (soundMuted)
                    stopAllSounds();
                else if (gameFinished)
                    playSound(this.getApplicationContext(), R.raw.hourra);
                break;
        }

        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 exitClicked=true;

                stopAllSounds();
                if (soundMuted)
                    stopAllSounds();
                else
                    playSound(getApplicationContext(), R.raw.clic);
                // With an ad loaded, nextInt(2) returns 0 or 1, so the ad shows one time in two;
                // otherwise the screen changes at once. The new-game listener shows the ad on 1
                // instead, which is still one chance in two.
                if(interstitialAd.isLoaded()){
                    Random random=new Random();

                if(random.nextInt(2)==0)
                    interstitialAd.show();
                else
                    retourViteMenu(v);
                }
                else
                    retourViteMenu(v);
            }
        });

        new_game.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitClicked=false;

                stopAllSounds();
                if (soundMuted)
                    stopAllSounds();
               else
                    playSound(getApplicationContext(), R.raw.clic);
                if(interstitialAd.isLoaded()){
                    Random random=new Random();

                    if(random.nextInt(2)==1)
                        interstitialAd.show();
                    else
                        retourViteJeu(v);
                }
                else
                    retourViteJeu(v);

            }
        });

        // Created after the click listeners are attached; that is enough because they only read
        // interstitialAd once clicked, after onCreate has returned.
        interstitialAd =new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intersitiel_afrique_mill_quizz));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

               // Requests the next ad, then routes on exitClicked: false opens a new game and true
               // opens the main menu. The unboxing is safe because a click always sets the flag
               // before show().
               loadInterstitial();
                if(exitClicked==false)
                 goToGame();
                else goToMainMenu();
            }
        });

        loadInterstitial();
    }

    private void loadInterstitial() {


            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
    }
    /**
     * Opens game with the finished flag set to true, the same as retourViteJeu. finish() removes
     * this screen from the back stack.
     */
    private void goToGame () {

        Intent aleaGame = new Intent(getBaseContext(), game.class);
        Bundle b=new Bundle();
        b.putBoolean(getString(R.string.string_jeu_termine),true);
        aleaGame.putExtras(b);
        startActivity(aleaGame);
        finish();
    }
    private void goToMainMenu () {

        Intent menuPrincipal = new Intent(getBaseContext(), MainActivity.class);
        Bundle b1=new Bundle();
        b1.putBoolean(getString(R.string.string_jeu_termine),true);
        menuPrincipal.putExtras(b1);
        startActivity(menuPrincipal);
        finish();
    }



    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the banner before the superclass pause, mirroring onResume, which resumes it only
        // after the superclass call.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void retourViteJeu(View v){

        Intent aleaGame = new Intent(getBaseContext(), game.class);
        Bundle b2=new Bundle();
        b2.putBoolean(getString(R.string.string_jeu_termine),true);
        aleaGame.putExtras(b2);
        startActivity(aleaGame);
        finish();
    }
    public void retourViteMenu(View v){

        Intent menuPrincipal = new Intent(getBaseContext(), MainActivity.class);
        Bundle b3=new Bundle();
        b3.putBoolean(getString(R.string.string_jeu_termine),true);
        menuPrincipal.putExtras(b3);
        startActivity(menuPrincipal);
        finish();
    }

    /**
     * Registers a completion listener that removes and releases the player, adds it to sons so
     * stopAllSounds can cut it short, and plays it at 0.4 volume on both channels.
     */
    static void playSound(Context context, int resource)
    {
        MediaPlayer player=MediaPlayer.create(context, resource);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sons.remove(mp);
                mp.stop();
                mp.release();

            }
        });
        sons.add(player);
        player.setVolume(0.4f,0.4f);
        player.start();
    }
}

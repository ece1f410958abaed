/*
 * Shows the player's accumulated score when a quiz ends, cheers if sound is on and the game
 * finished, and shows a banner ad. The new-game button leads back to the main menu with the
 * finished flag set, sometimes showing an interstitial ad first. Static helpers track every sound
 * started here in one shared set so that any screen can cut them off. Leaving always goes through
 * the button, because the back key is ignored.
 */
package com.branolix.afriquemillionnairequizz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.Random;

public class reward extends Activity {
	long totalAmount = 0;
	protected Button new_game;
	
	/**
	 * Holds each player started by playSound until it completes or stopAllSounds runs, so sounds
	 * still playing can be stopped later.
	 */
	private static HashSet<MediaPlayer> activePlayers = new HashSet<MediaPlayer>();
	
	/**
	 * Stops and releases each tracked player, then empties the set. Players that already finished
	 * were removed by their completion listener, so they are not released twice.
	 */
	static void stopAllSounds(){
        for (MediaPlayer mp : activePlayers) {
            if (mp != null) {
                mp.stop();
                mp.release();
            }
        }
        activePlayers.clear();
    }
	
	/**
	 * Plays the raw resource at 40% volume. The completion listener drops the player from the
	 * shared set before releasing it, so a finished sound leaves nothing behind to stop.
	 */
	static void playSound(Context context, int sound){
        MediaPlayer mp = MediaPlayer.create(context, sound);
        mp.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                activePlayers.remove(player);
                player.stop();
                player.release();
            }
        });
        activePlayers.add(mp);
        mp.setVolume(0.4f, 0.4f);
        mp.start();
    }
	
	 // AD
    private static final int MAX_RANDOM_VALUE = 2;
    /**
     * Read from shared preferences in onCreate. If no value is stored, it defaults to true, which
     * means silent.
     */
    Boolean soundMuted;
    /**
     * Taken from the launching intent's extras. It decides whether the cheer plays.
     */
    Boolean gameFinished;
 // The Interstitial Ad
    InterstitialAd interstitialAd;
    
 // The AdView
  private AdView avBanner;
  
  /**
   * Called once at creation and again after each ad is closed, so a fresh interstitial is loading
   * for the next click.
   */
  private void loadInterstitialAd() {
          // Create ad request.
          AdRequest adRequestInter = new AdRequest.Builder().build();
          
          // Begin loading your interstitial.
          interstitialAd.loadAd(adRequestInter);
      }
  /**
   * Sends the finished flag as true to MainActivity and finishes this screen so it does not stay
   * on the back stack.
   */
  private void goToMainMenu(){
          	
          	Intent intent = new Intent(this.getBaseContext(), MainActivity.class);
            Bundle codeBundle = new Bundle();
            codeBundle.putBoolean(getString(R.string.string_jeu_termine), true);
            intent.putExtras(codeBundle);
            startActivity(intent);
            finish();
          }

	/**
	 * Left empty so the back key does nothing. The button is the only way out.
	 */
	@Override
	public void onBackPressed() {
		
	}
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.reward);
	        Bundle donnees = getIntent().getExtras();
	        gameFinished = donnees
	                .getBoolean(getString(R.string.string_jeu_termine));
	        // recuperation etat de la musique
	        SharedPreferences prefs = getSharedPreferences(getString(R.string.get_shared_preferences), Activity.MODE_PRIVATE);
	        soundMuted = prefs.getBoolean(getString(R.string.etat_musique),
	                true);
	        
	        
	        TextView text = findViewById(R.id.sum22);
	        
	        this.new_game = this.findViewById(R.id.new_game);
	        // AD init
	        // Banner
	        // Find the ad view.
	        avBanner = findViewById(R.id.adView);

	        // Create an ad request.
	        AdRequest adRequestBanner = new AdRequest.Builder().build();

	        // Start loading the ad.
	        avBanner.loadAd(adRequestBanner);
	        
	        

	        
	        QuizHelper quizHelper = new QuizHelper(this);
			// Read before close() because the helper is not used again afterwards.
			totalAmount = quizHelper.getTotalScoresLong();
			quizHelper.close();
			// Nothing is played or stopped when the total is zero. If soundMuted is true,
			// running sounds are stopped. The cheer plays only when soundMuted is false and
			// gameFinished is true.
			if(totalAmount!=0){
				if (soundMuted) {
			    	stopAllSounds();
				}else{
					if(gameFinished){
					playSound(getApplicationContext(), R.raw.hourra);
				}
			}
			}
			
	        // The total is followed by two spaces; for example, 1500 shows as "1500  ".
	        text.setText(totalAmount+"  ");
	       
	        
	        new_game.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
  					// Cuts off the cheer first. In the muted branch, the second call finds the set
  					// already empty.
  					stopAllSounds();
  					if(soundMuted){
  						stopAllSounds();
					}else{
	        		
	        				playSound(getApplicationContext(), R.raw.clic);
					}
	        			// Show interstitial ad.
	        	            if (interstitialAd.isLoaded()) {
	        	            
	        	            	// nextInt(2) yields 0 or 1, so a loaded ad shows about half the
	        	            	// time. On 0 the player goes straight to the menu. After an ad,
	        	            	// navigation happens in onAdClosed.
	        	            	if (new Random().nextInt(MAX_RANDOM_VALUE) == 1) {
	        	            		interstitialAd.show();
	        	            	}else{
	        	            		retourViteMenu(v);
	        	            	}
	                                	
	        	            }else{
	        	            	// rappeler le menu si aucune publicite
	        	            	retourViteMenu(v);
	        	            }
	        		}
	        });
	        
	        // ad init
	        // Interstitiial
	        // Create the interstitial.
	        interstitialAd = new InterstitialAd(this);
	        // The field is assigned after the click listener is attached. A click can only arrive
	        // after onCreate returns, so interstitialAd is never null there.
	        interstitialAd.setAdUnitId(getString(R.string.intersitiel_afrique_mill_quizz));
	        // Create ad listener.
	        interstitialAd.setAdListener(new AdListener() {
	          @Override
	          public void onAdClosed() {
	        	  // Requests the next ad before leaving, then returns to the menu.
	        	  loadInterstitialAd();
	        	// rappeler le menu apres la publicite
	        	goToMainMenu();
	          }
	        });
	        
	        // Load ads into Interstitial Ads
	        loadInterstitialAd();

	    }
	 
	 @Override
	    public void onDestroy() {
	        if (avBanner != null) {
	            // Destroys the banner before the activity is torn down.
	            avBanner.destroy();
	          }
	        super.onDestroy();
	    }
	 
	 @Override
	    protected void onPause() {
	        if (avBanner != null) {
	          // Pauses and resumes the banner with the activity lifecycle so it does not refresh
	          // while hidden.
	          avBanner.pause();
	         
	        }
	        super.onPause();
	    }
	 
	 @Override
	    public void onResume() {
	        super.onResume();
	        if (avBanner != null) {
	          avBanner.resume();
	         
	        }
	    }
	 
	 /**
	  * Builds the same intent as goToMainMenu. It is used when no ad is shown.
	  */
	 public void retourViteMenu(View v) {
	    	
	    	Intent intent = new Intent(this.getBaseContext(), MainActivity.class);
	        Bundle codeBundle = new Bundle();
	        codeBundle.putBoolean(this.getString(R.string.string_jeu_termine), true);
	        intent.putExtras(codeBundle);
	        
	        startActivity(intent);
	        
	    	finish();
	    }
	 
	
    }

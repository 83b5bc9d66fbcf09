/*
 * Plays bundled sound clips when their radio buttons are checked, and stops the shared player when
 * one is unchecked. Only the baby-laugh button keeps its player in mdplayer, releasing the old one
 * first; the other clips each get their own player, which releases itself when the clip ends. The
 * back button plays a beep through mdplayer and leaves the screen. onCreate also loads a banner ad
 * and an interstitial ad.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GallaryActivity extends AppCompatActivity {
    Button backbtn;
    TextView txtrec;
    RadioButton bbylaugh,bbycry,manlaugh,sneezer,ghostlaugh,sweingmachine,gunfire;
    /**
     * Starts as an idle player so that the first release() in buttonclicked or the back button has
     * one to free; it then holds the last baby-laugh or beep player.
     */
    MediaPlayer mdplayer = new MediaPlayer();
    AdView mAdView;
    LinearLayout adlayout;
    InterstitialAd mInterstitialAd;
    int clickcount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        adlayout=(LinearLayout)findViewById(R.id.Ladview);
        mAdView=new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adlayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        InterstitialAdmob();
        backbtn=(Button)findViewById(R.id.backfloatingbtn);
        txtrec=(TextView)findViewById(R.id.recording) ;
        bbylaugh=(RadioButton)findViewById(R.id.radioButton3);
        bbycry=(RadioButton)findViewById(R.id.radioButton8);
        manlaugh=(RadioButton)findViewById(R.id.radioButton2);
        sneezer=(RadioButton)findViewById(R.id.radioButton25);
        ghostlaugh=(RadioButton)findViewById(R.id.radioButton26);
        sweingmachine=(RadioButton)findViewById(R.id.radioButton27);
        gunfire=(RadioButton)findViewById(R.id.radioButton28);
        Typeface recordingFont = Typeface.createFromAsset(getAssets(),"fonts/Satisfy-Regular.ttf");
        txtrec.setTypeface(recordingFont);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Releases the player that mdplayer held before it is overwritten.
                mdplayer.release();
                mdplayer = MediaPlayer.create(getApplicationContext(),R.raw.beep40);
                // This beep releases itself on completion, so mdplayer then refers to a released
                // player.
                mdplayer.setOnCompletionListener(MediaPlayer::release);
                mdplayer.start();
                onBackPressed();
            }
        });

    }
    /**
     * Takes the clicked view, which must be a RadioButton for the cast; its id chooses the clip,
     * and ids not listed pass through the switch without effect.
     */
    public void buttonclicked(View view)
    {
        // Read after the click, so it reflects the button's new state.
        boolean chcked = ((RadioButton)view).isChecked();
        switch(view.getId())
        {
            case R.id.radioButton3:
                if(chcked) {
                    // Frees the previous player before replacing it, so repeated checks keep one
                    // baby-laugh player.
                    mdplayer.release();
                    mdplayer = MediaPlayer.create(getApplicationContext(),R.raw.babylaugh);
                    mdplayer.start();
                }
                else if(!chcked)
                {
                    // Unchecking stops and frees mdplayer, whichever clip it holds.
                    mdplayer.stop();
                    mdplayer.release();
                }
                break;
            case R.id.radioButton2:
                if(chcked) {
                    // A local player that frees itself at the end; nothing keeps a reference to
                    // it, so unchecking this button acts on mdplayer, not on this clip.
                    MediaPlayer mediaPlayer= MediaPlayer.create(getApplicationContext(),R.raw.manlaughing);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }
                else if(!chcked)
                {
                    mdplayer.stop();
                    mdplayer.release();
                }

                break;
            case R.id.radioButton8:
                if(chcked) {
                    MediaPlayer mediaPlayer= MediaPlayer.create(getApplicationContext(),R.raw.babycring);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();

                }
                else if(!chcked)
                {
                    mdplayer.stop();
                    mdplayer.release();
                }

                break;
            case R.id.radioButton25:
                if(chcked) {
                    MediaPlayer mediaPlayer= MediaPlayer.create(getApplicationContext(),R.raw.snezering);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }
                else if(!chcked)
                {
                    mdplayer.stop();
                    mdplayer.release();
                }

                break;
            case R.id.radioButton26:
                if(chcked) {
                    MediaPlayer mediaPlayer= MediaPlayer.create(getApplicationContext(),R.raw.laughgost);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }
                else if(!chcked)
                {
                    mdplayer.stop();
                    mdplayer.release();
                }

                break;
            case R.id.radioButton27:
                if(chcked) {
                    MediaPlayer mediaPlayer= MediaPlayer.create(getApplicationContext(),R.raw.sweingmachine);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }
                else if(!chcked)
                {
                    mdplayer.stop();
                    mdplayer.release();
                }


                break;

            case R.id.radioButton28:
                if(chcked) {
                    MediaPlayer mediaPlayer= MediaPlayer.create(getApplicationContext(),R.raw.gunfire);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();

                }
                else if(!chcked)
                {
                    mdplayer.stop();
                    mdplayer.release();
                }

                break;
        }
    }
    /**
     * Creates the interstitial and loads one; closing an ad triggers loading the next.
     */
    public void InterstitialAdmob()
    {
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(Global.ADMOB_ID);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }
    /**
     * Needs mInterstitialAd already created, as InterstitialAdmob does before calling it.
     */
    protected void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}

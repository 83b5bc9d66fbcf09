/*
 * Shows the home screen with styled, blinking text and two buttons, one opening the recording
 * screen and one opening the sound gallery. Each button plays a short beep through a player that
 * releases itself, starts its activity, and then shows the interstitial ad if one has finished
 * loading. The interstitial is created and loaded in onCreate and reloaded whenever one is closed,
 * so a later click can show another.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    Button dialog,gallary,playstor,aboutbtn,record;
    TextView blinking,home;
    /**
     * Holds this activity for the click listeners, where "this" would refer to the listener.
     */
    final Context context = this;
    AdView mAdView;
    LinearLayout adlayout;
    InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        blinking=(TextView) findViewById(R.id.blinker);
        home=(TextView) findViewById(R.id.homepage);
        record=(Button)findViewById(R.id.floatingActionButton);
        gallary=(Button)findViewById(R.id.floatingActionButton3);
        adlayout=(LinearLayout)findViewById(R.id.Ladview);
        mAdView=new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adlayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        InterstitialAdmob();
        Typeface homeFont = Typeface.createFromAsset(getAssets(),"fonts/Satisfy-Regular.ttf");
        home.setTypeface(homeFont);

        Typeface blinkingFont = Typeface.createFromAsset(getAssets(),"fonts/Avenir-Oblique.ttf");
        blinking.setTypeface(blinkingFont);


        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        blinking.setVisibility(View.VISIBLE);
        blinking.startAnimation(a);

        gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer= MediaPlayer.create(context,R.raw.beep40);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                Intent i = new Intent(MainActivity.this,GallaryActivity.class);
                startActivity(i);

                // Shows the ad only if loading has finished; otherwise the click just opens the
                // screen.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer= MediaPlayer.create(context,R.raw.beep40);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                Intent i = new Intent(MainActivity.this,AndroidAudioRecordActivity.class);
                startActivity(i);

                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });

    }

    /**
     * Runs from onCreate before any click, since both listeners call isLoaded on mInterstitialAd.
     */
    public void InterstitialAdmob()
    {
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(Global.ADMOB_ID);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one is closed, so a later click can show it.
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }
    protected void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}

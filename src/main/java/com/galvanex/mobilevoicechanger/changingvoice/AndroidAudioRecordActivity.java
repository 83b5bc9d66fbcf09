/*
 * Records microphone audio to test.pcm on external storage as 16-bit mono samples and plays it
 * back, using for each step the sample rate of the spinner entry selected at that moment. The
 * start button sets the volatile recording flag and starts recordThread, which runs startRecord.
 * The stop button clears the flag, so that loop ends and the file is closed. The playback button
 * starts another thread that joins recordThread before playRecord reads the file, so playback
 * waits until the file is closed. A one-second CountDownTimer shows elapsed time while recording,
 * and onCreate also loads a banner ad and an interstitial ad.
 */
package com.galvanex.mobilevoicechanger.changingvoice;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidAudioRecordActivity extends Activity {

    private ArrayAdapter<String> adapter;


    /**
     * Its selected position indexes freqset; freqText and freqset both hold 16 entries, so every
     * position has a rate.
     */
    Spinner spFrequency;
    /**
     * Set to true by the start button before the recording thread starts and to false by the stop
     * button. The loop in startRecord runs only while it is true.
     */
    volatile Boolean recording;
    /** Writes test.pcm; playback waits for it to end, when the file is closed. */
    Thread recordThread;

    Button startRec,stopRec,playBack,backbtn;
    TextView txtplay,txtchose,txtheader,txtrecording, txttimer;

    /**
     * Spinner labels; the label at position i uses the rate at freqset[i], e.g. "Robot" at
     * position 3 uses 7525 Hz.
     */
    String[] freqText = new String[] { "Normal", "Helium", "Giant","Robot", "Cave", "Monster","Nervous", "Drunk", "Squirrel","Child", "Death", "Reverse","Grand Canyon", "Horor", "Scary","Devil" };
    /**
     * Sample rates in Hz, used both to record and to play back; positions 5 and 11 share 14025,
     * and positions 8 and 12 share 9025.
     */
    Integer[] freqset = new Integer[] { 11025, 16025, 15025, 7525, 13025,14025,10025,7025,9025,22025,6525,14025,9025,6025 ,5525,5025 };
    CountDownTimer timer;
    /**
     * Total ticks since recording started; only its minute part is shown.
     */
    int elapsedSeconds=0;
    /**
     * Seconds within the current minute, kept in 0 to 59 by onTick.
     */
    int seconds=0;
    AdView mAdView;
    LinearLayout adlayout;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiochanging);
        adlayout=(LinearLayout)findViewById(R.id.Ladview);
        mAdView=new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adlayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        InterstitialAdmob();
        startRec=(Button) findViewById(R.id.startrec);
        stopRec=(Button) findViewById(R.id.stoprec);
        playBack=(Button) findViewById(R.id.playback);
        backbtn=(Button) findViewById(R.id.backfloatingbtn);

        startRec.setOnClickListener(startRecOnClickListener);
        stopRec.setOnClickListener(stopRecOnClickListener);
        playBack.setOnClickListener(playBackOnClickListener);

        txtheader = (TextView) findViewById(R.id.recording);
        txtchose = (TextView) findViewById(R.id.textViewchose);
        txtplay = (TextView) findViewById(R.id.textViewplay);
        txtrecording = (TextView) findViewById(R.id.textView);
        txttimer = (TextView) findViewById(R.id.textView8);

        spFrequency = (Spinner) findViewById(R.id.frequency);
        adapter = new ArrayAdapter<String>(this, android.R.layout.browser_link_context_header, freqText);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spFrequency.setAdapter(adapter);

        Typeface satisfyFont = Typeface.createFromAsset(getAssets(),"fonts/Satisfy-Regular.ttf");
        txtchose.setTypeface(satisfyFont);
        txtplay.setTypeface(satisfyFont);
        txtrecording.setTypeface(satisfyFont);
        txttimer.setTypeface(satisfyFont);

        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        txtchose.setVisibility(View.INVISIBLE);
        txtchose.startAnimation(a);

        a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        txtplay.setVisibility(View.INVISIBLE);
        txtplay.startAnimation(a);

        a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        txtrecording.setVisibility(View.INVISIBLE);
        txtrecording.startAnimation(a);

        a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        txttimer.setVisibility(View.INVISIBLE);
        txttimer.startAnimation(a);

        stopRec.setEnabled(false);
        playBack.setVisibility( View.GONE);
        txtplay.setVisibility(View.GONE);
        // Long.MAX_VALUE keeps the countdown from finishing in practice, so it acts as a
        // one-second ticker that the stop button cancels.
        timer=new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedSeconds++;
                seconds++;
                // seconds wraps to 0 at 60, so 125 ticks show as "02:05".
                int minutes=elapsedSeconds/60;

                if(seconds==60)
                    seconds=0;
                // Wraps the minutes too, so after 3600 ticks both fields are 0 and the display
                // reads "00:00" again.
                minutes = minutes % 60;
                txttimer.setText(String.format("%02d:%02d", minutes,seconds));
            }

            @Override
            public void onFinish() {
                timer.cancel();
                txttimer.setText("");
            }
        };
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This player releases itself when the beep ends, so the sound can finish after
                // the activity goes back.
                MediaPlayer mdplayer = MediaPlayer.create(getApplicationContext(),R.raw.beep40);
                mdplayer.setOnCompletionListener(MediaPlayer::release);
                mdplayer.start();
                onBackPressed();
            }
        });

    }
    OnClickListener startRecOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Set before start() so the new thread sees true on its first loop check; the field
            // begins as null, which the loop could not unbox.
            recording = true;
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startRecord();
                }
            });
            recordThread.start();		
			startRec.setVisibility(View.GONE);
			stopRec.setVisibility(View.VISIBLE);
            startRec.setEnabled(false);
            stopRec.setEnabled(true);
			// Counts on from the current elapsedSeconds, which the stop button resets to 0.
			timer.start();
            txtrecording.setText("");
			Toast.makeText(AndroidAudioRecordActivity.this, "Recording Started...", Toast.LENGTH_SHORT).show();

        }
    };

    OnClickListener stopRecOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
			
			timer.cancel();
            // Clearing the flag lets the recording loop end after its current read; this does not
            // wait for the thread, and playback's join covers that.
            recording = false;
			startRec.setVisibility(View.VISIBLE);
			stopRec.setVisibility(View.GONE);
            startRec.setEnabled(true);
            stopRec.setEnabled(false);
            timer.cancel();
            txttimer.setText("00:00");
            txtrecording.setText("Tap To Start Recording");
            Toast.makeText(AndroidAudioRecordActivity.this, "Recording Stopped...", Toast.LENGTH_SHORT).show();
            // Reset so the next recording's display counts from zero again.
            elapsedSeconds=0;
            seconds=0;
            // Playback appears only after a stop, so recordThread is already set whenever its
            // button is used.
            playBack.setVisibility( View.VISIBLE);
            txtplay.setVisibility( View.VISIBLE);
        }
    };

    View.OnClickListener playBackOnClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Toast.makeText(AndroidAudioRecordActivity.this, "Playing...", Toast.LENGTH_SHORT).show();
            // The write blocks for the clip's length, so playback runs off the UI thread, once the
            // recording thread has closed the file.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Returns at once if recording has already ended; otherwise it blocks
                        // until the stop button ends the loop and the file is closed.
                        recordThread.join();
                    } catch (InterruptedException e) {
                        // An interrupted wait ends the thread without playing.
                        return;
                    }
                    playRecord();
                }
            }).start();
        }

    };

    private void startRecord(){

        // Each recording replaces the previous test.pcm, as FileOutputStream truncates an existing
        // file.
        File file = new File(Environment.getExternalStorageDirectory(),"test.pcm");
        int selectedPos = spFrequency.getSelectedItemPosition();
        // The rate is read once at the start, so changing the spinner during recording does not
        // affect this take.
        final int sampleFreq = freqset[selectedPos];

        try {
            file.createNewFile();

            OutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);

            int minBufferSize = AudioRecord.getMinBufferSize(sampleFreq,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // getMinBufferSize returns bytes, but the array holds that many shorts, e.g. 1024
            // bytes gives room for 1024 samples; read asks for up to that many.
            short[] audioData = new short[minBufferSize];

            AudioRecord audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleFreq,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize);

            audioRecord.startRecording();
			
			while(recording){
				// Blocks until samples arrive and returns how many shorts were read, or a negative
				// error code, for which the inner loop writes nothing.
				int numberOfShort = audioRecord.read(audioData, 0, minBufferSize);
				for(int i = 0; i < numberOfShort; i++){
					// Each sample becomes two big-endian bytes, the order readShort in playRecord
					// expects.
					dataOutputStream.writeShort(audioData[i]);
				}
			}

            audioRecord.stop();
            audioRecord.release();
			// Closing flushes the buffered tail to the file; playRecord sizes its array from the
			// file length, so unflushed bytes would be missing from playback.
			dataOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on a playback thread and loads the whole file into memory before playback starts.
     */
    void playRecord() {
        File file = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        // 16 bits divided by 8 gives 2 bytes per sample.
        int shortSizeInBytes = Short.SIZE/Byte.SIZE;
        // E.g. an 88200-byte file holds 44100 samples, four seconds at 11025 Hz.
        int sampleCount = (int)(file.length()/shortSizeInBytes);
        short[] audioData = new short[sampleCount];

        try {
            InputStream inputStream = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);

            int i = 0;
            // Reads until the stream reports nothing left, filling at most sampleCount slots,
            // which come from the same file length.
            while (dataInputStream.available() > 0) {
                audioData[i] = dataInputStream.readShort();
                i++;
            }

            dataInputStream.close();

            int selectedPos = spFrequency.getSelectedItemPosition();
            // The rate comes from the current selection, not the one used to record, so a take
            // recorded at 11025 ("Normal") and played at 22025 ("Child") plays in about half the
            // time at a higher pitch.
            final int sampleFreq = freqset[selectedPos];

            AudioTrack audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleFreq,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(sampleFreq,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM);

            // In MODE_STREAM, play() starts the track and the write that follows blocks until all
            // samples are queued.
            audioTrack.play();

            audioTrack.write(audioData, 0,sampleCount);



        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Creates the interstitial and loads one; its listener loads a fresh ad each time one is
     * closed.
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
     * Starts an asynchronous load; mInterstitialAd must already exist.
     */
    protected void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}

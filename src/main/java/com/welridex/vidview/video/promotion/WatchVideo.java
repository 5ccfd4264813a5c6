/*
 * Plays one video in an embedded YouTube player, runs a pausable countdown as long as the video,
 * and when it ends adds a reward to the signed-in user's "linksLeft" count in Firebase Realtime
 * Database and closes. The video id and title arrive as intent extras. onCreate sets up the ads
 * and the player, and a second player listener receives the duration, shows the reward and starts
 * the countdown once. Player pause and play events, and activity pause and resume, all pause and
 * resume that same timer. The timer's finish starts the database update, which calls finish() from
 * its own callback, and may show an interstitial ad first.
 */
package com.welridex.vidview.video.promotion;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import c.c.a.PausableCountDownTimer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WatchVideo extends AppCompatActivity  {

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private AdView bannerAd ;
    public YouTubePlayerView playerView;
    String videoId;
    TextView countDownView;
    /**
     * Null until the first duration report arrives, so it also serves as the flag that the
     * countdown has started.
     */
    PausableCountDownTimer countDownTimer;
    TextView titleView;
    TextView rewardPointsView;
    /**
     * Length in seconds as reported by the player, 0 until then; it sets the timer length and the
     * reward size.
     */
    float videoDuration = 0;

    private FirebaseAuth auth;
    private DatabaseReference databaseRef;
    private FirebaseUser user;
    private String userId;

    /**
     * A new lock is created in each onResume and released in the matching onPause.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);

        playerView = findViewById(R.id.ytpv);
        // Observing the lifecycle lets the player view follow this activity's lifecycle.
        getLifecycle().addObserver(playerView);

        // Preference manager, result not used
        PreferenceManager.getDefaultSharedPreferences(this);

        // Interstitial ad
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // The interstitial is loaded early so it may be ready when the countdown ends; onFinish
        // shows it only if isAdLoaded() is true.
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

        // Get the intent
        Intent intent = getIntent();

        // Get video id and title
        videoId = intent.getStringExtra("videoId");
        rewardPointsView = findViewById(R.id.rewardPoints);
        titleView = findViewById(R.id.video_title);
        titleView.setText(intent.getStringExtra("videoTitle"));

        countDownView = findViewById(R.id.countDown);

        // Create banner ad
        bannerAd = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        Log.d("VideoIdSelected", videoId);

        // Firebase auth
        auth = FirebaseAuth.getInstance();
        // The user is captured once here, and rewardAndFinish checks this value, so signing in
        // after onCreate gives no reward.
        user = FirebaseAuth.getInstance().getCurrentUser();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is put into its container and then loaded; the listener below only logs load
        // errors.
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        bannerAd.setVisibility(View.VISIBLE);
        Log.d("MobileAdsTest", "Facebook ads");

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("MobileAdsTest", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Video playing set up
        playerView.setEnableAutomaticInitialization(false);
        // The library allows this manual initialize only because automatic initialization is
        // switched off on the line above; onReady then loads the intent's videoId from 0 seconds.
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull final YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0);

            }

        });

        // This second listener handles the duration, state changes and errors, apart from the one
        // that loads the video.
        setupPlayerListener();

    }

    public void setupPlayerListener(){
        // Retrieve video length and error
        playerView.addYouTubePlayerListener(new YouTubePlayerListener() {
            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {

            }

            @Override
            public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                // Only a toast is shown; the activity stays open.
                Toast.makeText(WatchVideo.this,
                        getResources().getString(R.string.error_loading_video), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
                // Duration can be reported more than once, and only the first report creates the
                // timer, so the countdown never restarts.
                if (countDownTimer == null) {
                    videoDuration = duration;
                    // Reward is 0.15 per minute, rounded: a 600 s video gives 10 × 0.15 = 1.5,
                    // which becomes 2. A 120 s video gives 0.3, which becomes 0 and is replaced by
                    // "1" below. rewardAndFinish uses the same formula.
                    rewardPointsView.setText(Long.toString(Math.round(videoDuration / 60.0F * 0.15)));
                    if (Math.round(videoDuration / 60.0F * 0.15) < 1) {
                        rewardPointsView.setText("1");
                    }
                    startCountDown();
                }
            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {

            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                // Pause and resume the countdown
                if (countDownTimer != null){
                    // It pauses only a running timer and resumes only a paused one, so repeated
                    // states change nothing.
                    if (state.equals(PlayerConstants.PlayerState.PAUSED) && countDownTimer.isRunning()) {
                        countDownTimer.pause();
                    } else if (state.equals(PlayerConstants.PlayerState.PLAYING) && countDownTimer.isPaused()) {
                        countDownTimer.resume();
                    }
                }
            }

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                Log.d("YouTubePlayer", "Ready");
            }

            @Override
            public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check is needed because the activity can pause before any duration has arrived.
        if (countDownTimer != null){
            countDownTimer.pause();
        }
        // This releases the lock acquired in onResume; each resume makes a fresh one, so acquire
        // and release stay paired.
        wakeLock.release();

    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
        // The screen is kept on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Wake lock on");
        wakeLock.acquire();
    }

    private void startCountDown(){
        Log.d("YouTubePlayer", "Lenght: " + videoDuration);
        // Converts seconds to milliseconds, with a tick every 1000 ms.
        countDownTimer = new PausableCountDownTimer((long) (videoDuration * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, leftover minutes and leftover seconds:
                // 3725000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as
                // "01:02:05".
                StringBuilder countDownString = new StringBuilder(
                        String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                        )
                );

                countDownView.setText(countDownString);

            }

            @Override
            public void onFinish() {
                // This call only starts an async database read, and finish() runs later in its
                // callback, so the interstitial below can still be shown from this activity.
                rewardAndFinish();
                if (interstitialAd.isAdLoaded()) {
                    // The ad is shown only while this app's process is foreground or visible.
                    boolean appIsInForeground = isAppInForeground();
                    if (appIsInForeground) {
                        interstitialAd.show();
                    }
                    Log.d("IsInForgeround", appIsInForeground ? "YES" : "NO");
                }
            }
        };
        countDownTimer.start();
    }



    /**
     * Does nothing unless a user was signed in at onCreate. Otherwise it reads a one-time snapshot
     * from the database root, adds the reward to Users/<uid>/linksLeft, writes back that field
     * alone, shows a toast and closes. If the read is cancelled, nothing is written and the
     * activity stays open.
     */
    private void rewardAndFinish() {
        if (user != null) {
            if (userId == null) {
                userId = auth.getCurrentUser().getUid();
            }

            if (databaseRef == null) {
                databaseRef = FirebaseDatabase.getInstance().getReference();
            }

            databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String uid = auth.getCurrentUser().getUid();

                    DataSnapshot usersList = dataSnapshot.child("Users");
                    DataSnapshot user = usersList.child(uid);
                    DataSnapshot linksLeft = user.child("linksLeft");

                    // The stored value is parsed from its string form, so it must hold integer
                    // text. Example: a stored 4 and a 600 s video give 4 + max(1, 2) = 6.
                    int newLinks = Integer.parseInt(linksLeft.getValue().toString()) +
                            Math.max(1, (int) Math.round(videoDuration / 60.0F * 0.15));// Increase user's links, by at least one

                    // The reward is always at least 1, so this clamp only matters for a negative
                    // stored value: −3 + 1 = −2 becomes 1.
                    if (newLinks < 1) {
                        newLinks = 1;
                    }

                    Map<String, Object> linksMap = new HashMap<>();
                    linksMap.put("linksLeft", newLinks);

                    // updateChildren changes only linksLeft and leaves the user's other fields as
                    // they are.
                    databaseRef.child("Users").child(uid).updateChildren(linksMap);

                    // The toast shows the same amount, at least 1, that was added.
                    Toast.makeText(WatchVideo.this, getResources().getString(R.string.video_watched) + " +" +  Math.max(1, Math.round(videoDuration / 60.0F * 0.15)) + " " + getResources().getString(R.string.video_publications_added), Toast.LENGTH_SHORT).show();

                    finish();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });


        }
    }

    /**
     * getMyMemoryState fills in the importance of this process; true means foreground or visible.
     */
    public boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}

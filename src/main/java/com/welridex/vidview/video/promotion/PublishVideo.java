/*
 * Lets a signed-in user preview a YouTube link in an embedded player and publish it as a new entry
 * under Videos in the Firebase Realtime Database, spending one of the user's links. The add button
 * reduces the input to a video id, starts the player, checks Videos for the same id and registers
 * a second player listener. That listener's onReady fetches the title over Volley, and its
 * onVideoDuration stores the length in minutes. The submit button reads the fields videoId,
 * videoTitle and videoDurationMinutes that those callbacks leave behind, so it can only publish
 * what the add step has loaded. On publish it writes the video at slot VideoNum<TotalVideos>,
 * advances that counter and lowers linksLeft. A banner tries AdMob first and falls back to a
 * Facebook banner when AdMob fails.
 */
package com.welridex.vidview.video.promotion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishVideo extends AppCompatActivity {

    /**
     * Created in onCreate but only attached to the layout and loaded once the AdMob banner reports
     * a failure.
     */
    private AdView facebookBanner;
    /**
     * Requested as the screen opens and shown only after a successful publish, and only if it has
     * finished loading by then.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.AdView adMobBanner;
    public EditText videoUrlInput;
    private RelativeLayout loadingScreen;
    ImageView addVideoButton;
    TextView submitLinkButton;


    private FirebaseAuth auth;
    private FirebaseUser currentUser;

    private String userId;
    private DatabaseReference databaseRef;

    public SharedPreferences prefs;


    public YouTubePlayerView youTubePlayerView;
    YouTubePlayerTracker playerTracker;
    /**
     * Set by the add button and read by the player, the duplicate check, the title request and the
     * database writes on submit.
     */
    String videoId;
    RelativeLayout youTubeHolder;
    /**
     * Stays "Video" until a title request succeeds, so a publish made before that response stores
     * "Video" as the title.
     */
    String videoTitle = "Video";
    RequestQueue requestQueue;

    /**
     * Replaced in onCreate by the stored preference, so this default is only seen before that.
     */
    public boolean showPersonalizedAds = false;

    // variable to track video duration in minutes
    float videoDurationMinutes = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);

        //Here we have our Facebook ad declaration
        facebookBanner = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


        videoUrlInput = findViewById(R.id.videoUrl);
        loadingScreen = findViewById(R.id.loadingScreen);

        addVideoButton = findViewById(R.id.addVideoButton);
        submitLinkButton = findViewById(R.id.submitLink);

        youTubeHolder = new RelativeLayout(this);
        youTubeHolder.findViewById(R.id.youTubeHolder);

        //  Shared preferences override, needed for setting when ads are personalized
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //  used for interstitial Admob ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        // Loaded as the screen opens so the ad has time to arrive before the user reaches the
        // publish step.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        auth = FirebaseAuth.getInstance();
        // Captured once; if no user is signed in when the screen opens, the publish step later
        // does nothing.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        //Facebook initialization
        com.facebook.f.a_2.a();

        youTubePlayerView = findViewById(R.id.ytpv);
        // Registering the player as a lifecycle observer lets it follow the activity's pause and
        // destroy events.
        getLifecycle().addObserver(youTubePlayerView);
        playerTracker = new YouTubePlayerTracker();

        adMobBanner = findViewById(R.id.adView);

        //  change boolean if ads are NOT personalized
        showPersonalizedAds = prefs.getBoolean("showPersonalizedAds", true);
        // The preference defaults to true, so ads are personalized unless the stored value is
        // false.
        AdRequest adRequest;

        if (showPersonalizedAds) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("C9DC58231F0B1CBD9FF88A1D697B2AD1");
            adRequest = builder.build();
        } else {
            //  load non-personalized ads
            Bundle extras = new Bundle();
            // Passing npa = "1" through the AdMobAdapter extras bundle asks AdMob for
            // non-personalized ads; this branch runs only when the stored preference is false.
            extras.putString("npa", "1");

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("C9DC58231F0B1CBD9FF88A1D697B2AD1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adRequest = builder.build();
        }
        adMobBanner.loadAd(adRequest);
        // Admob ad is loaded here or Facebook ad if Admob fails

        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            // On an AdMob failure the Facebook banner takes over the same container; the error
            // code is not used.
            @Override
            public void onAdFailedToLoad(int error) {


                //Load the facebook banner here :
                AdSettings.addTestDevice("1e8c577c-f517-43b3-b58b-cdda13da8d9b");
                LinearLayout banner = findViewById(R.id.banner_container);
                // addView throws an IllegalStateException for a view that already has a parent, so
                // removing it first lets a repeated failure add it again.
                banner.removeView(facebookBanner); // there from an earlier failure, as on a refresh
                banner.addView(facebookBanner);
                facebookBanner.loadAd();
                facebookBanner.setVisibility(View.VISIBLE);

                Log.d("MobileAdsTest", "Facebook ads");
                // Only errors are acted on, and only by logging; the other callbacks are empty.
                facebookBanner.setAdListener(new AdListener() {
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
            }
        });


        addVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading screen stays up until the player's onReady, registered in
                // initPlayerListener, hides it.
                loadingScreen.setVisibility(View.VISIBLE);
                videoId = videoUrlInput.getText().toString();
                videoId = videoId.trim().replace("https://youtu.be/", "").replace("/", "");

                // Automatic initialization is turned off so the player can be started here by hand
                // with this listener.
                youTubePlayerView.setEnableAutomaticInitialization(false);

                youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // Plays the typed id from second 0 as soon as the player is ready.
                        youTubePlayer.loadVideo(videoId, 0);
                    }
                });

                // check the database to see if that link already exists, if it does, abort & finish
                FirebaseDatabase.getInstance().getReference().child("Videos").addListenerForSingleValueEvent(new ValueEventListener() {
                    // Scans every child of Videos and compares its VideoId with the typed id. On a
                    // match it shows a toast and restarts the screen; with no match nothing
                    // happens and the loaded video can go on to be submitted.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Iterable<DataSnapshot> children = dataSnapshot.getChildren();

                        for (DataSnapshot child : children) {

                            // checks if video link exists and aborts if yes
                            if (videoId.equals(child.child("VideoId").getValue().toString())) {
                                Toast.makeText(PublishVideo.this, getResources().getString(R.string.video_already_exists), Toast.LENGTH_LONG).show();
                                //  finish activity & reload
                                finish();
                                // finish followed by startActivity with the same intent reopens a
                                // fresh copy of this screen, clearing the input and the player;
                                // break stops after the first match.
                                startActivity(getIntent());
                                break;
                            }
                        }
                    }

                    // A cancelled read does nothing, so the loaded link stays on screen.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


                try {
                // Adds the listener that loads the title and records the duration. It runs right
                // after initialize, while the duplicate check above is still waiting for its
                // reply.
                initPlayerListener();
                }
                catch(Exception e)
                {
                    // If the listener cannot be added, the screen restarts with the same intent.
                    finish();
                    startActivity(getIntent());
                }


                Log.d("VideoID", "Video ID: " + videoId);
            }
        });

        submitLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // does not allow user to submit video if less than 3 minutes
                if (videoDurationMinutes < 3) {
                    Toast.makeText(PublishVideo.this, getResources().getString(R.string.video_too_short), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PublishVideo.this);
                    builder.setTitle(getResources().getString(R.string.submit_link_title));
                    builder.setMessage(getResources().getString(R.string.submit_link_question));
                    // Only the positive button runs the publish steps below.
                    builder.setPositiveButton(getResources().getString(R.string.submit_link_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // publish the video and take one link from the user
                            try {
                                URL embededURL = new URL("http://www.youtube.com/oembed?url=" + videoId + "&format=json");

                                // With no user captured in onCreate the whole publish is skipped
                                // without a message.
                                if (currentUser != null) {
                                    // userId and databaseRef are filled on the first publish press
                                    // and reused on later presses.
                                    if (userId == null) {
                                        userId = auth.getCurrentUser().getUid();
                                    }
                                    if (databaseRef == null) {
                                        databaseRef = FirebaseDatabase.getInstance().getReference();
                                    }

                                    // The whole root is read once because TotalVideos, Videos and
                                    // Users all sit directly under it.
                                    databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {

                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            // This local shadows the field and reads the uid again
                                            // from the current auth state.
                                            String userId = auth.getCurrentUser().getUid();
                                            // TotalVideos holds the index of the next slot to
                                            // write.
                                            int currentTotal = Integer.parseInt(snapshot.child("TotalVideos").getValue().toString());
                                            // For example, a stored linksLeft of 2 becomes 1 and
                                            // the publish goes ahead, while 0 becomes -1 and the
                                            // publish is refused.
                                            int newLinksLeft = Integer.parseInt(snapshot.child("Users").child(userId).child("linksLeft").getValue().toString()) - 1;
                                            if (newLinksLeft < 0) {
                                                Toast.makeText(PublishVideo.this, getResources().getString(R.string.no_links_left), Toast.LENGTH_LONG).show();
                                                loadingScreen.setVisibility(View.GONE);
                                                // Returns before any write, so the database is left
                                                // untouched.
                                                return;
                                            }

                                            // hash map of the paths to write for the new video spot
                                            Map<String, Object> updateData = new HashMap<>();
                                            // user does not actually add videos, just populates text in firebase
                                            // video item in entire database
                                            updateData.put("Videos/" + "VideoNum" + currentTotal + "/VideoId", videoId);
                                            updateData.put("Videos/" + "VideoNum" + currentTotal + "/Title", videoTitle);
                                            // The thumbnail address is built from the id alone,
                                            // without asking YouTube for it.
                                            String youTubeThumbnailUrl = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                                            updateData.put("Videos/" + "VideoNum" + currentTotal + "/Thumbnail", youTubeThumbnailUrl);
                                            // advance the video counter, wrapping back to 0 at 300
                                            updateData.put("TotalVideos", (currentTotal + 1) < 300 ? (currentTotal + 1) : 0);

                                            // update database with new video
                                            databaseRef.updateChildren(updateData);

                                            // USERS TABLE
                                            // reduce the user's links left by one

                                            Map<String, Object> updateDataUser = new HashMap<>();
                                            updateDataUser.put("linksLeft", newLinksLeft);

                                            // The user's count is written as a second, separate
                                            // update after the video paths.
                                            databaseRef.child("Users").child(userId).updateChildren(updateDataUser);

                                            Toast.makeText(PublishVideo.this, getResources().getString(R.string.successfully_published), Toast.LENGTH_SHORT).show();
                                            // only shows ad if it has loaded
                                            if (interstitialAd.isLoaded()) {
                                                interstitialAd.show();
                                            }
                                            // Closes the screen once the publish has succeeded.
                                            finish();
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                            // A cancelled read writes nothing and only hides the
                                            // loading screen.
                                            loadingScreen.setVisibility(View.GONE);

                                        }
                                    });

                                    // Shown while the one-time read is pending; it is hidden again
                                    // on cancel or when no links are left, and otherwise the
                                    // screen finishes.
                                    loadingScreen.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception e) {
                                // Any exception inside the publish block, such as a missing or
                                // non-numeric database value, is only logged under this tag.
                                Log.d("DeleteError", e.getMessage());
                            }

                        }
                    });

                    // Cancel only closes the dialog.
                    builder.setNegativeButton(getResources().getString(R.string.submit_link_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    builder.show();
                }
            }
        });
    }

    public void loadVideoTitle()
    {
        // The base address comes from the "youTubeApiUrl" preference and defaults to the YouTube
        // Data API v3 videos endpoint; the query asks for the snippet part of this id.
        String apiUrl = prefs.getString("youTubeApiUrl", "https://www.googleapis.com/youtube/v3/videos") + "?id=" + videoId +"&key=YOUR_API_KEY&part=snippet";

        // Volley delivers both callbacks on the main thread, so they can show toasts and set
        // fields directly.
        StringRequest titleRequest = new StringRequest(Request.Method.GET, apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Extract video title from the JSON response
                    String videoTitle = null;
                    JSONObject jsonResponse = new JSONObject(response);
                    // The title is expected at items[0].snippet.title. An empty items array makes
                    // getJSONObject(0) throw, which the catch below handles, leaving the stored
                    // title unchanged.
                    JSONArray itemsArray = jsonResponse.getJSONArray("items");

                    JSONObject videoData = itemsArray.getJSONObject(0);
                    JSONObject snippetData = videoData.getJSONObject("snippet");
                    videoTitle = snippetData.getString("title");

                    // The local variable shadows the field, so the field is set through the outer
                    // instance.
                    PublishVideo.this.videoTitle = videoTitle;
                    Toast.makeText(PublishVideo.this, getResources().getString(R.string.video_title_toast) + videoTitle, Toast.LENGTH_LONG).show();

                    Log.d("VideoID",videoTitle + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("VideoID",e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only a toast is shown, and the title stays as it was.
                Toast.makeText(PublishVideo.this, getResources().getString(R.string.error_title_video), Toast.LENGTH_LONG).show();

            }
        });

        // The queue is created on the first title request and reused for later ones.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(titleRequest);
    }

    /**
     * Of all the callbacks in this listener, only onError, onReady and onVideoDuration do any
     * work.
     */
    public void initPlayerListener()
    {
        youTubePlayerView.addYouTubePlayerListener(new YouTubePlayerListener() {

            @Override
            public void onApiChange(YouTubePlayer youTubePlayer) {}

            @Override
            public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                // A player error only shows a toast; the loading state and the duration are not
                // changed.
                Toast.makeText(PublishVideo.this, getResources().getString(R.string.error_loading_video), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {

            }

            @Override
            public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {

            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String videoId){}
            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {

            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float value) {

            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Hides the loading screen that the add button showed.
                loadingScreen.setVisibility(View.GONE);
                Log.d("YouTubePlayer", "Ready");


                //This loads the title of the video//
                loadVideoTitle();



                // The tracker is attached so it receives this player's later events.
                youTubePlayer.addListener(playerTracker);
            }

            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
                // duration in minutes, checked before submitting so short videos are blocked
                videoDurationMinutes = duration / 60;
                // For example, 245 s is logged as about 4.08 minutes.
                Log.d("YouTubePlayer", "Duration: " + videoDurationMinutes);

            }
        });
    }
}

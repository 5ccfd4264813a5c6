/*
 * Shows the published videos from the Firebase Videos node in a RecyclerView, with a title filter
 * and a Facebook banner. onCreate builds the adapter over the videoList field, then attaches a
 * child listener that appends each stored video and reshuffles the list, then wires the search
 * box. The adapter and the listener share the same list object, so calling notifyDataSetChanged
 * after an append shows the new entry. The search filter only reads that list, building a matching
 * subset on each change of the text.
 */
package com.welridex.vidview.video.promotion;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welridex.vidview.video.promotion.adapter.VideoAdapter;
import com.welridex.vidview.video.promotion.adapter.VideoItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoList extends AppCompatActivity{

    private RecyclerView recyclerView;
    private VideoAdapter adapter;


    private RecyclerView.LayoutManager layoutManager;

    private DatabaseReference videosRef;
    /**
     * The full list of videos, filled only by onChildAdded; the search filter reads it but never
     * changes it.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private SearchView searchView;
    private RelativeLayout loadingScreen;

    public SharedPreferences prefs;

    private com.facebook.ads.AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        loadingScreen = findViewById(R.id.loadingScreen);

        com.google.android.gms.ads.AdView adView = findViewById(R.id.adView);

        //setup video list
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);


        //  Shared preferences override, needed for setting when ads are personalized
        prefs = PreferenceManager.getDefaultSharedPreferences(VideoList.this);

        //  change boolean if ads are non personalized
        boolean showPersonalizedAds = prefs.getBoolean("showPersonalizedAds", true);


        searchView = findViewById(R.id.searchVideos);


        bannerAdView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Has to run before listenForVideos, because onChildAdded calls the adapter that this step
        // creates.
        setupRecyclerView();


        videosRef = FirebaseDatabase.getInstance().getReference().child("Videos");
        listenForVideos();

        AdSettings.addTestDevice("1e8c577c-f517-43b3-b58b-cdda13da8d9b");
        //   ********Load the facebook banner here :
        LinearLayout banner = findViewById(R.id.banner_container);
        // Unlike in the publish screen, the Facebook banner is added and loaded here straight
        // away.
        banner.addView(bannerAdView);
        bannerAdView.loadAd();
        bannerAdView.setVisibility(View.VISIBLE);


        Log.d("MobileAdsTest","Facebook ads");
        // Load errors are only logged; the other callbacks are empty.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("MobileAdsTest",adError.getErrorMessage());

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


        setupSearch();
    }
    //listen for database changes
    private void listenForVideos(){
        // Hidden only after the first valid video arrives, so with an empty Videos node the
        // loading screen stays up.
        loadingScreen.setVisibility(View.VISIBLE);

        // The child listener is called once for each child already stored and again for each child
        // added later.
        videosRef.addChildEventListener(new ChildEventListener(){
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            // Builds an item from Title, Thumbnail and VideoId; a child missing any of them throws
            // on toString and is skipped by the empty catch. Changed and removed children are
            // ignored, so a rewritten VideoNum slot does not change this list while the screen is
            // open.
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                // adds a new video here to show
                if(dataSnapshot.exists()) {
                    try {
                        VideoItem videoItem = new VideoItem(dataSnapshot.child("Title").getValue().toString(), dataSnapshot.child("Thumbnail").getValue().toString(), dataSnapshot.child("VideoId").getValue().toString());
                        videoList.add(videoItem);
                        adapter.notifyDataSetChanged();
                        loadingScreen.setVisibility(View.GONE);
                    } catch(Exception e) {}
                }
                // Reshuffles the whole list on every callback, including ones whose child was
                // skipped; the adapter picks up the new order at its next refresh.
                Collections.shuffle(videoList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Returns the live list rather than a copy, which is what lets the adapter see later
     * additions.
     */
    private List<VideoItem> getVideos(){

        return videoList;
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same list object that the database listener fills.
        adapter = new VideoAdapter(getVideos(), this);
        recyclerView.setAdapter(adapter);
    }

    // Search and filter functionality starts here

    public void setupSearch()
    {
        final ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(0, 0);

        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //This is a new thread just to listen to search events

        Thread t = new Thread() {
            // Only the listener is set on this thread; SearchView itself calls the listener's
            // methods on the main thread.
            public void run() {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves a submit to SearchView's default handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        // A new subset is built from the full list on every change of the text.
                        // For example, "cat" matches "My Cat Video" because both sides are
                        // lowercased, and empty text matches every title.
                        ArrayList<VideoItem> videos = new ArrayList<>();

                        for (int i=0; i<videoList.size(); i++) {
                            try {
                                if(videoList.get(i).getTitle().toLowerCase().contains(newText.toLowerCase())) {
                                    videos.add(videoList.get(i));

                                }
                            }
                            catch(Exception e) {}
                        }

                        // The filtered subset goes to the adapter, while videoList itself keeps
                        // every item.
                        adapter.setItems(videos);

                        // Returning true marks the text change as handled here.
                        return true;
                    }
                });
            }
        };
        t.start();
    }
}

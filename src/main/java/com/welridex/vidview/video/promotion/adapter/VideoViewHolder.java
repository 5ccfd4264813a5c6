/*
 * Holds the views of one video-list row, and a tap on the row opens WatchVideo with that row's
 * video id and title as extras.
 */
package com.welridex.vidview.video.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welridex.vidview.video.promotion.R;
import com.welridex.vidview.video.promotion.VideoList;
import com.welridex.vidview.video.promotion.WatchVideo;

public class VideoViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
    public TextView titleView;
    public ImageView thumbnailView;
    public TextView videoIdView;

    public VideoList activity;
    Context context;

        public VideoViewHolder(View itemView){
        super(itemView);
        // The cast requires the row to be inflated with a VideoList activity as its context; any
        // other context throws ClassCastException.
        activity = (VideoList) itemView.getContext();
        context = activity.getApplicationContext();
        itemView.setOnClickListener(this);
        titleView = itemView.findViewById(R.id.selection);
        thumbnailView = itemView.findViewById(R.id.thumbnail);
        videoIdView = itemView.findViewById(R.id.videoId);
    }

    @Override
    public void onClick (View view){
        Intent intent = new Intent(context, WatchVideo.class);
        // The activity is started from the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id and title are read back from the text views filled in onBindViewHolder, under the
        // extra keys that WatchVideo reads.
        intent.putExtra("videoId", videoIdView.getText().toString());
        intent.putExtra("videoTitle", titleView.getText().toString());
        context.startActivity(intent);
    }
}

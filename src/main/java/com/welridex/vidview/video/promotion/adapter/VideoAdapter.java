/*
 * Binds a list of VideoItem to rows of R.layout.video_select, each showing a title, a video id and
 * a thumbnail loaded by Glide; VideoViewHolder handles taps on the rows. setItems replaces the
 * data and redraws every row.
 */
package com.welridex.vidview.video.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welridex.vidview.video.promotion.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder>{
    public Context context;
    public List<VideoItem> items;
    public View inflatedView;
    public RecyclerView.LayoutParams layoutParams;
    public VideoViewHolder holder;

    public VideoAdapter(List<VideoItem> videoItems, Context context){
        super();
        // The given list is kept by reference, so later outside changes to it appear after a
        // notify call, whereas setItems makes a copy.
        this.items = videoItems;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int position){
        viewHolder.titleView.setText(items.get(position).getTitle());
        viewHolder.videoIdView.setText(items.get(position).getVideoId());
        // The thumbnail loads asynchronously, center-cropped to fit the image view.
        Glide.with(context)
                .load(items.get(position).getThumbnail())
                .centerCrop()
                .into(viewHolder.thumbnailView);                                                                                // Display thumbnail


        String tag =  items.get(position).getTitle()
                .toLowerCase()
                .replace(" ", "")
                .trim();
    }

    public void setItems(List<VideoItem> items){
        // Copies into a fresh list so the caller's later changes don't reach the adapter;
        // notifyDataSetChanged redraws every row because no per-item changes are reported.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        // Inflating with no parent drops the root's XML layout params, so full width and wrapped
        // height are set explicitly below.
        inflatedView =  LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.video_select, null, false);
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        inflatedView.setLayoutParams(layoutParams);
        // These fields keep only the most recently created view, params and holder.
        holder = new VideoViewHolder(inflatedView);
        return holder;
    }
}

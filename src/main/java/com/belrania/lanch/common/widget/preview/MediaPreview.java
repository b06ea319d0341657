/*
 * Collects a list and a start index, then start packs both into an intent for
 * MediaPreviewActivity, launched through the fragment.
 */
package com.belrania.lanch.common.widget.preview;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Opens the full-screen preview of pictures and videos:
 * {@code MediaPreview.from(fragment).setData(list).setPosition(i).start()}.
 */
public class MediaPreview {
    private final Fragment fragment;
    /**
     * With neither setter called, the preview gets an empty list and position 0.
     */
    private ArrayList<MediaData> data = new ArrayList<>();
    private int position;

    private MediaPreview(Fragment fragment) {
        this.fragment = fragment;
    }

    public static MediaPreview from(Fragment fragment) {
        return new MediaPreview(fragment);
    }

    public MediaPreview setData(ArrayList<MediaData> data) {
        this.data = data;
        return this;
    }

    public MediaPreview setPosition(int position) {
        this.position = position;
        return this;
    }

    public void start() {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        Intent intent = new Intent(fragment.requireContext(), MediaPreviewActivity.class);
        // An ArrayList of Serializable MediaData is passed as one Serializable extra.
        intent.putExtra(MediaPreviewActivity.KEY_DATA, data);
        intent.putExtra(MediaPreviewActivity.KEY_POSITION, position);
        fragment.startActivity(intent);
    }
}

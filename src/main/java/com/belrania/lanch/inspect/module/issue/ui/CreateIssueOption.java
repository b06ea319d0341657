/*
 * Collects the extras for the issue screen in an intent and starts it for a result from a fragment
 * or an activity. The keys are shared with CreateIssueActivity and CreateIssueFragment, which read
 * them back.
 */
package com.belrania.lanch.inspect.module.issue.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrania.lanch.inspect.entity.InspectRecord;

/**
 * Opens the issue screen: a new issue (at a place, on a patrol) or a stored one by its id.
 */
public class CreateIssueOption {
    /**
     * Its presence switches the screen from a new issue to a stored one.
     */
    static final String KEY_ID = "id";
    static final String KEY_EDIT = "edit";
    static final String KEY_LATITUDE = "latitude";
    static final String KEY_LONGITUDE = "longitude";
    static final String KEY_RECORD = "record";

    private final Fragment fragment;
    private final FragmentActivity activity;
    private final Intent intent;

    private CreateIssueOption(Fragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
        // The activity is the context when given; otherwise the fragment's context is used.
        intent = new Intent(activity != null ? activity : fragment.requireContext(), CreateIssueActivity.class);
    }

    public static CreateIssueOption from(Fragment fragment) {
        return new CreateIssueOption(fragment, null);
    }

    public static CreateIssueOption from(FragmentActivity activity) {
        return new CreateIssueOption(null, activity);
    }

    /** The patrol the issue is found on. */
    public CreateIssueOption setInspectRecord(InspectRecord record) {
        intent.putExtra(KEY_RECORD, record);
        return this;
    }

    /**
     * The fragment uses the given place only when both latitude and longitude are non-zero.
     */
    public CreateIssueOption setLatitude(double latitude) {
        intent.putExtra(KEY_LATITUDE, latitude);
        return this;
    }

    public CreateIssueOption setLongitude(double longitude) {
        intent.putExtra(KEY_LONGITUDE, longitude);
        return this;
    }

    /** A stored issue to open. */
    public CreateIssueOption setId(String id) {
        intent.putExtra(KEY_ID, id);
        return this;
    }

    /**
     * Without this flag a stored issue opens with the submit button hidden.
     */
    public CreateIssueOption setEdit(boolean edit) {
        intent.putExtra(KEY_EDIT, edit);
        return this;
    }

    public void forResult(int requestCode) {
        // Starting through the fragment sends the result to that fragment's onActivityResult
        // rather than its activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

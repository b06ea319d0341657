/*
 * Shows the issue page and titles it for editing when the starting intent carries a stored issue's
 * id, or for creating one otherwise.
 */
package com.belrania.lanch.inspect.module.issue.ui;

import android.os.Bundle;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;

/**
 * The issue screen (its page is CreateIssueFragment).
 */
public class CreateIssueActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_issue);
        // The id extra is the same one CreateIssueFragment reads to choose between loading a
        // stored issue and starting a new one, so title and content agree.
        setTitle(getIntent().hasExtra(CreateIssueOption.KEY_ID) ? R.string.inspect_issue_edit_title : R.string.inspect_issue_create_title);
    }

    @Override
    protected void requestBusiness() {
    }
}

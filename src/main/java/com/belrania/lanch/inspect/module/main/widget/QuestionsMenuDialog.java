/*
 * Shows one line per issue at a map spot, made from its type names and address. A tap on an issue
 * with no remote id opens the issue screen for editing; an issue with a remote id opens the
 * external issue page.
 */
package com.belrania.lanch.inspect.module.main.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.entity.QuestionType;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueOption;
import com.belrania.lanch.rl.biz.external.DTExternalAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The issues at one place of the map: a tap opens one, a local one for editing, a reported one
 * on the server's page.
 */
public class QuestionsMenuDialog extends DialogFragment {
    private final List<RecorderLocation> issues = new ArrayList<>();

    /**
     * The caller must pass RecorderLocation items; the cast is not checked and a wrong type fails
     * later, when an item is read.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        issues.clear();
        issues.addAll((List<RecorderLocation>) data);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] titles = new String[issues.size()];
        for (int i = 0; i < titles.length; i++) {
            List<String> names = new ArrayList<>();
            for (QuestionType type : issues.get(i).getTypes()) {
                names.add(type.getValue());
            }
            String address = issues.get(i).getAddress();
            // Joins the type names with "、" and adds the address after a space when there is one;
            // for example types A and B at X give "A、B X".
            titles[i] = TextUtils.join("、", names) + (address == null ? "" : " " + address);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.inspect_issues_here)
                .setItems(titles, (dialog, which) -> {
                    RecorderLocation issue = issues.get(which);
                    // An empty remote id marks an issue not yet on the server, so it opens in the
                    // local editor with request code 2.
                    if (TextUtils.isEmpty(issue.getRemoteId())) {
                        CreateIssueOption.from(requireActivity()).setId(issue.getId()).setEdit(true).forResult(2);
                    } else {
                        DTExternalAPI.showIssueDetailPage(requireContext(), issue.getRemoteId(), InspectHelper.isCruiser());
                    }
                })
                .create();
    }
}

/*
 * Lists the account's rivers by name and reports the choice as a RiverInfo to the listener. The
 * neutral button reports null for a patrol without a river; cancel reports nothing.
 */
package com.belrania.lanch.inspect.module.main.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.helper.RiverHelper;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.RiverLake;

import java.util.List;

/**
 * Which of the user's rivers the patrol is on.
 */
public class SelectorRiverDialog extends DialogFragment {
    private OnSelectorRiverListener listener;

    public interface OnSelectorRiverListener {
        void onSelectedRiver(RiverHelper.RiverInfo info);
    }

    public void setOnSelectorRiverListener(OnSelectorRiverListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AccountManager account = Share.getAccountManager();
        List<RiverLake> rivers = account.getRivers(null);
        // The names are in the same order as rivers, so the tapped position picks the river.
        String[] names = new String[rivers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rivers.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.inspect_select_river)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setNeutralButton(R.string.inspect_without_river, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSelectedRiver(null);
                    }
                });
        return builder.setItems(names, (dialog, which) -> {
            RiverHelper.RiverInfo info = new RiverHelper.RiverInfo();
            info.riverId = rivers.get(which).getId();
            info.riverName = rivers.get(which).getName();
            // The chief fields take the account's own ids, whatever river is chosen.
            info.hzId = account.getGpsId();
            info.hzName = account.getGpsName();
            if (listener != null) {
                listener.onSelectedRiver(info);
            }
        }).create();
    }
}

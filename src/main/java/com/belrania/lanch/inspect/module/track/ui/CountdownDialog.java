/*
 * Shows a large number that counts down from 3, one step a second, on a main-thread handler, then
 * dismisses itself and tells the host activity that the countdown finished. The cancel button
 * drops the pending ticks and reports a cancel instead. The host activity must implement
 * OnCountdownListener, since both paths cast requireActivity() to it.
 */
package com.belrania.lanch.inspect.module.track.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrania.lanch.inspect.R;

/**
 * Counts 3, 2, 1 before a patrol starts; the host activity hears the end or the cancel.
 */
public class CountdownDialog extends DialogFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count = 3;
    private TextView countView;

    public interface OnCountdownListener {
        void onCountdownFinish();

        void onCountdownCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        countView = new TextView(requireContext());
        countView.setTextSize(64);
        countView.setGravity(Gravity.CENTER);
        // Back presses and outside touches cannot dismiss it, so the only ways out are the finish
        // or the cancel button.
        setCancelable(false);
        tick();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.inspect_countdown_title)
                .setView(countView)
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                    handler.removeCallbacksAndMessages(null);
                    ((OnCountdownListener) requireActivity()).onCountdownCancel();
                })
                .create();
    }

    private void tick() {
        countView.setText(String.valueOf(count));
        handler.postDelayed(() -> {
            // Pre-decrement: starting from 3, the texts shown are 3, 2 and 1, and the finish fires
            // one second after 1 appears, three seconds in all.
            if (--count > 0) {
                tick();
            } else {
                OnCountdownListener listener = (OnCountdownListener) requireActivity();
                dismissAllowingStateLoss();
                listener.onCountdownFinish();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // Drops a pending tick so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

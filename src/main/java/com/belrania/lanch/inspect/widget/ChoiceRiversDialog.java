/*
 * Offers a list of check-in places built from the rivers passed to newInstance and reports the
 * choice to a listener set by the caller. The arguments bundle holds the rivers and the
 * single-or-multiple flag, so the dialog can rebuild its list after it is recreated. The listener
 * is a plain field set from outside.
 */
package com.belrania.lanch.inspect.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.entity.AttendanceRiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Where to check in: each river, or each check-in point of a river that has them; one or several.
 */
public class ChoiceRiversDialog extends DialogFragment {
    private static final String KEY_RIVERS = "rivers";
    private static final String KEY_MULTIPLE = "multiple";
    private OnChoiceRiversListener listener;

    public interface OnChoiceRiversListener {
        void onChoiceRivers(ArrayList<AttendanceRiver> rivers);
    }

    public static ChoiceRiversDialog newInstance(List<AttendanceRiver> rivers, boolean multiple) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle stores the list as a Serializable.
        args.putSerializable(KEY_RIVERS, new ArrayList<>(rivers));
        args.putBoolean(KEY_MULTIPLE, multiple);
        ChoiceRiversDialog dialog = new ChoiceRiversDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnChoiceRiversListener(OnChoiceRiversListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<AttendanceRiver> choices = new ArrayList<>();
        for (AttendanceRiver river : (List<AttendanceRiver>) requireArguments().getSerializable(KEY_RIVERS)) {
            // A river with no children is offered itself; otherwise only its children are offered,
            // so the parent cannot be picked. For example, rivers A (no children) and B (children
            // B1 and B2) give the choices A, B1 and B2.
            if (ArrayUtil.isEmpty(river.getChildrens())) {
                choices.add(river);
            } else {
                choices.addAll(river.getChildrens());
            }
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getGroupNm();
        }
        ArrayList<AttendanceRiver> selected = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(R.string.inspect_choice_rivers);
        if (requireArguments().getBoolean(KEY_MULTIPLE)) {
            builder.setMultiChoiceItems(names, null, (dialog, which, checked) -> {
                // Unchecking removes by equals, so the selection follows the ticked boxes. It
                // keeps the order of ticking, not the order of the list.
                if (checked) {
                    selected.add(choices.get(which));
                } else {
                    selected.remove(choices.get(which));
                }
            }).setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                // Confirming with nothing ticked reports nothing.
                if (listener != null && !selected.isEmpty()) {
                    listener.onChoiceRivers(selected);
                }
            });
        } else {
            // A single tap picks one place, and the list dialog then closes on its own.
            builder.setItems(names, (dialog, which) -> {
                selected.add(choices.get(which));
                if (listener != null) {
                    listener.onChoiceRivers(selected);
                }
            });
        }
        return builder.setNegativeButton(R.string.dialog_cancel, null).create();
    }
}

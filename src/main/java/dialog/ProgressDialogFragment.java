/*
 * Wraps a ProgressDialog in a DialogFragment whose title and message live in the argument bundle,
 * so a recreated dialog is built from them again. The Cancel button cancels the dialog. That
 * reaches this fragment's onCancel, and from there the activity, if the activity implements
 * Listener.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A progress dialog with a Cancel button; cancelling tells the host activity through Listener.
 */
public class ProgressDialogFragment extends DialogFragment {
    private ProgressDialog dialog;

    public interface Listener {
        void onCancel();
    }

    public static ProgressDialogFragment newInstance(String title, String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getString("title"));
        dialog.setMessage(getArguments().getString("message"));
        // Touches outside the dialog do not cancel it; the Cancel button still does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        Activity activity = getActivity();
        if (activity instanceof Listener) {
            ((Listener) activity).onCancel();
        }
    }

    /**
     * Writes the message into the arguments first, so a dialog rebuilt later shows it. It then
     * updates the live dialog only if onCreateDialog has already run; before that, dialog is null.
     */
    public void setMessage(String message) {
        getArguments().putString("message", message);
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }
}

/*
 * Replacement for the dialog library, which no registry serves: an AlertDialog in a
 * DialogFragment whose buttons report to the activity's OnDialogResultListener under its tag.
 */
package eltos.simpledialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class SimpleDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface OnDialogResultListener {
        int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;

        boolean onResult(String dialogTag, int which, Bundle extras);
    }

    public SimpleDialog() {
        setArguments(new Bundle());
    }

    public static SimpleDialog build() {
        return new SimpleDialog();
    }

    public SimpleDialog title(String title) {
        getArguments().putString("title", title);
        return this;
    }

    public SimpleDialog pos(String text) {
        getArguments().putString("pos", text);
        return this;
    }

    public SimpleDialog neut(String text) {
        getArguments().putString("neut", text);
        return this;
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder()
                .setPositiveButton(getArguments().getString("pos", "OK"), this)
                .setNeutralButton(getArguments().getString("neut"), this)
                .create();
    }

    protected AlertDialog.Builder builder() {
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"));
    }

    /** The extras handed to the listener with a button's answer. */
    protected Bundle results() {
        return new Bundle();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the activity is asked; the library also reports to a target or parent fragment that
        // implements the listener.
        if (getActivity() instanceof OnDialogResultListener) {
            ((OnDialogResultListener) getActivity()).onResult(getTag(), which, results());
        }
    }
}

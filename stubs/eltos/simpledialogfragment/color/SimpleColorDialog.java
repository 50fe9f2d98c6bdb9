/*
 * Replacement for the dialog library's colour picker, which no registry serves: a list of
 * colours with the preset checked and, when custom colours are allowed, a field for #RRGGBB.
 * The chosen colour goes back under COLOR.
 */
package eltos.simpledialogfragment.color;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import eltos.simpledialogfragment.SimpleDialog;

public class SimpleColorDialog extends SimpleDialog {

    public static final String COLOR = "SimpleColorDialog.color";

    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA};
    static final String[] NAMES = {"White", "Black", "Red", "Yellow", "Green", "Cyan", "Blue", "Magenta"};

    private EditText custom;

    public static SimpleColorDialog build() {
        return new SimpleColorDialog();
    }

    @Override
    public SimpleColorDialog title(String title) {
        super.title(title);
        return this;
    }

    public SimpleColorDialog colorPreset(int color) {
        getArguments().putInt(COLOR, color);
        return this;
    }

    public SimpleColorDialog allowCustom(boolean allow) {
        getArguments().putBoolean("custom", allow);
        return this;
    }

    @Override
    protected AlertDialog.Builder builder() {
        CharSequence[] items = new CharSequence[COLORS.length];
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            // a swatch in the colour, then its name in the dialog's own text colour
            SpannableString name = new SpannableString("\u2588\u2588  " + NAMES[i]);
            name.setSpan(new ForegroundColorSpan(COLORS[i]), 0, 2, 0);
            items[i] = name;
            if (COLORS[i] == getArguments().getInt(COLOR)) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = super.builder().setSingleChoiceItems(items, checked,
                (dialog, which) -> getArguments().putInt(COLOR, COLORS[which]));
        if (getArguments().getBoolean("custom")) {
            custom = new EditText(getActivity());
            custom.setHint("#RRGGBB");
            builder.setView(custom);
        }
        return builder;
    }

    @Override
    protected Bundle results() {
        Bundle extras = new Bundle();
        int color = getArguments().getInt(COLOR);
        try {
            if (custom != null && custom.length() > 0) {
                color = Color.parseColor(custom.getText().toString());
            }
        } catch (IllegalArgumentException ignored) {
            // not a colour: the one checked in the list stands
        }
        extras.putInt(COLOR, color);
        return extras;
    }
}

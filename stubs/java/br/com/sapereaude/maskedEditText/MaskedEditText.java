/*
 * Stands in for the MaskedEditText view of the outside library br.com.sapereaude.maskedEditText,
 * which no registry serves. Written here from the app's use (Promo): an EditText built from a
 * layout whose getText() holds the typed characters laid into a mask, literal characters included,
 * so that a complete licence key reads "ABCD-EFGH-IJKL-MNOP" (19 characters).
 */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that keeps its text in the form of a mask. Every '#' in the mask takes one typed
 * letter or digit; every other mask character is a literal the view inserts itself. Typed literals
 * and other characters are dropped, and input stops when the mask is full. The mask is
 * "####-####-####-####" unless the layout gives another in a {@code mask} attribute.
 */
public class MaskedEditText extends EditText {

    static final String DEFAULT_MASK = "####-####-####-####";

    private final String mask;
    private boolean formatting = false;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String fromLayout = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("mask".equals(attrs.getAttributeName(i))) {
                    fromLayout = attrs.getAttributeValue(i);
                }
            }
        }
        mask = (fromLayout == null || fromLayout.length() == 0) ? DEFAULT_MASK : fromLayout;
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(mask.length()) });
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String masked = applyMask(s.toString());
                if (!masked.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Lays the letters and digits of {@code text} into the mask. Literals are written only ahead
     * of a character that follows them, so a partly typed key has no trailing literal and can be
     * erased character by character.
     */
    String applyMask(String text) {
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                raw.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int m = 0; m < mask.length() && next < raw.length(); m++) {
            char mc = mask.charAt(m);
            if (mc == '#') {
                out.append(raw.charAt(next++));
            } else {
                out.append(mc);
            }
        }
        return out.toString();
    }
}

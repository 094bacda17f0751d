/*
 * Lays a transparent EditText over a row of six boxes. The EditText holds the digits and takes
 * taps and the keyboard, while its text watcher shows one dot per typed digit in the boxes. A
 * LengthFilter caps entry at six, and reaching six both stores the text and notifies the listener.
 */
package com.app.xiaopiqiu.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The six-digit pay password entry: one box per digit, each shown as a dot. When the sixth digit
 * is typed the password is kept (getStrPassword) and the listener's inputComplete() runs;
 * setText clears the boxes for the next entry and leaves the kept password as it is.
 */
public class ItemPasswordLayout extends FrameLayout {
    /**
     * The box count and the input cap; the row, the filter and the completion check all use it.
     */
    private static final int LENGTH = 6;
    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Null until six digits are first entered. A later complete entry overwrites it, and clearing
     * leaves it.
     */
    private String strPassword;
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextColor(Color.BLACK);
            boxes[i].setBackgroundColor(Color.LTGRAY);
            // Zero width with weight 1 shares the row equally among the boxes, each 44dp tall with
            // 2dp on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            params.setMargins((int) (2 * density), 0, (int) (2 * density), 0);
            row.addView(boxes[i], params);
        }
        addView(row);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input past six characters is cut off, so the length never goes above LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setCursorVisible(false);
        // Text and background are transparent so only the boxes show, while the field still
        // receives input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Added after the row, so it sits on top and takes the touches; it has the same 44dp
        // height as the boxes.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows a dot once at least i+1 digits are typed: with 3 digits, boxes
                    // 0-2 show dots and 3-5 are blank.
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                // Fires on every change that ends at exactly six digits, so deleting and retyping
                // the last digit calls the listener again.
                if (s.length() == LENGTH) {
                    strPassword = s.toString();
                    if (inputCompleteListener != null) {
                        inputCompleteListener.inputComplete();
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getStrPassword() {
        return strPassword;
    }

    /**
     * Passes through the watcher: "" blanks every box, and a six-digit text would also count as a
     * complete entry.
     */
    public void setText(String text) {
        editText.setText(text);
    }
}

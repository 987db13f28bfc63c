package com.fenvimex.wpcalc;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Presses the calculator's keys, as a user does, on a screen that holds them.
 */
class Keys {
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private final View screen;

    Keys(View screen) {
        this.screen = screen;
    }

    /** Digits and "." as typed; any other character stands for no key. */
    Keys type(String keys) {
        for (char key : keys.toCharArray()) {
            press(key == '.' ? R.id.btndot : DIGITS[key - '0']);
        }
        return this;
    }

    Keys press(int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
        return this;
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Answers the dialog that the last key opened. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

// Replacement for QMUI's tip dialog (the real aar needs AndroidX, which no reachable registry serves): a plain Android dialog with a text and, for the loading type, a spinner.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class g extends Dialog {

    public g(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class a_2 {
        private final Context context;
        private int iconType = 0;
        private CharSequence text;

        public a_2(Context context) {
            this.context = context;
        }

        /** Icon type; 1 shows a loading spinner. */
        public a_2 f(int iconType) {
            this.iconType = iconType;
            return this;
        }

        /** The tip's text. */
        public a_2 g(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Builds the tip dialog. */
        public g a() {
            g dialog = new g(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
            layout.setPadding(32, 32, 32, 32);
            if (iconType == 1) {
                layout.addView(new ProgressBar(context));
            }
            if (text != null && text.length() > 0) {
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setTextColor(Color.WHITE);
                layout.addView(textView);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

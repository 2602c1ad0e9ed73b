// Replacement for QMUI's tip dialog (the real aar needs its own, AndroidX's and Material's resources merged, which this aapt build does not do): a plain Android dialog with a text and, for the loading type, a spinner.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;

        private final Context context;
        private int iconType = 0;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence text) {
            this.text = text;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
            layout.setPadding(32, 32, 32, 32);
            // Only the loading type adds an icon, so any other type shows text alone, whereas QMUI
            // also draws success, fail and info icons.
            if (iconType == ICON_TYPE_LOADING) {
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

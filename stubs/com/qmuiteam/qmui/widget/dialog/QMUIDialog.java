// Replacement for QMUI's dialog (the real aar needs its own, AndroidX's and Material's resources merged, which this aapt build does not do): a plain Android dialog; its MessageDialogBuilder builds a message dialog.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Message dialog builder. */
    public static class MessageDialogBuilder extends QMUIDialogBuilder {

        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public MessageDialogBuilder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout layout) {
            if (message != null && message.length() > 0) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                layout.addView(messageView);
            }
        }
    }
}

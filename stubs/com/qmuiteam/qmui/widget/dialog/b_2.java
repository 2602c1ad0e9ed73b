// Replacement for QMUI's dialog (the real aar needs AndroidX, which no reachable registry serves): a plain Android dialog; its a_2 builds a message dialog.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends Dialog {

    public b_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Message dialog builder. */
    public static class a_2 extends d_2 {

        private CharSequence message;

        public a_2(Context context) {
            super(context);
        }

        @Override
        public a_2 u(String title) {
            super.u(title);
            return this;
        }

        /** Sets the message. */
        public a_2 A(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected void onCreateContent(b_2 dialog, LinearLayout layout) {
            if (message != null && message.length() > 0) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                layout.addView(messageView);
            }
        }
    }
}

// Replacement for QMUI's dialog builder (the real aar needs its own, AndroidX's and Material's resources merged, which this aapt build does not do): builds a plain Android dialog with a title, a message and a row of buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialogBuilder {

    private static class Action {
        final CharSequence text;
        final int prop;
        final QMUIDialogAction.ActionListener listener;

        Action(CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            this.text = text;
            this.prop = prop;
            this.listener = listener;
        }
    }

    protected final Context context;
    private String title;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private final List<Action> actions = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        this.context = context;
    }

    public QMUIDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public QMUIDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public QMUIDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Adds a button; its prop marks it positive, neutral or negative. */
    public QMUIDialogBuilder addAction(int icon, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
        // The icon argument is dropped, whereas QMUI draws the icon beside the button text.
        actions.add(new Action(text, prop, listener));
        return this;
    }

    /** Adds what the dialog shows between the title and the buttons. */
    protected void onCreateContent(QMUIDialog dialog, LinearLayout layout) {
    }

    /**
     * Views are laid out in code with fixed colors and raw-pixel padding, whereas QMUI styles its
     * dialogs from its skin and theme attributes.
     */
    public QMUIDialog create() {
        QMUIDialog dialog = new QMUIDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 32, 32, 32);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(18);
            layout.addView(titleView);
        }
        onCreateContent(dialog, layout);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < actions.size(); i++) {
            final Action action = actions.get(i);
            final int index = i;
            Button button = new Button(context);
            button.setText(action.text);
            button.setTextColor(action.prop == QMUIDialogAction.ACTION_PROP_NEGATIVE ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x1E, 0x88, 0xE5));
            button.setOnClickListener(v -> {
                if (action.listener != null) {
                    action.listener.onClick(dialog, index);
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}

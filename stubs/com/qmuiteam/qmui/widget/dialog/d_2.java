// Replacement for QMUI's dialog builder (the real aar needs AndroidX, which no reachable registry serves): builds a plain Android dialog with a title, a message and a row of buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    /** Called when a button is tapped, with the dialog and the button's index. */
    public interface ActionListener {
        void onClick(b_2 dialog, int index);
    }

    private static class Action {
        final CharSequence text;
        final int prop;
        final ActionListener listener;

        Action(CharSequence text, int prop, ActionListener listener) {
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

    public d_2(Context context) {
        this.context = context;
    }

    /** Sets the title. */
    public d_2 u(String title) {
        this.title = title;
        return this;
    }

    /** Whether back closes the dialog. */
    public d_2 t(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Whether a touch outside closes the dialog. */
    public d_2 s(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Adds a button; prop 2 marks a negative action. */
    public d_2 b(int icon, CharSequence text, int prop, ActionListener listener) {
        actions.add(new Action(text, prop, listener));
        return this;
    }

    /** Adds what the dialog shows between the title and the buttons. */
    protected void onCreateContent(b_2 dialog, LinearLayout layout) {
    }

    /** Builds the dialog. */
    public b_2 e() {
        b_2 dialog = new b_2(context);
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
            button.setTextColor(action.prop == 2 ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x1E, 0x88, 0xE5));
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

// Replacement for QMUI's dialog action types (the real aar needs its own, AndroidX's and Material's resources merged, which this aapt build does not do): the button kinds and the listener a button calls.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEGATIVE = 2;

    /** Called when a button is tapped, with the dialog and the button's index. */
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}

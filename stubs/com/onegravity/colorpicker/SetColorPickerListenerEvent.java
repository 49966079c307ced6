// Stand-in for the onegravity colour picker, which the registry does not serve: the listeners of
// the open dialogs, by dialog id.
package com.onegravity.colorpicker;

import android.util.SparseArray;

public final class SetColorPickerListenerEvent {

    private static final SparseArray<ColorPickerListener> LISTENERS = new SparseArray<>();

    private SetColorPickerListenerEvent() {
    }

    public static void setListener(int dialogId, ColorPickerListener listener) {
        LISTENERS.put(dialogId, listener);
    }

    static ColorPickerListener get(int dialogId) {
        return LISTENERS.get(dialogId);
    }

    static void remove(int dialogId) {
        LISTENERS.remove(dialogId);
    }
}

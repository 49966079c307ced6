// Stand-in for the onegravity colour picker, which the registry does not serve.
package com.onegravity.colorpicker;

public interface ColorPickerListener {
    void onColorChanged(int color);

    void onDialogClosing();
}

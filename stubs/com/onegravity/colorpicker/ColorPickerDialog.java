// Stand-in for the onegravity colour picker, which the registry does not serve: a dialog with a
// swatch and one seek bar per channel (alpha, when asked for, then red, green and blue). Each
// change goes to the listener registered under the dialog's id; closing calls onDialogClosing.
package com.onegravity.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog {

    private static int lastId;

    private final Context context;
    private final boolean alphaSlider;
    private final int[] channels;

    public ColorPickerDialog(Context context, int initialColor, boolean alphaSlider) {
        this.context = context;
        this.alphaSlider = alphaSlider;
        channels = new int[]{alphaSlider ? Color.alpha(initialColor) : 255, Color.red(initialColor),
                Color.green(initialColor), Color.blue(initialColor)};
    }

    /**
     * Shows the dialog and returns its id.
     */
    public int show() {
        final int id = ++lastId;
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        final View swatch = new View(context);
        swatch.setBackgroundColor(color());
        layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        for (int i = alphaSlider ? 0 : 1; i < 4; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress(channels[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    channels[channel] = progress;
                    swatch.setBackgroundColor(color());
                    ColorPickerListener listener = SetColorPickerListenerEvent.get(id);
                    if (listener != null) {
                        listener.onColorChanged(color());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ColorPickerListener listener = SetColorPickerListenerEvent.get(id);
                SetColorPickerListenerEvent.remove(id);
                if (listener != null) {
                    listener.onDialogClosing();
                }
            }
        });
        dialog.show();
        return id;
    }

    private int color() {
        return Color.argb(channels[0], channels[1], channels[2], channels[3]);
    }
}

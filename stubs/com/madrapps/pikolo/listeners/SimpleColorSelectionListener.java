// Stand-in for the pikolo colour picker, which the registry does not serve.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {
    public void onColorSelected(int color) {
    }
}

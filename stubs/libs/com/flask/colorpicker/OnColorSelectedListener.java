// Stand-in for the unserved QuadFlask colorpicker library: told each colour picked on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

// Stands in for the QuadFlask colour picker's ColorPickerClickListener (obfuscated f4.a_2).
package f4;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

// Stand-in for the design library's floating action button, whose AAR needs its own and
// appcompat's generated R: the code only finds it and sets a click listener, so an ImageButton.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

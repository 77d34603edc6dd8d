/*
 * Text field that takes content committed by input methods.
 */
package widgets;

import android.content.Context;
import android.widget.EditText;

public class InputField extends EditText {
    public InputField(Context context) {
        super(context);
    }
}

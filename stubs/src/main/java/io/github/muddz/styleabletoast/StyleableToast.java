// Stand-in for io.github.muddz:styleabletoast (no registry serves it): StyleableToast shows a real
// android.widget.Toast with the text. Since Android 11 text toasts take the system look, so the style
// id is accepted and the text and length carry over.
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        return new StyleableToast(Toast.makeText(context, text, length));
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}

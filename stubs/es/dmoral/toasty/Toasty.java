// Stand-in for Toasty (es.dmoral.toasty), not served by any registry: plain Android toasts whose
// view, where the platform still gives one, is tinted with the configured colour of their kind.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

public class Toasty {
    private static int infoColor = Color.parseColor("#3F51B5");
    private static int errorColor = Color.parseColor("#D50000");
    private static int warningColor = Color.parseColor("#FFA900");

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, infoColor);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, errorColor);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, warningColor);
    }

    /**
     * The toast gets no icon in this stub, unlike Toasty, which shows an icon for the kind of
     * toast beside its text.
     */
    private static Toast make(Context context, CharSequence message, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }

    public static class Config {
        private int infoColor = Toasty.infoColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setInfoColor(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public void apply() {
            Toasty.infoColor = infoColor;
        }
    }
}

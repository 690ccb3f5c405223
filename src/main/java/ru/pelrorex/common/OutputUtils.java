/*
 * Shows messages as toasts: a plain text toast from a string or from a string resource, and a long
 * custom toast with an icon that closes when touched.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ru.pelrorex.khl.R;

public class OutputUtils {

    /**
     * Inflates the custom_toast layout without a parent, fills in its text and icon resource, and
     * shows it for Toast.LENGTH_LONG. The touch listener is attached after show but to the same
     * view object, so it still applies; it cancels the toast and returns true to consume the
     * touch.
     */
    public static void showCustomToastLong(String text, int textIcon, Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View vToastFrame = li.inflate(R.layout.custom_toast, null);

        TextView tvToast = (TextView) vToastFrame.findViewById(R.id.custom_toast_text);
        tvToast.setText(text);

        ImageView ivToast = (ImageView) vToastFrame.findViewById(R.id.custom_toast_image);
        ivToast.setImageResource(textIcon);

        final Toast toast = new Toast(context);
        toast.setView(vToastFrame);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

        vToastFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                toast.cancel();
                return true;
            }
        });
    }

    /**
     * time is passed straight to Toast as its duration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(String text, int time, Context context) {
        Toast.makeText(context, text, time).show();
    }

    public static void showToast(int textId, int time, Context context) {
        Toast.makeText(context, context.getString(textId), time).show();
    }
}

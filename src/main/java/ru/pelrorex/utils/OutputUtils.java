package ru.pelrorex.utils;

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
     * Makes current custom toast with text and image in center.
     * Cancels itself if it was tapped in order to hide faster.
     *
     * @param text - Text to display
     * @param imageResId - Resource id of the image
     */
    public static void showCustomToastLong(String text, int imageResId, Context context) {

        // Getting our inflater
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate our custom layout
        final View vToastFrame = inflater.inflate(R.layout.custom_toast, null);

        // Set text for our text view from given param
        TextView tvToast = (TextView) vToastFrame.findViewById(R.id.custom_toast_text);
        tvToast.setText(text);

        // Set image for our image view from given param
        ImageView ivToast = (ImageView) vToastFrame.findViewById(R.id.custom_toast_image);
        ivToast.setImageResource(imageResId);

        // Setup toast
        final Toast toast = new Toast(context);
        toast.setView(vToastFrame);
        toast.setDuration(Toast.LENGTH_LONG);

        // Show toast
        toast.show();

        // Make it cancelable
        vToastFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toast.cancel();
                return true;
            }
        });
    }

    /**
     * length is passed straight to Toast, so use Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(String text, int length, Context context) {
        Toast.makeText(
                context,
                text,
                length
        ).show();
    }

    /**
     * strRes is a string resource id that is resolved before the toast is built.
     */
    public static void showToast(int strRes, int length, Context context) {
        Toast.makeText(
                context,
                context.getString(strRes),
                length
        ).show();
    }

}

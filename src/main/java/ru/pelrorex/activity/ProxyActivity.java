/*
 * Shows one image full screen, chosen by the data URI of the launching intent, and lets the user
 * save it to shared storage. The URI has its custom prefix removed and is URL-decoded. It is then
 * rebuilt from scheme, host, path and query, with http and pelrorex.ru standing in for a missing
 * scheme or host. The image is downloaded into ivProxy, and once it has loaded a PhotoViewAttacher
 * is attached with the long-tap listener. Long tap and long click open the same one-item dialog,
 * and its only entry calls saveImageFile, which reads the bitmap back from ivProxy.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.beshkenadze.android.utils.ImageLoader;
import net.beshkenadze.android.utils.Utils;

import ru.pelrorex.common.Debug;
import ru.pelrorex.khl.R;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.VersionedGestureDetector;

public class ProxyActivity extends Activity {

    /**
     * Stays null until the image load callback creates it, so it exists only once ivProxy has
     * received an image.
     */
    protected PhotoViewAttacher mAttacher;

    /**
     * Passed to PhotoViewAttacher when the image finishes loading; it builds the same save dialog
     * as the long-click listener set in onCreate.
     */
    VersionedGestureDetector.OnLongTapListener onLongTapListener = new VersionedGestureDetector.OnLongTapListener() {

        @Override
        public void onLongTap() {
            // The list has one entry, so the dialog only ever reports index 0, which is save.
            final CharSequence[] items = {getString(R.string.save_photo)};

            AlertDialog.Builder builder = new AlertDialog.Builder(ProxyActivity.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            saveImageFile();
                            break;
                        default:
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    private ImageView ivProxy;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.e();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requires the launching intent to carry data; the custom scheme prefix is removed from
        // the whole string, leaving the encoded target.
        String url = getIntent().getData().toString().replace("rusportskhlproxy://", "");
        try {
            // A decoded value that is only a path, like /img/a.jpg, has no scheme or host, so it
            // is rebuilt from http, then pelrorex.ru, then that same path.
            Uri newUri = Uri.parse(URLDecoder.decode(url, "utf8"));
            url = (newUri.getScheme() == null ? "http://" : newUri.getScheme() + "://")
                    + ((newUri.getHost() == null) ? "pelrorex.ru" : newUri.getHost())
                    + newUri.getPath();

            // The query is appended only when present, so there is no bare question mark; a
            // fragment in the decoded URI is not carried over.
            if (newUri.getQuery() != null)
                url = url + "?" + newUri.getQuery();

            final String loadUrl = url;

            setContentView(R.layout.proxy_layout);

            ivProxy = (ImageView) findViewById(R.id.ivProxy);
            // onLoad creates the attacher, so zoom and the long-tap listener become active only
            // after the image has arrived.
            Utils.downloadImageInView(this, ivProxy, loadUrl, new ImageLoader.OnImageLoadListener() {
                @Override
                public void onLoad() {
                    mAttacher = new PhotoViewAttacher(ivProxy, onLongTapListener);
                }
            });
            ivProxy.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Before the image arrives there is nothing to save, so returning false leaves
                    // the long press unconsumed and shows no dialog.
                    if(ivProxy.getDrawable() == null){
                        return false;
                    }
                    final CharSequence[] items = {getString(R.string.save_photo)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(ProxyActivity.this);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    saveImageFile();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                }
            });
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Writes the shown image as JPEG at quality 90 to Pictures/pelrorex.ru, named by the time to the
     * second. A second save within the same second reuses that name and overwrites the file.
     */
    private void saveImageFile(){
        // Saving needs storage that is mounted for writing; any other state, read-only included,
        // only shows the storage error toast.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(this, R.string.error_storage, Toast.LENGTH_LONG).show();
        } else {
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "pelrorex.ru");
            // The result is ignored: if the directory cannot be made, creating the file below
            // throws and the catch reports the error.
            storageDir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            final String imageFileName = "photo_" + timeStamp + ".jpg";

            File image = new File(storageDir, imageFileName);
            try {
                // For an existing file this returns false, and the stream opened next truncates
                // that file before writing.
                image.createNewFile();
                FileOutputStream fos = new FileOutputStream(image.getAbsolutePath());
                try {
                    // Assumes the loaded drawable is a BitmapDrawable; any other type, or no
                    // drawable, throws inside the try and ends in the error path.
                    BitmapDrawable draw = (BitmapDrawable) ivProxy.getDrawable();
                    Bitmap bitmap = draw.getBitmap();
                    // A false result from compress is turned into an exception, so the catch
                    // deletes the file instead of reporting success.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        throw new IOException("compress failed");
                    }
                } finally {
                    // Closes the stream whether or not compression succeeded, before the catch can
                    // delete the file.
                    fos.close();
                }
                Toast.makeText(this, R.string.saving_photo_success, Toast.LENGTH_LONG).show();
                // Asks the media scanner to index the new file so gallery apps can list it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(image);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception ex) {
                // No partial or empty file is left behind.
                image.delete();
                Toast.makeText(this, R.string.error_saving_photo, Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

}

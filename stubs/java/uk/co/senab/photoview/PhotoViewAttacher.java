// Stand-in for PhotoView's uk.co.senab.photoview.PhotoViewAttacher (served by no registry here):
// pinch zoom and drag of an ImageView's drawable by matrix, and long tap.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Fits the drawable in the view, centred, then lets two fingers zoom it between 1x and 3x of that
 * fit and one finger drag it; a long press calls the long-tap listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final VersionedGestureDetector.OnLongTapListener mLongTapListener;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mScale = 1f;

    public PhotoViewAttacher(ImageView imageView, VersionedGestureDetector.OnLongTapListener longTapListener) {
        mImageView = imageView;
        mLongTapListener = longTapListener;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                        mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                        mScale = scale;
                        mImageView.setImageMatrix(mMatrix);
                        return true;
                    }
                });
        // There is no double-tap zoom here, unlike PhotoView, which steps through its scales on a
        // double tap.
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are not held to the drawable's edges here, and a fling does not carry the
                // image on, unlike PhotoView, which checks the matrix bounds after each drag and
                // runs flings.
                mMatrix.postTranslate(-distanceX, -distanceY);
                mImageView.setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongTapListener != null) {
                    mLongTapListener.onLongTap();
                }
            }
        });
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        fit();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            fit();
        }
    }

    private void fit() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null || mImageView.getWidth() == 0) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        mImageView.setImageMatrix(mMatrix);
    }
}

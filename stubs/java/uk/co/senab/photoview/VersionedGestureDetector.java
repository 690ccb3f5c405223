// Stand-in for PhotoView's uk.co.senab.photoview.VersionedGestureDetector (served by no registry
// here): only its long-tap listener, which PhotoViewAttacher calls.
package uk.co.senab.photoview;

public class VersionedGestureDetector {

    public interface OnLongTapListener {
        void onLongTap();
    }
}

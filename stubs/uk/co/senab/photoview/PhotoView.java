// Stand-in for the app maker's own modified copy of the PhotoView library (uk.co.senab.photoview),
// which no registry serves: the published photoview 1.2.4 lacks the click listener and image path
// that the app calls. A plain ImageView that reports taps and long presses and remembers its image's path.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private String imagePath;
    private onMyClickListener myClickListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (myClickListener != null) myClickListener.OnMyClick();
        });
        setOnLongClickListener(v -> {
            if (myClickListener == null) return false;
            myClickListener.OnMyLongClick();
            return true;
        });
    }

    public void setonMyClickListener(onMyClickListener listener) {
        this.myClickListener = listener;
    }

    /** The local path of the image shown, null until one is set. */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Tap and long press on the image. */
    public interface onMyClickListener {
        void OnMyClick();

        void OnMyLongClick();
    }
}

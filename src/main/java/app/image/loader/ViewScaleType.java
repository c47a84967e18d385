/*
 * Sorts ImageView scale types into two cases: the FIT_ kinds and CENTER_INSIDE give FIT_INSIDE,
 * and every other type, such as CENTER_CROP or MATRIX, gives CROP.
 */
package app.image.loader;

import android.widget.ImageView;

public enum ViewScaleType {
   FIT_INSIDE, CROP;

  public static ViewScaleType fromImageView(ImageView imageView) {
    switch (imageView.getScaleType()) {
      case FIT_CENTER:
      case FIT_XY:
      case FIT_START:
      case FIT_END:
      case CENTER_INSIDE:
        return FIT_INSIDE;
    }

    return CROP;
  }
}

/*
 * Read-only contract for an indexed, labelled region with rectangular bounds, corner points and a
 * count.
 */
package app.gaze.model;

import android.graphics.Point;
import android.graphics.Rect;

public interface GazeTarget {
    int getIndex();

    String getLabel();

    Rect getBounds();

    Point[] getCorners();

    int getCount();
}

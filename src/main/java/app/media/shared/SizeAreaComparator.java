/*
 * Orders Size objects by pixel area, multiplying width by height as a long so large dimensions
 * cannot overflow int.
 */
package app.media.shared;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Size size1 = (Size) first;
        Long area1 = (long) size1.getWidth() * size1.getHeight();
        Size size2 = (Size) second;
        return Long.compare(area1, (long) size2.getWidth() * size2.getHeight());
    }
}

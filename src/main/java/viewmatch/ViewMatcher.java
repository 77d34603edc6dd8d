/*
 * Tells whether a view is an instance of one of the matcher's classes.
 */
package viewmatch;

import android.view.View;

public interface ViewMatcher {
    boolean isViewOfClasses(View view);
}

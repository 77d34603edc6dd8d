/*
 * Cursor mapper chosen by kind. Kind 4 (the only one) reads rows of backend_name, priority and
 * Base64 extras into a list of EventDestination.
 */
package callbacks;

import android.database.Cursor;
import android.util.Base64;
import events.EventDestination;
import functional.Mapper;
import java.util.ArrayList;
import java.util.List;

public final class IndexedFunction implements Mapper {
    public IndexedFunction(int kind) {
    }

    @Override
    public Object transform(Object input) {
        Cursor cursor = (Cursor) input;
        List<EventDestination> destinations = new ArrayList<>();
        while (cursor.moveToNext()) {
            byte[] extras = cursor.isNull(2) ? null : Base64.decode(cursor.getString(2), Base64.DEFAULT);
            destinations.add(new EventDestination(cursor.getString(0), cursor.getInt(1), extras));
        }
        return destinations;
    }
}

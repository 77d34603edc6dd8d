/*
 * The default backend: it adds the device, locale, time zone and network type to an event's
 * metadata.
 */
package app.media.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import backend.Backend;
import events.TransportEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DefaultBackend implements Backend {
    private final Context context;

    public DefaultBackend(Context context) {
        this.context = context;
    }

    /** Returns a copy of the event with the device metadata added to its own. */
    public TransportEvent decorate(TransportEvent event) {
        Map<String, String> metadata = new HashMap<>(event.metadata);
        metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
        metadata.put("model", Build.MODEL);
        metadata.put("device", Build.DEVICE);
        metadata.put("product", Build.PRODUCT);
        metadata.put("manufacturer", Build.MANUFACTURER);
        metadata.put("fingerprint", Build.FINGERPRINT);
        metadata.put("locale", Locale.getDefault().getLanguage());
        metadata.put("country", Locale.getDefault().getCountry());
        metadata.put("tz-offset", String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000));
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        metadata.put("net-type", network == null ? "none" : String.valueOf(network.getType()));
        return new TransportEvent(event.transportName, event.timestampMs, event.payload, metadata);
    }
}

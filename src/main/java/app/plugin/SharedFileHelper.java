package app.plugin;

import io.flutter.plugin.common.MethodChannel;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import app.media.shared.DispatchRunnable;

import encrypted.yoyu.finance.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public abstract class SharedFileHelper {
    public static File cacheDir;
    public static MethodChannel flutterChannel;
    public static boolean pendingError;
    public static boolean ready;
    public static final Set handledShares = new HashSet();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Set ALLOWED_EXTENSIONS = SetsKt.setOf(new String[]{"jpg", "jpeg", "png", "heic", "heif", "webp", "gif", "pdf", "doc", "docx", "xls", "xlsx", "csv", "tsv", "txt"});

    public static String resolveFileName(Context context, Uri uri, String mimeType) throws IOException {
        String displayName;
        Cursor query = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    int columnIndex = query.getColumnIndex("_display_name");
                    if (columnIndex >= 0) {
                        String string = query.getString(columnIndex);
                        displayName = string == null ? "" : string;
                    } else {
                        displayName = "";
                    }
                } else {
                    displayName = "";
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(query, th);
                }
            }
            query.close();
        } else {
            displayName = "";
        }
        String substringAfterLast = StringsKt.substringAfterLast(displayName, '/', displayName);
        String name = StringsKt.trim(StringsKt.substringAfterLast(substringAfterLast, '\\', substringAfterLast)).toString();
        String nameExtension = StringsKt.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
        if (ALLOWED_EXTENSIONS.contains(nameExtension)) {
            return sanitizeFileName(name);
        }
        String extension = null;
        if (mimeType == null) {
            return null;
        }
        Locale locale = Locale.ROOT;
        String lowerType = mimeType.toLowerCase(locale);
        int indexOf = lowerType.indexOf(';', 0);
        if (indexOf != -1) {
            lowerType = lowerType.substring(0, indexOf);
        }
        String type = StringsKt.trim(lowerType).toString();
        if (type != null) {
            switch (type) {
                case "image/jpeg":
                    extension = "jpg";
                    break;
                case "image/png":
                    extension = "png";
                    break;
                case "image/heif":
                case "image/heic":
                    extension = "heic";
                    break;
                case "image/webp":
                    extension = "webp";
                    break;
                case "image/gif":
                    extension = "gif";
                    break;
                case "application/pdf":
                    extension = "pdf";
                    break;
                case "application/msword":
                    extension = "doc";
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    extension = "docx";
                    break;
                case "application/vnd.ms-excel":
                    extension = "xls";
                    break;
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    extension = "xlsx";
                    break;
                case "text/csv":
                case "text/comma-separated-values":
                    extension = "csv";
                    break;
                case "text/tab-separated-values":
                    extension = "tsv";
                    break;
                case "text/plain":
                    extension = "txt";
                    break;
                default:
                    String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                    if (extensionFromMimeType != null) {
                        String lowerExtension = extensionFromMimeType.toLowerCase(locale);
                        if (ALLOWED_EXTENSIONS.contains(lowerExtension)) {
                            extension = lowerExtension;
                            break;
                        }
                    }
                    break;
            }
        }
        if (extension == null) {
            return null;
        }
        int lastIndexOf = StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false);
        if (lastIndexOf != -1) {
            name = name.substring(0, lastIndexOf);
        }
        return sanitizeFileName((StringsKt.isBlank(name) ? "photo" : name) + "." + extension);
    }

    public static String sanitizeFileName(String fileName) {
        String replaceAll = Pattern.compile("[/\\\\:\\u0000]").matcher(fileName).replaceAll("_");
        String name = StringsKt.trim(replaceAll).toString();
        if (StringsKt.isBlank(name)) {
            name = "file";
        }
        int length = name.length();
        if (length <= 80) {
            return name;
        }
        // Keep the tail so the extension survives.
        int length2 = name.length();
        int keep = 80;
        if (keep > length2) {
            keep = length2;
        }
        return name.substring(length2 - keep);
    }

    public static void handleSendIntent(MainActivity mainActivity, Intent intent) {
        IntProgression step;
        if (intent == null || (!"android.intent.action.SEND".equals(intent.getAction()) && !"android.intent.action.SEND_MULTIPLE".equals(intent.getAction()))) {
            return;
        }
        ArrayList arrayList;
        String action = intent.getAction();
        List list = CollectionsKt.emptyList();
        List streamUris;
        if (action != null) {
            int hashCode = action.hashCode();
            if (hashCode != -1173264947) {
                if (hashCode == -58484670 && action.equals("android.intent.action.SEND_MULTIPLE")) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        streamUris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri.class);
                    } else {
                        streamUris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    }
                    if (streamUris == null) {
                        streamUris = list;
                    }
                } else {
                    streamUris = list;
                }
            } else if (action.equals("android.intent.action.SEND")) {
                Uri uri = Build.VERSION.SDK_INT >= 33 ? intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class) : (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                if (uri != null) {
                    streamUris = CollectionsKt.listOf(uri);
                } else {
                    streamUris = list;
                }
            } else {
                streamUris = list;
            }
        } else {
            streamUris = list;
        }
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            if (itemCount <= Integer.MIN_VALUE) {
                step = IntRange.Companion.getEMPTY();
            } else {
                step = new IntRange(0, itemCount - 1);
            }
            arrayList = new ArrayList();
            IntIterator it = step.iterator();
            while (it.hasNext()) {
                Uri uri2 = clipData.getItemAt(it.nextInt()).getUri();
                if (uri2 != null) {
                    arrayList.add(uri2);
                }
            }
            list = arrayList;
        }
        List distinct = CollectionsKt.distinct(CollectionsKt.plus(streamUris, list));
        String type = intent.getType();
        intent.setAction(null);
        intent.removeExtra("android.intent.extra.STREAM");
        if (!distinct.isEmpty()) {
            executor.execute(new DispatchRunnable(mainActivity.getApplicationContext(), distinct, type, 21));
        } else if (!ready) {
            pendingError = true;
        } else {
            MethodChannel channelSink = flutterChannel;
            if (channelSink != null) {
                channelSink.invokeMethod("error", "read", null);
            }
        }
    }
}

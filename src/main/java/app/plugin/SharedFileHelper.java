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

    public static String resolveFileName(Context context, Uri uri, String str) throws IOException {
        String str2;
        Cursor query = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    int columnIndex = query.getColumnIndex("_display_name");
                    if (columnIndex >= 0) {
                        String string = query.getString(columnIndex);
                        str2 = string == null ? "" : string;
                    } else {
                        str2 = "";
                    }
                } else {
                    str2 = "";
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
            str2 = "";
        }
        String substringAfterLast = StringsKt.substringAfterLast(str2, '/', str2);
        String obj = StringsKt.trim(StringsKt.substringAfterLast(substringAfterLast, '\\', substringAfterLast)).toString();
        String lowerCase = StringsKt.substringAfterLast(obj, '.', "").toLowerCase(Locale.ROOT);
        if (ALLOWED_EXTENSIONS.contains(lowerCase)) {
            return sanitizeFileName(obj);
        }
        String str3 = null;
        if (str == null) {
            return null;
        }
        Locale locale = Locale.ROOT;
        String lowerCase2 = str.toLowerCase(locale);
        int indexOf = lowerCase2.indexOf(';', 0);
        if (indexOf != -1) {
            lowerCase2 = lowerCase2.substring(0, indexOf);
        }
        String obj2 = StringsKt.trim(lowerCase2).toString();
        if (obj2 != null) {
            switch (obj2) {
                case "image/jpeg":
                    str3 = "jpg";
                    break;
                case "image/png":
                    str3 = "png";
                    break;
                case "image/heif":
                case "image/heic":
                    str3 = "heic";
                    break;
                case "image/webp":
                    str3 = "webp";
                    break;
                case "image/gif":
                    str3 = "gif";
                    break;
                case "application/pdf":
                    str3 = "pdf";
                    break;
                case "application/msword":
                    str3 = "doc";
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    str3 = "docx";
                    break;
                case "application/vnd.ms-excel":
                    str3 = "xls";
                    break;
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    str3 = "xlsx";
                    break;
                case "text/csv":
                case "text/comma-separated-values":
                    str3 = "csv";
                    break;
                case "text/tab-separated-values":
                    str3 = "tsv";
                    break;
                case "text/plain":
                    str3 = "txt";
                    break;
                default:
                    String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(obj2);
                    if (extensionFromMimeType != null) {
                        String lowerCase3 = extensionFromMimeType.toLowerCase(locale);
                        if (ALLOWED_EXTENSIONS.contains(lowerCase3)) {
                            String lowerCase4 = extensionFromMimeType.toLowerCase(locale);
                            str3 = lowerCase4;
                            break;
                        }
                    }
                    break;
            }
        }
        if (str3 == null) {
            return null;
        }
        int lastIndexOf = StringsKt.lastIndexOf(obj, '.', StringsKt.getLastIndex(obj), false);
        if (lastIndexOf != -1) {
            obj = obj.substring(0, lastIndexOf);
        }
        return sanitizeFileName((StringsKt.isBlank(obj) ? "photo" : obj) + "." + str3);
    }

    public static String sanitizeFileName(String str) {
        String replaceAll = Pattern.compile("[/\\\\:\\u0000]").matcher(str).replaceAll("_");
        String obj = StringsKt.trim(replaceAll).toString();
        if (StringsKt.isBlank(obj)) {
            obj = "file";
        }
        int length = obj.length();
        if (length <= 80) {
            return obj;
        }
        // Keep the tail so the extension survives.
        int length2 = obj.length();
        int keep = 80;
        if (keep > length2) {
            keep = length2;
        }
        String substring = obj.substring(length2 - keep);
        return substring;
    }

    public static void handleSendIntent(MainActivity mainActivity, Intent intent) {
        IntProgression step;
        if (intent == null || (!"android.intent.action.SEND".equals(intent.getAction()) && !"android.intent.action.SEND_MULTIPLE".equals(intent.getAction()))) {
            return;
        }
        ArrayList arrayList;
        String action = intent.getAction();
        List list = CollectionsKt.emptyList();
        List list2;
        if (action != null) {
            int hashCode = action.hashCode();
            if (hashCode != -1173264947) {
                if (hashCode == -58484670 && action.equals("android.intent.action.SEND_MULTIPLE")) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        list2 = intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri.class);
                    } else {
                        list2 = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    }
                    if (list2 == null) {
                        list2 = list;
                    }
                } else {
                    list2 = list;
                }
            } else if (action.equals("android.intent.action.SEND")) {
                Uri uri = Build.VERSION.SDK_INT >= 33 ? intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class) : (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                if (uri != null) {
                    list2 = CollectionsKt.listOf(uri);
                } else {
                    list2 = list;
                }
            } else {
                list2 = list;
            }
        } else {
            list2 = list;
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
        List distinct = CollectionsKt.distinct(CollectionsKt.plus(list2, list));
        String type = intent.getType();
        intent.setAction(null);
        intent.removeExtra("android.intent.extra.STREAM");
        List list3 = distinct;
        if (!list3.isEmpty()) {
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

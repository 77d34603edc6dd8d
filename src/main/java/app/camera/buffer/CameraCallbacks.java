/*
 * One class serves three callback interfaces and casts target to a different type in each.
 * onImageAvailable pushes the newest frame into an image listener state's sink. fetchData either
 * hooks the completer onto a job's completion (kind 3) or launches a fetch block that carries the
 * completer. onMethodCall answers "pending" with the sorted absolute paths of visible files in the
 * shared cache directory, and answers "acknowledge" by deleting listed files that sit directly
 * inside that directory.
 */
package app.camera.buffer;

import adapter.Completer;
import adapter.Resolver;
import camera.FrameReader;
import camera.ImageAvailableListener;
import channel.Call;
import channel.CallHandler;
import channel.CallResult;
import channel.ChannelSink;
import coroutines.Launcher;
import coroutines.TaskJob;
import pipe.FetchBlock;
import pipe.ImageListenerState;
import pipe.PresenceFetcher;
import app.plugin.SharedFileHelper;
import support.ImageFrame;
import tasks.CompleterRunnable;
import util.CloseableUtils;
import util.FileComparator;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CameraCallbacks implements CallHandler, Resolver, ImageAvailableListener {
    public final int kind;
    /**
     * Its type must match the callback that is invoked; a mismatch throws ClassCastException at
     * the cast.
     */
    public final Object target;

    public CameraCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onImageAvailable(FrameReader reader) {
        ImageListenerState target = (ImageListenerState) this.target;
        Intrinsics.checkNotNullParameter(reader, "reader");
        try {
            // A null frame is simply skipped. An IllegalStateException drops the frame and is
            // logged only when debug logging is on.
            ImageFrame image = reader.acquireLatestImage();
            if (image != null) {
                target.sink.accept(image);
            }
        } catch (IllegalStateException e) {
            if (CloseableUtils.isDebugEnabled()) {
                Log.e("CXCP", "Failed to acquire latest image");
            }
        }
    }

    @Override
    public Object fetchData(Completer completer) {
        switch (kind)
        {
            // Neither branch settles the completer itself; each hands it to code that runs later,
            // and the returned string is only a label.
            case 3:
                {
                    TaskJob target = (TaskJob) this.target;
                    target.onCompletion(new CompleterRunnable(15, completer));
                    return "Job.asListenableFuture";
                }
            default:
                {
                    PresenceFetcher target = (PresenceFetcher) this.target;
                    Launcher.launch(target.scope, null, new FetchBlock(target, completer, null), 3);
                    return "FetchData for PipeCameraPresence0";
                }
        }
    }

    @Override
    public void onMethodCall(Call call, CallResult result) throws IOException {
        ChannelSink target = (ChannelSink) this.target;
        Intrinsics.checkNotNullParameter(call, "call");
        String method = call.method;
        if (Intrinsics.areEqual(method, "pending")) {
            // The ready flag is set before the listing, even when the directory is missing.
            SharedFileHelper.ready = true;

            // Visible files of the shared directory, sorted, as absolute paths.
            List files = CollectionsKt.emptyList();
            File dir = SharedFileHelper.cacheDir;
            if (dir != null) {
                // listFiles returns null when the directory cannot be read, which leaves the
                // answer as an empty list.
                File[] listed = dir.listFiles();
                if (listed != null) {
                    ArrayList result2 = new ArrayList();

                    for (File arg_file : listed) {
                        // Directories and names starting with a dot are left out.
                        boolean isFile = arg_file.isFile() && !StringsKt.startsWith(arg_file.getName(), ".", false);
                        if (isFile) {
                            result2.add(arg_file);
                        }
                    }

                    Iterable sortedFiles = CollectionsKt.sortedWith(result2, new FileComparator(2));
                    ArrayList helper2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedFiles, 10));
                    files = helper2;

                    for (Object item : sortedFiles) {
                        File arg_item = (File) item;
                        String path = arg_item.getAbsolutePath();
                        helper2.add(path);
                    }
                }
            }

            result.success(files);


            // A pending read error is sent through the sink after the success reply, and the flag
            // is cleared so that each error is reported once.
            boolean pendingError = SharedFileHelper.pendingError;
            if (pendingError) {
                SharedFileHelper.pendingError = false;
                target.error("error", "read", null);
            }
        }
        else {
            if (Intrinsics.areEqual(method, "acknowledge")) {
                File cacheDir = SharedFileHelper.cacheDir;
                // This is computed outside the try, so an IOException here escapes onMethodCall
                // instead of producing the error reply; with no cache directory it is null.
                File canonicalFile = cacheDir != null ? cacheDir.getCanonicalFile() : null;
                try {
                    Object args = call.arguments;

                    List arg_files = null;
                    // Arguments that are not a List count as an empty list, and non-String
                    // elements are skipped.
                    if (args instanceof List) {
                        arg_files = (List)args;
                    }

                    // Only files directly inside the shared directory are deleted.
                    for (Object eq : arg_files != null ? arg_files : CollectionsKt.emptyList()) {
                        String arg_path = null;
                        if (eq instanceof String) {
                            arg_path = (String)eq;
                        }

                        if (arg_path == null) continue;

                        File file2 = new File(arg_path);
                        File canonicalFile2 = file2.getCanonicalFile();
                        // Canonical paths keep ".." segments from leaving the directory. With
                        // cache directory /c, the path /c/sub/../a.txt resolves to /c/a.txt and is
                        // deleted, while /c/sub/a.txt and /c/../a.txt are left alone.
                        boolean flag = Intrinsics.areEqual(canonicalFile2.getParentFile(), canonicalFile);
                        if (flag) {
                            // A file that no longer exists is not an error. A failed delete aborts
                            // the loop, leaving earlier deletions in place, and the catch below
                            // replies with the receipt error.
                            if (canonicalFile2.exists() && !canonicalFile2.delete()) {
                                throw new IOException("receipt");
                            }
                        }
                    }

                    result.success(null);
                } catch (Exception e) {
                    result.error("receipt", "Could not acknowledge shared files", null);
                }
            }
            else {
                result.notImplemented();
            }
        }
    }
}

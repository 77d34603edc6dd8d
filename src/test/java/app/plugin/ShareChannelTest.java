/*
 * Tests the share channel and share intents as the activity handles them: copying shared items,
 * telling Dart, and listing and acknowledging pending shares.
 */
package app.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import encrypted.yoyu.finance.MainActivity;
import java.io.*;
import java.util.*;
import java.util.stream.Collectors;
import messaging.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareChannelTest {
    /**
     * 24 << 20 is 24 MiB, 25,165,824 bytes: the size limit of a shared item. The test uses exactly
     * this size and one byte more.
     */
    private static final int MIB_24 = 24 << 20;
    private ActivityController<MainActivity> controller;
    private BinaryMessenger dart;
    private int count;

    /** A sharing app: the Uri's query gives the type and display name. */
    public static class Source extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return uri.getQueryParameter("type"); }
        /**
         * One row holds the display name. When the Uri has no name, the row holds null.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{uri.getQueryParameter("name")});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The held read error is static and would otherwise carry over from an earlier test.
        SharedFileHelper.pendingError = false;
        // Registers Source for authority "source", so the test's content Uris resolve to it.
        Robolectric.setupContentProvider(Source.class, "source");
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        dart = controller.get().flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    /** size zero bytes; a negative size cannot be read. */
    private Uri item(String name, String type, int size) {
        Uri.Builder builder = Uri.parse("content://source/" + count++).buildUpon();
        if (name != null) builder.appendQueryParameter("name", name);
        if (type != null) builder.appendQueryParameter("type", type);
        Uri uri = builder.build();
        // A negative size registers no stream, so opening the item fails.
        if (size >= 0) shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[size]));
        return uri;
    }

    private Intent send(Uri uri) {
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
    }

    private Recorded call(String method, Object args) throws Exception {
        return dart.callFromDart("yoyu/share", method, args);
    }

    private List<String> sent() {
        return dart.sentToDart.stream().filter(c -> c[0].equals("yoyu/share")).map(c -> c[1] + " " + c[2]).collect(Collectors.toList());
    }

    private void copied() throws Exception {
        // Waits for an empty task on the copy executor, then runs the main looper so results
        // posted there reach Dart.
        SharedFileHelper.executor.submit(() -> { }).get();
        shadowOf(getMainLooper()).idle();
    }

    private File touch(File dir, String name) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void sendMultipleCopiesAllowedItemsAndHeldErrorIsReportedOnce() throws Exception {
        // "a/b\c:d.pdf" keeps only the part after the last slash or backslash, and its ':' becomes
        // '_', giving "c_d.pdf". A nameless image/jpeg becomes "photo.jpg", and a text/plain
        // "notes" becomes "notes.txt". The 104-character name is cut to 76 n's plus ".pdf". The
        // video, the zip, the item one byte over the limit and the unreadable one are not copied.
        Uri pdf = item("a/b\\c:d.pdf", null, 10);
        ArrayList<Uri> stream = new ArrayList<>(List.of(pdf, item(null, "image/jpeg", 5), item("notes", "text/plain", 3),
                item("n".repeat(100) + ".pdf", null, 4), item("clip.jpg", "video/mp4", 5), item("x.zip", "application/zip", 5),
                item("big.pdf", null, MIB_24 + 1), item("edge.pdf", null, MIB_24), item("gone.pdf", null, -1)));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, stream);
        // The clip data repeats the pdf, yet the cache ends up with five files, so it is copied
        // only once.
        intent.setClipData(ClipData.newRawUri("", pdf));
        start(intent);
        copied();
        controller.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE));
        // Before Dart calls pending, nothing is sent on the share channel.
        assertEquals(List.of(), sent());

        List<?> paths = (List<?>) call("pending", null).value;
        List<String> names = paths.stream().map(p -> new File((String) p).getName()).collect(Collectors.toList());
        // Each copy is named with a 36-character prefix of hex digits and dashes, then a dash,
        // then the cleaned name; substring(37) removes the prefix.
        assertTrue(names.toString(), names.stream().allMatch(n -> n.matches("[0-9a-f-]{36}-.+")));
        assertEquals(List.of("c_d.pdf", "edge.pdf", "n".repeat(76) + ".pdf", "notes.txt", "photo.jpg"),
                names.stream().map(n -> n.substring(37)).sorted().collect(Collectors.toList()));
        assertEquals(5, SharedFileHelper.cacheDir.list().length);
        // Expected bytes: 10 + 5 + 3 + 4 = 22 for the small copies, plus exactly 24 MiB for
        // edge.pdf.
        assertEquals(MIB_24 + 22, paths.stream().mapToLong(p -> new File((String) p).length()).sum());
        call("pending", null);
        // Across both pending calls, the read error held from the unreadable item reaches Dart
        // once.
        assertEquals(List.of("error read"), sent());
    }

    @Test
    public void sendWhenReadyTellsDartSharedOrReadError() throws Exception {
        start(new Intent());
        // After pending, shares are sent to Dart as soon as they are copied.
        call("pending", null);
        // With no name and no provider type, the intent's image/png type names the copy
        // "photo.png".
        controller.newIntent(send(item(null, null, 3)));
        copied();
        assertTrue(sent().toString(), sent().toString().matches("\\[shared \\[" + SharedFileHelper.cacheDir + "/[0-9a-f-]{36}-photo\\.png]]"));
        controller.newIntent(send(item("gone.png", null, -1)));
        copied();
        controller.newIntent(new Intent(Intent.ACTION_SEND));
        // An unreadable item and an ACTION_SEND with no stream each report "error read".
        assertEquals(List.of("error read", "error read"), sent().subList(1, 3));
    }

    @Test
    public void pendingListsOldestFirstAcknowledgeDeletesDirectChildren() throws Exception {
        start(new Intent());
        File dir = SharedFileHelper.cacheDir;
        File z = touch(dir, "z"), y = touch(dir, "y"), x = touch(dir, "x");
        // z is the oldest, and x and y share a time, so the name puts x before y. The hidden file
        // and the subdirectory are not listed.
        z.setLastModified(1_000_000);
        y.setLastModified(2_000_000);
        x.setLastModified(2_000_000);
        touch(dir, ".hidden");
        File sub = new File(dir, "sub");
        sub.mkdir();
        File nested = touch(sub, "n");
        File outside = touch(dir.getParentFile(), "o");
        assertEquals(List.of(z.getAbsolutePath(), x.getAbsolutePath(), y.getAbsolutePath()), call("pending", null).value);

        // Only direct children of the cache directory are deleted. z and sub/../y (which is dir/y)
        // go. The nested file, dir/../o outside the directory, the number 7 and the missing file
        // are left alone, and the call still succeeds.
        assertEquals("success null", call("acknowledge", Arrays.asList(z.getPath(), sub + "/../y", nested.getPath(), dir + "/../o", 7, dir + "/gone")).toString());
        assertFalse(z.exists() || y.exists());
        assertTrue(x.exists() && nested.exists() && outside.exists());
        // Acknowledging a directory fails with error code "receipt".
        assertEquals("receipt", call("acknowledge", List.of(sub.getPath())).errorCode);

        // A method the channel does not handle is answered notImplemented.
        assertEquals("notImplemented", call("share", null).outcome);
    }
}

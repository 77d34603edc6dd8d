/*
 * Tests DispatchRunnable's support kinds: the main dispatcher, the emoji font load, the entry
 * processor, transitions, view-class matching and committed input content.
 */
package app.media.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.*;
import android.util.Size;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.*;
import app.thread.MainThreadHandler;
import camera.pigeon.ListenerAdapter;
import init.LoadCallback;
import inputcompat.ContentHolder;
import inputinfo.ContentInfoImpl;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import processing.ProcessorOutput;
import services.EntryProcessor;
import startup.EmojiLoadTask;
import widgets.InputField;

@RunWith(RobolectricTestRunner.class)
public class SupportDispatchTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> got = new ArrayList<>();

    @Test
    public void mainDispatcherPostsToMainLooper() {
        // execute only posts: nothing runs until the main looper is idled, and then the task sees
        // the main looper as its own.
        MainThreadHandler.main.execute(() -> got.add(Looper.myLooper()));
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper()), got);
    }

    private void loadEmoji() throws Exception {
        // One-thread pool handed to kind 5; awaitTermination returns true only if the pool was
        // shut down and its work finished within 10 seconds.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new DispatchRunnable(new EmojiLoadTask(ctx), new LoadCallback() {
            public void onLoaded(Typeface font) { got.add(font); }
            public void onFailed(Throwable cause) { got.add(cause); }
        }, pool, 5).run();
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void emojiLoadFailsWithoutProviderOrFont() throws Exception {
        // With no provider resolving the load intent, the failure message reports that no font
        // provider is available.
        loadEmoji();
        assertTrue(((Throwable) got.get(0)).getMessage().contains("font provider not available"));
        // Registers a provider for the emoji-font intent, marked as a system application; the
        // second load still fails, and its message names this provider's authority.
        ResolveInfo ri = new ResolveInfo();
        ProviderInfo pi = ri.providerInfo = new ProviderInfo();
        pi.authority = pi.packageName = "fonts.test";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), ri);
        loadEmoji();
        assertTrue(((Throwable) got.get(1)).getMessage().contains("fonts.test"));
    }

    @Test
    public void entryProcessorResendsOneOutput() {
        ProcessorOutput in = new ProcessorOutput(null, new Size(4, 4)), out = new ProcessorOutput(null, null);
        // The processor is expected to receive the input, the entry's key and the entry's value,
        // in that order.
        new DispatchRunnable(new EntryProcessor((i, k, o) -> got.addAll(List.of(i, k, o))), in, Map.entry("preview", out), 8).run();
        assertEquals(List.of(in, "preview", out), got);
    }

    @Test
    public void endsTransitionAndCompletesEffect() {
        FrameLayout box = new FrameLayout(ctx);
        View child = new View(ctx);
        box.addView(child);
        // startViewTransition keeps the child attached through removeView, so only the end of the
        // transition in kind 9 detaches it.
        box.startViewTransition(child);
        box.removeView(child);
        assertSame(box, child.getParent());
        SpecialEffectsController.Operation op = new SpecialEffectsController.Operation();
        new DispatchRunnable(box, child, new DefaultSpecialEffectsController.AnimationEffect(op), 9).run();
        assertNull(child.getParent());
    }

    @Test
    public void matchesViewClasses() {
        // Matching accepts InputField against these two classes, while FrameLayout matches
        // neither.
        ListenerAdapter m = new ListenerAdapter(0, new Class<?>[] {ImageView.class, TextView.class});
        assertTrue(m.isViewOfClasses(new InputField(ctx)));
        assertFalse(m.isViewOfClasses(new FrameLayout(ctx)));
    }

    @Test
    public void commitContentReachesInputField() {
        InputField field = new InputField(ctx);
        ListenerAdapter la = new ListenerAdapter(0, field);
        Uri uri = Uri.parse("content://img/1"), link = Uri.parse("https://x/1");
        // Mode 0: the listener consumes the content and returns null; mode 1: it returns the
        // content back; mode 2: requestPermission throws SecurityException.
        int[] mode = {0};
        ContentHolder content = new ContentHolder(new ContentInfoImpl() {
            public void requestPermission() { if (mode[0] == 2) throw new SecurityException(); got.add("perm"); }
            public Object unwrap() { return link; }
            public ClipDescription getDescription() { return new ClipDescription("img", new String[] {"image/png"}); }
            public Uri getContentUri() { return uri; }
            public Uri getLinkUri() { return link; }
        });
        field.setOnReceiveContentListener(new String[] {"image/*"}, (v, c) -> { got.add(c); return mode[0] == 0 ? null : c; });
        // With flag 1, permission is requested before the listener runs; the listener gets a
        // ContentInfo whose clip item is the content URI, whose source is the input method, and
        // whose extras carry the unwrapped object.
        assertTrue(la.onCommitContent(content, 1, null));
        ContentInfo c = (ContentInfo) got.get(1);
        assertEquals("perm", got.get(0));
        assertEquals(uri, c.getClip().getItemAt(0).getUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, c.getSource());
        assertEquals(link, c.getLinkUri());
        assertEquals(link, c.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        got.clear();
        mode[0] = 1;
        Bundle opts = new Bundle();
        opts.putInt("n", 7);
        // With flag 0 no "perm" entry appears, the passed options arrive in the extras, and the
        // result is false because the listener returned the content.
        assertFalse(la.onCommitContent(content, 0, opts));
        assertEquals(1, got.size());
        assertEquals(7, ((ContentInfo) got.get(0)).getExtras().getInt("n"));
        mode[0] = 2;
        // A SecurityException from the permission request gives false without calling the
        // listener, so got still holds one entry.
        assertFalse(la.onCommitContent(content, 1, null));
        assertEquals(1, got.size());
    }
}

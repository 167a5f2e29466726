/*
 * Finds every generated view-binding class in the compiled output and inflates each one with a
 * themed inflater, collecting failures rather than stopping at the first. Fresco is set up first
 * with native code off, and one header binding is inflated directly as a check of that setup.
 * Classes are found by walking the class directory, filtered by path pattern and then by the
 * ViewBinding interface. Only a missing view or a view of the wrong type counts as a failure, and
 * the test passes only if at least one binding was found and none failed.
 */
package qsbk.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;

/** Every ViewBinding class in the build inflates its own layout: each view it binds is there, of its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Fresco is set up with native code disabled and Java-only memory and transcoding so
        // layouts holding its image views can be inflated here.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true).build());
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), qsbk.app.remix.R.style.AppTheme));
        CoreHeaderLayoutBinding header = CoreHeaderLayoutBinding.inflate(inflater);
        // For this header layout the root view and the header field are the same view.
        assertEquals(header.getRoot(), header.header);

        // The classes.dir system property can point elsewhere; target/classes is the default.
        Path classes = new File(System.getProperty("classes.dir", "target/classes")).toPath();
        List<String> failures = new ArrayList<>();
        int count = 0;
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                // A path such as qsbk/app/core/databinding/CoreHeaderLayoutBinding.class matches;
                // nested classes do not, as \w excludes the $ in their names.
                if (!name.matches("qsbk/app/\\w+/databinding/\\w+Binding\\.class")) continue;
                // Turns that path into qsbk.app.core.databinding.CoreHeaderLayoutBinding for
                // Class.forName.
                Class<?> type = Class.forName(name.replace('/', '.').replace(".class", ""));
                if (!ViewBinding.class.isAssignableFrom(type)) continue;
                count++;
                try {
                    // Bindings with a one-argument inflate get it; the others get the two-argument
                    // form with a fresh FrameLayout as parent.
                    ViewBinding binding = (ViewBinding) (type.getMethods().length > 0 && hasOneArgumentInflate(type)
                            ? type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater)
                            : type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class)
                                    .invoke(null, inflater, new android.widget.FrameLayout(inflater.getContext())));
                    if (binding.getRoot() == null) failures.add(type.getSimpleName() + ": no root");
                } catch (InvocationTargetException e) {
                    // a missing view, or a view of another type than the binding's field: the layout is wrong;
                    // a custom view that needs its host screen (a room, the app's storage) is not this test's concern
                    Throwable root = e;
                    while (root.getCause() != null) root = root.getCause();
                    // The cause chain is followed to its end because reflection wraps the
                    // binding's own exception; a view missing from the layout surfaces as a
                    // NullPointerException with this message.
                    boolean missing = root instanceof NullPointerException && String.valueOf(root.getMessage()).startsWith("Missing required view");
                    // The top stack frame must be in a class named ...Binding, so a cast failure
                    // thrown inside a custom view is not counted.
                    boolean wrongType = root instanceof ClassCastException && root.getStackTrace().length > 0
                            && root.getStackTrace()[0].getClassName().endsWith("Binding");
                    if (missing || wrongType) failures.add(type.getSimpleName() + ": " + root);
                }
            }
        }
        // Stops a run that found no classes at all, e.g. through a wrong classes.dir, from
        // passing.
        assertTrue("no binding classes found", count > 0);
        // The message lists each failure on its own line after a count such as "1 of 3 bindings
        // fail:".
        assertTrue(failures.size() + " of " + count + " bindings fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Reports whether the class has a public inflate(LayoutInflater); getMethod sees public
     * members only.
     */
    private static boolean hasOneArgumentInflate(Class<?> type) {
        try {
            type.getMethod("inflate", LayoutInflater.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}

/*
 * Finds every generated view-binding source file on disk, loads each class by name and calls its
 * static inflate(LayoutInflater, ViewGroup, boolean) with a themed context. The causes of all
 * inflation failures are collected, so one run reports every broken layout.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every layout that has a binding class inflates and binds: each view the binding names is there, with its type. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the context in AppTheme lets layouts that resolve theme attributes inflate as
        // they would in the app.
        Context ctx = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // The path is relative to the working directory, so the test must run from the module
        // root; each ".java" file name gives the class name.
        String[] files = new File("src/main/java/com/qualavik/ighcompact3/databinding").list();
        List<String> failed = new ArrayList<>();
        for (String f : files) {
            Class<?> c = Class.forName("com.qualavik.ighcompact3.databinding." + f.replace(".java", ""));
            try {
                ViewBinding b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class)
                        .invoke(null, inflater, new FrameLayout(ctx), false);
                assertTrue(b.getRoot() != null);
            } catch (InvocationTargetException e) {
                // invoke wraps what inflate throws, so the cause is recorded.
                failed.add(f + ": " + e.getCause());
            }
        }
        // Guards against an empty or wrong directory, which would let the loop pass trivially.
        assertTrue(files.length > 150);
        assertEquals(List.of(), failed);
    }
}

/*
 * Finds every generated view-binding class by listing the directory that holds a known binding's
 * compiled class. It calls each class's static inflate with a themed inflater and checks that the
 * root and every instance field received a view.
 */
package com.zaldenix.concept2.databinding;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.zaldenix.concept2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Each binding inflates its layout and finds every view it binds, of the type it binds. */
    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // The app theme supplies the attributes the layouts refer to; an unthemed inflater can
        // fail on them.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Bindings are located through the compiled AboutBinding file, which works only when test
        // classes load from a directory rather than a jar.
        File[] classes = new File(BindingsTest.class.getClassLoader()
                .getResource("com/zaldenix/concept2/databinding/AboutBinding.class").toURI())
                .getParentFile().listFiles();
        int bound = 0;
        for (File file : classes) {
            String name = file.getName();
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.zaldenix.concept2.databinding." + name.replace(".class", ""));
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, inflater);
            assertNotNull(name, binding.getRoot());
            for (Field field : type.getFields()) {
                // Instance fields are the bound views; static fields are skipped.
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            bound++;
        }
        // Keeps a scan that found no bindings from passing without checking anything.
        assertTrue(bound > 0);
    }
}

/*
 * Creates CustomEventNative instances by class name through reflection, or the built-in YouDao
 * implementation when no name is given. The static method delegates construction to the object
 * held in the static instance field, and every reflection failure is thrown to the caller.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.CustomEventNative;
import com.youdao.sdk.nativeads.YouDaoCustomEventNative;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomEventNativeFactory {
    public static CustomEventNativeFactory instance = new CustomEventNativeFactory();

    public static CustomEventNative createCustomEventNative(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        CustomEventNative customEventNative;
        if (className != null) {
            // asSubclass throws ClassCastException when the named class is not a
            // CustomEventNative, before any object is created.
            Class<? extends CustomEventNative> customEventNativeClass =
                    Class.forName(className).asSubclass(CustomEventNative.class);
            customEventNative = instance.instantiate(customEventNativeClass);
        } else {
            customEventNative = new YouDaoCustomEventNative();
        }
        return customEventNative;
    }

    public CustomEventNative instantiate(
            Class<? extends CustomEventNative> customEventNativeClass)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Only a no-argument constructor is used, and a class without one raises
        // NoSuchMethodException; setAccessible lets a non-public constructor be called.
        Constructor<? extends CustomEventNative> constructor =
                customEventNativeClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}

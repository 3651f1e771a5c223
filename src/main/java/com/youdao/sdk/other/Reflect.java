/*
 * Reflection helpers. findMethod resolves a method by exact parameter types on a class or its
 * ancestors, and classExists reports whether a class can be loaded. MethodCall is a builder that
 * collects a target, parameter types and arguments, then resolves the method through findMethod
 * and invokes it. forClass turns the call static by swapping the lookup class and passing a null
 * receiver.
 */
package com.youdao.sdk.other;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflect {

    /**
     * getDeclaredMethod is tried at each level, so private and protected methods of ancestors are
     * found, but interfaces are not searched. A null class, or running past the top of the
     * hierarchy, ends in a NoSuchMethodException without a message.
     */
    public static Method findMethod(final Class<?> targetClass, final String methodName,
                                    final Class<?>... methodArgs) throws NoSuchMethodException {

            Class<?> currClass = targetClass;

            while (currClass != null) {
                try {
                    return currClass.getDeclaredMethod(methodName, methodArgs);
                } catch (NoSuchMethodException nsme) {
                    currClass = currClass.getSuperclass();
                }
            }

        throw new NoSuchMethodException();
    }

    public static boolean classExists(final String className) {
        try {
            // Class.forName also runs static initialization. Only ClassNotFoundException becomes
            // false, so initializer or linkage errors still propagate.
            Class.forName(className);
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }
    public static class MethodCall {

        public Class<?> targetClass;

        public final Object target;
        public final String methodName;

        public List<Class<?>> paramTypes;
        public List<Object> args;

        public boolean accessible;
        public boolean isStatic;

        public MethodCall(final Object target, final String methodName) {
            this.target = target;
            this.methodName = methodName;

            paramTypes = new ArrayList<>();
            args = new ArrayList<>();

            this.targetClass = target != null ? target.getClass() : null;
        }

        /**
         * Types and values are appended in parallel, so index i of each list describes argument i.
         * The class must match the declared parameter exactly, for example int.class rather than
         * Integer.class.
         */
        public <T> MethodCall addArg(final Class<T> className, final T arg) {
            this.paramTypes.add(className);
            this.args.add(arg);
            return this;
        }

        public MethodCall forClass(final Class<?> className) {
            this.isStatic = true;
            this.targetClass = className;
            return this;
        }

        public Object invoke() throws IllegalAccessException, NoSuchMethodException,
                        InvocationTargetException {

            final Class[] arr = new Class[paramTypes.size()];
            final Class[] types = paramTypes.toArray(arr);

            final Method method = findMethod(targetClass, methodName, types);

            if (accessible) {
                method.setAccessible(true);
            }

            final Object[] params = args.toArray();

            if (isStatic) {
                return method.invoke(null, params);
            } else {
                return method.invoke(target, params);
            }
        }
    }
}

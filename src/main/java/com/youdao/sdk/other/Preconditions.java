package com.youdao.sdk.other;

import android.os.Looper;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.util.IllegalFormatException;

/**
 * Argument, null and main thread checks that either throw or log an error on failure.
 */
@SuppressWarnings("WeakerAccess")
public final class Preconditions {

    /**
     * Get check results of conditions.
     * On failure, if {@param shouldThrow} is true then throws an
     * {@link IllegalArgumentException}, otherwise logs an error and returns false.
     *
     * @param condition A boolean passing condition.
     * @param shouldThrow A boolean conditional in case the check fails.
     * @param messageTemplate A template which is formatted in the same manner as
     *                        {@link String#format(String, Object...)} when the check fails.
     * @param args Arguments to {@param messageTemplate} which are formatted into the message.
     * @return True if the condition is true; false if not and {@param shouldThrow} is false.
     */
    public static boolean checkConditionArgs(boolean condition, boolean shouldThrow,
                                       String messageTemplate, final Object[] args) {

        return checkCondition(condition, shouldThrow,
                              messageTemplate, args);
    }

    /**
     * Get check results of conditions.
     * On failure, if {@param shouldThrow} is true then throws an
     * {@link IllegalArgumentException}, otherwise logs an error and returns false.
     *
     * @param condition A boolean passing condition.
     * @param shouldThrow A boolean conditional in case the check fails.
     * @param messageTemplate A template which is formatted in the same manner as
     *                        {@link String#format(String, Object...)} when the check fails.
     * @param args Arguments to {@param messageTemplate} which are formatted into the message.
     * @return True if the condition is true; false if not and {@param shouldThrow} is false.
     */
    public static boolean checkCondition(boolean condition, boolean shouldThrow,
                                         String messageTemplate, final Object... args) {

        if (condition) {
            return true;
        }

        messageTemplate = formatMessage(messageTemplate, args);

        if (shouldThrow) {
            throw new IllegalArgumentException(messageTemplate);
        }

        YouDaoLog.e(messageTemplate);

        return false;
    }

    /**
     * Get check results for objects.
     * On failure, if {@param shouldThrow} is true then throws an
     * {@link NullPointerException}, otherwise logs an error and returns false.
     *
     * @param object A nullable object.
     * @param messageTemplate A template which is formatted in the same manner as
     *                        {@link String#format(String, Object...)} when the check fails.
     * @param args Arguments to {@param messageTemplate} which are formatted into the message.
     * @return True if the object is non-null; false if not and {@param shouldThrow} was false.
     */
    public static boolean checkObjectArgs(final Object object, final boolean shouldThrow,
                                             final String messageTemplate, final Object[] args) {

        return checkObject(object, shouldThrow, messageTemplate, args);
    }

    /**
     * Throws a NullPointerException if {@param object} is null.
     */
    public static void checkNotNull(final Object object, final String messageTemplate) {

        checkObject(object, true, messageTemplate, "");
    }

    /**
     * Throws an IllegalStateException if not on the main thread.
     *
     * @param messageTemplate A template which is formatted in the same manner as
     *                        {@link String#format(String, Object...)} when the check fails.
     */
    public static void requireMainThread(final String messageTemplate) {

        checkMainThread(true, messageTemplate, "");
    }

    /**
     * Checks if the current thread is the main thread.
     *
     * @param shouldThrow If false, log an error rather than throwing an exception if the current
     *                    thread is not the main thread.
     * @return True if the current thread is UI thread, otherwise false.
     * @throws IllegalStateException Thrown if {@param shouldThrow} is true and the current
     *                               thread is not the UI thread.
     */
    public static boolean checkMainThread(final boolean shouldThrow, final String template,
                                          final Object... args) {

        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            return true;
        }

        String message = formatMessage(template, args);

        if (shouldThrow) {
            throw new IllegalStateException(message);
        }

        YouDaoLog.e(message);

        return false;
    }

    public static boolean checkObject(
            final Object object, final boolean shouldThrow,
            final String messageTemplate, final Object... args) {

        if (object != null) {
            return true;
        }

        final String message = formatMessage(messageTemplate, args);

        if (shouldThrow) {
            throw new NullPointerException(message);
        }

        YouDaoLog.e(message);

        return false;
    }

    public static String formatMessage(String template, final Object... args) {

        template = String.valueOf(template);

        // Tolerant of boneheaded errors.
        try {
            template = String.format(template, args);
        } catch (IllegalFormatException ife) {
            YouDaoLog.e("Youdao preconditions had a format exception: " + ife.getMessage());
        }

        return template;
    }

    /**
     * Checks that can be turned on at runtime. This is useful when checking arguments,
     * state or user input in performance critical code is warranted.
     */
    @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
    public final static class Checks {

        public static volatile boolean enabled = false;

        /**
         * Checks a boolean expression and logs a message if false with the appropriate parameter
         * values.
         *
         * @param expression The boolean expression to check.
         * @return True if the expression passes.
         * @throws IllegalArgumentException Thrown if {@link #enabled} is true and the expression
         *                                  fails.
         */
        public static boolean checkArgument(boolean expression) {
            return checkConditionArgs(expression, enabled,
                                 "Illegal argument", new Object[]{""});
        }

        /**
         * Checks a boolean expression and logs a message if false with the appropriate parameter
         * values.
         *
         * @param expression A boolean expression to check.
         * @param template   A template which is formatted in the same manner as
         *                   {@link String#format(String, Object...)} when the check fails.
         * @return True if the expression passes.
         * @throws IllegalArgumentException Thrown if {@link #enabled} is true and
         *                                  the expression fails.
         */
        public static boolean checkArgumentMessage(boolean expression, String template) {
            return checkConditionArgs(expression, enabled,
                                 template, new Object[]{""});
        }

        /**
         * Checks that an object is non-null, if {@link #enabled} is true and logs a message if not.
         *
         * @param object The object to validate.
         * @return True if the object is non-null.
         * @throws NullPointerException Thrown if {@link #enabled} is true and the
         *                              object is null.
         */
        public static boolean checkNotNull(final Object object) {
            return checkObjectArgs(object, enabled, "Object can not be null.", new Object[]{""});
        }

        /**
         * Checks that an object is non-null, if {@link #enabled} is true and logs a message if not.
         *
         * @param template A template which is formatted in the same manner as
         *                 {@link String#format(String, Object...)} when the check fails.
         */
        public static boolean checkNotNullMessage(final Object object, final String template) {
            return checkObjectArgs(object, enabled, template, new Object[]{""});
        }
    }
}

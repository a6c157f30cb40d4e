package com.orhanobut.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Logging front end. Level methods take a message with optional format arguments; t() returns a
 * Printer so a tag can be chained into the very next call.
 */
public interface Printer {

    /**
     * Sets the tag to use for the following log call.
     */
    Printer t(@Nullable String tag);

    /**
     * Log a verbose message with optional format args.
     */
    void v(@NonNull String message, @Nullable Object... args);

    /**
     * Log a debug message with optional format args.
     */
    void d(@NonNull String message, @Nullable Object... args);

    /**
     * Log an info message with optional format args
     */
    void i(@NonNull String message, @Nullable Object... args);

    /**
     * Log a warning message with optional format args
     */
    void w(@NonNull String message, @Nullable Object... args);

    /**
     * Log an error message with optional format args
     */
    void e(@NonNull String message, @Nullable Object... args);

    /**
     * Error overload that also carries a throwable; the throwable and args may be null, the
     * message may not.
     */
    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    /**
     * Log an assert message with optional format args
     */
    void wtf(@NonNull String message, @Nullable Object... args);

    /**
     * Formats the given json content and print it
     */
    void json(@Nullable String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(@Nullable String xml);

    /**
     * Removes all log adapters.
     */
    void clearLogAdapters();

    /**
     *
     * @param priority - Log level e.g. DEBUG, WARNING
     * @param tag - Tag to log with
     * @param message - Message to log
     * @param throwable - Throwable to log
     */
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    /**
     * Adds new log adapter.
     */
    void addAdapter(@NonNull LogAdapter adapter);

    /**
     * Log the given object at debug level.
     */
    void d(@Nullable Object object);
}

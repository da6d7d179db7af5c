/*
 * Writes lines to Logcat, tagging each with the caller's source file name and appending the
 * caller's method and line number, and forwards errors and events to YandexMetrica. Every level
 * method goes through log, which builds both tag and message from one stack frame.
 */
package com.norsarix.stereo_images.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.yandex.metrica.YandexMetrica
import java.util.Locale

open class Logger {

    /**
     * A fixed index into the current thread's trace, so the frame it picks depends on how many
     * calls sit between here and the logging caller; adding or removing a wrapper method shifts
     * it.
     */
    private val loggedStackTraceElement: StackTraceElement
        get() = Thread.currentThread().stackTrace[6]

    open fun v(message: String) {
        log(Log.VERBOSE, message)
    }

    open fun i(message: String) {
        log(Log.INFO, message)
    }

    open fun d(message: String) {
        log(Log.DEBUG, message)
    }

    open fun d(exception: Throwable) {
        val message = Log.getStackTraceString(exception)
        log(Log.DEBUG, message)
    }

    open fun w(message: String) {
        log(Log.WARN, message)
    }

    open fun w(message: String, exception: Throwable) {
        log(Log.WARN, message + '\n' + Log.getStackTraceString(exception))
    }

    open fun e(message: String) {
        log(Log.ERROR, message)
        YandexMetrica.reportError(message, createMessage(message, Log.ERROR))
    }

    open fun e(exception: Throwable) {
        val message = Log.getStackTraceString(exception)
        log(Log.ERROR, message)
        // An exception without a message is reported under the name "error".
        YandexMetrica.reportError(exception.message?: "error", exception)
    }

    open fun logEvent(event: String) {
        YandexMetrica.reportEvent(event)
    }

    private fun log(priority: Int, msg: String) {
        val message = createMessage(msg, priority)
        Log.println(priority, createTag(), message)
    }

    private fun createMessage(message: String, priority: Int): String {
        val loggedStackTraceElement = loggedStackTraceElement
        val methodName = loggedStackTraceElement.methodName
        val lineNumber = loggedStackTraceElement.lineNumber
        // INFO (4) and above, that is INFO, WARN and ERROR, get a full "at
        // class.method(file:line)" line; VERBOSE and DEBUG get a short suffix, e.g. "boom
        // (onCreate:42)".
        return if (priority >= Log.INFO) String.format(
            Locale.getDefault(),
            "%s\nat %s.%s(%s:%d)",
            message,
            loggedStackTraceElement.className,
            methodName,
            loggedStackTraceElement.fileName,
            lineNumber
        ) else String.format(Locale.getDefault(), "%s (%s:%d)", message, methodName, lineNumber)
    }

    private fun createTag(): String {
        // Only a ".java" suffix is stripped, so a Kotlin caller's tag keeps its ".kt" ending.
        return loggedStackTraceElement.fileName.replace(".java", "")
    }

    private fun getInfo(context: Context): String {
        return String.format(
            "Version: %s\nDevice model: %s\nFirmware version: %s\nBuild number: %s",
            getVersionNumber(context), Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY
        )
    }

    private fun getVersionNumber(context: Context): String {
        return try {
            // Falls back to "?" when the package manager cannot find the app's own package.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "?"
        }

    }
}

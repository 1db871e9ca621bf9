/*
 * Reads marker values stored as file names in the installed APK's META-INF folder. Each getter
 * opens the APK at applicationInfo.sourceDir as a ZipFile, scans the entries for a prefix, and
 * returns the rest of the first matching name. When no entry matches or an IOException occurs,
 * getAuthor falls back to "0" and getChannel to an empty string. Each getter's finally block
 * closes the zip on every path.
 */
package com.tellerel.sdk.utils

import android.content.Context
import java.io.IOException
import java.util.zip.ZipFile

object ManifestUtil {
    fun getAuthor(context: Context): String {
        val packageCodePath = context.applicationInfo.sourceDir
        var zipfile: ZipFile? = null
        try {
            zipfile = ZipFile(packageCodePath)
            val entries = zipfile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                var entryName = entry.name
                // This matches anywhere in the name, and the first hit wins; for example
                // "META-INF/author_42" gives "42".
                if (entryName.contains("META-INF/author_")) {
                    entryName = entryName.replace("META-INF/author_".toRegex(), "")
                    return entryName
                }
            }
            return "0"
        } catch (e: IOException) {
            e.printStackTrace()
            return "0"
        } finally {
            try {
                // This runs after either return, and a failure to close is only logged.
                zipfile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    fun getChannel(context: Context): String {
        val packageCodePath = context.applicationInfo.sourceDir
        var zipfile: ZipFile? = null
        try {
            zipfile = ZipFile(packageCodePath)
            val entries = zipfile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val entryName = entry.name
                if (entryName.contains("META-INF/coid_")) {
                    // For example, "META-INF/coid_7" returns "7"; the prefix has no regex
                    // metacharacters, so it is removed literally.
                    return entryName.replace("META-INF/coid_".toRegex(), "")
                }
            }
            return ""
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        } finally {
            try {
                zipfile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}

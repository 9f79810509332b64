/*
 * Lets other apps read files in the app-update cache folder through content URIs, and uriFor
 * builds such a URI from a file's name. openFile resolves the URI's last segment inside apkDir;
 * query, insert, delete and update change nothing.
 */
package com.jalderix.nitro.reactnativeappupdate

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

/**
 * Hands the downloaded APK to the package installer as a content URI (file URIs may not leave the
 * app): read-only, and only files of the update folder.
 */
class AppUpdateFileProvider : ContentProvider() {
  override fun onCreate() = true

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
    // Both paths are made canonical, so ".." or links in the name are resolved before the check.
    val dir = apkDir(context ?: throw FileNotFoundException("no context")).canonicalFile
    val file = File(dir, uri.lastPathSegment ?: "").canonicalFile
    // The file must sit directly in the folder and be a regular file; the requested mode is not
    // used.
    if (file.parentFile != dir || !file.isFile) throw FileNotFoundException(uri.toString())
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
  }

  override fun getType(uri: Uri) = APK_MIME_TYPE

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

  companion object {
    const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    fun apkDir(context: Context) = File(context.cacheDir, "app-update")

    /**
     * Content resolvers route requests by authority, which here is the package name plus
     * ".appupdate.provider".
     */
    fun uriFor(context: Context, file: File): Uri =
      Uri.parse("content://${context.packageName}.appupdate.provider/${Uri.encode(file.name)}")
  }
}

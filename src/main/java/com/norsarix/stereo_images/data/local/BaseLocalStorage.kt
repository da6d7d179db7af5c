/*
 * Wraps a single private SharedPreferences file with typed getters and setters. Every write goes
 * through commit, which is synchronous, so the calling thread waits until the value is on disk. A
 * getter returns its default when the key is absent. A getter whose type differs from the stored
 * value's type throws ClassCastException.
 */
package com.norsarix.stereo_images.data.local

import android.content.Context
import android.content.SharedPreferences

open class BaseLocalStorage(context: Context) {

    companion object {
        private const val PREF_NAME_DATA = "local_data"
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREF_NAME_DATA, Context.MODE_PRIVATE
    )

    fun get(key: String, def: String?): String? {
        return sharedPreferences.getString(key, def)
    }

    /**
     * For SharedPreferences, putting a null string acts like removing the key, so a later get
     * returns def.
     */
    fun put(key: String, value: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.commit()
    }

    fun get(key: String, def: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    fun put(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun get(key: String, def: Int): Int {
        return sharedPreferences.getInt(key, def)
    }

    fun put(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    /**
     * Removing a key that is absent leaves the file unchanged, and the method still commits.
     */
    fun remove(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.commit()
    }

}

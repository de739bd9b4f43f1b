/*
 * Wraps one private SharedPreferences file for storing strings and ints and reading strings back.
 * Each save commits its edit at once, so the value can be read as soon as the call returns.
 */
package com.ralbenix.restaurant.Utils

import android.content.Context
import android.content.SharedPreferences

class SharPrefrence {
    val context :Context
    val sharedPref : SharedPreferences
    private var MODE = Context.MODE_PRIVATE
    private val PREFS_NAME = "kotlincodes"

    constructor(context: Context) {
        this.context = context
        // Every instance opens the same fixed file, so all instances share values.
        sharedPref = context.getSharedPreferences(PREFS_NAME, MODE)

    }
    fun saveString(KEY_NAME: String, string: String) {
        var editor : SharedPreferences.Editor = sharedPref.edit()
        editor.putString(KEY_NAME,string).commit()
    }

    fun saveIntger(KEY_NAME: String, i: Int) {
        var editor : SharedPreferences.Editor = sharedPref.edit()
        editor.putInt(KEY_NAME,i).commit()
    }

    fun getValueString(KEY_NAME: String): String? {
        // Returns null when the key was never saved.
        return sharedPref.getString(KEY_NAME,null)
    }

}

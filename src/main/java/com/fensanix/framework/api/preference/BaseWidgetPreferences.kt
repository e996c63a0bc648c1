/*
 * Keeps per-widget settings in one SharedPreferences file, using each widget id as a key to a JSON
 * string of that widget's values. Subclasses write with setValues and read with getValues, and
 * delete removes a widget's entry.
 */
package com.fensanix.framework.api.preference

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

open class BaseWidgetPreferences(
    val context: Context,
    val prefStore: String = context.packageName)
{
        protected val preferences: SharedPreferences by lazy {
            context.getSharedPreferences(prefStore, Context.MODE_PRIVATE)
        }

        /**
         * Every key in the store is treated as a widget id and parsed with toInt.
         */
        fun getWidgetIds() = ArrayList(preferences.all.keys.map { it.toInt() })

        /**
         * Any failure while building the JSON or writing it is swallowed, so the previous stored
         * value stays.
         */
        protected fun setValues(widgetId: Int, map: Map<String, Any?>) = try {
            val values = JSONObject()
            map.forEach { (k, v) -> values.put(k, v) }
            val data = values.toString()
            preferences.edit().putString(widgetId.toString(), data).apply()
        } catch (ignored: Exception) {
        }

        protected fun getValues(widgetId: Int): HashMap<String, in Any?> {
            // A missing entry and unparsable JSON both return an empty map.
            val json = preferences.getString(widgetId.toString(), null) ?: return hashMapOf()

            try {
                val values = JSONObject(json)
                return HashMap<String, Any?>().apply {
                    values.keys().forEach {
                        this[it] = values.get(it)
                    }
                }
            } catch (ignored: Exception) {
            }
            return hashMapOf()
        }

        /**
         * apply commits the removal in the background.
         */
        fun delete(widgetId: Int) = preferences.edit().remove(widgetId.toString()).apply()
}

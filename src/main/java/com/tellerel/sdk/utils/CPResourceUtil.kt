/*
 * Looks up Android resource ids by name and type at run time, so code can reach resources without
 * compile-time R references. Most methods call Resources.getIdentifier against the application
 * from DdxApplication.instance(), which returns 0 for an unknown name. The two styleable methods
 * read the generated R classes by reflection and return 0 or an empty array on any failure.
 */
package com.tellerel.sdk.utils

import android.content.Context
import com.tellerel.sdk.DdxApplication

object CPResourceUtil {

    /**
     * Unlike the other lookups, this one resolves against the given context's resources and
     * package rather than DdxApplication.instance().
     */
    fun getAnimId(context: Context, resName: String?): Int {
        return context.resources.getIdentifier(resName, "anim", context.packageName)
    }

    fun getArrayId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "array", DdxApplication.instance().packageName)
    }

    fun getColorId(paramString: String?): Int {
        return DdxApplication.instance().resources.getIdentifier(paramString, "color", DdxApplication.instance().packageName)
    }

    fun getDrawableId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "drawable", DdxApplication.instance().packageName)
    }

    fun getId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "id", DdxApplication.instance().packageName)
    }

    fun getLayoutId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "layout", DdxApplication.instance().packageName)
    }

    fun getMipMapId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "mipmap", DdxApplication.instance().packageName)
    }

    fun getStringId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "string", DdxApplication.instance().packageName)
    }

    fun getStyleId(paramString: String?): Int {

        return DdxApplication.instance().resources.getIdentifier(paramString, "style", DdxApplication.instance().packageName)
    }

    /**
     * Searches R's nested classes for one named styleable and returns the int field with exactly
     * this name, such as an attribute index like Foo_bar.
     */
    fun getStyleableFieldId(styleableName: String): Int {
        val name = DdxApplication.instance().packageName + ".R"
        try {
            var rClass = Class.forName(name)
            for (childClass in rClass.classes) {
                if (childClass.simpleName == "styleable") {
                    for (field in childClass.fields) {
                        if (field.name == styleableName) {
                            // If the matching field holds an int array, this cast throws, the
                            // catch absorbs it, and 0 is returned.
                            return field.get(null) as Int
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return 0
    }

    fun getStyleableIntArray(name: String): IntArray {

        try {
            // Loads the nested class directly by its binary name, where $ separates the inner
            // class from R.
            var cls = Class.forName(DdxApplication.instance().packageName + ".R\$styleable")
            for (field in cls.fields) {
                if (field.name == name) {
                    // Returns a styleable's attribute id array, the kind passed to
                    // obtainStyledAttributes; a missing class or field gives an empty array.
                    return field.get(null) as IntArray
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return IntArray(0)
    }

}

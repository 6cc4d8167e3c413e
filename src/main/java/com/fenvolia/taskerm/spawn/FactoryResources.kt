/*
 * Rewrites manifest XML text so each @xml/<key> reference named in a JSON list read from a raw
 * resource becomes an @raw/<name> reference, and builds command lists through FactoryCommands. The
 * JSON entries are matched by position to R.raw fields sorted by resource id. The matches are then
 * applied as plain string replacements, longest key first. Copy commands pick their command code
 * from an SDK-level check, file commands join each name onto a base directory, and a second raw
 * JSON supplies a file list.
 */
package com.fenvolia.taskerm.spawn

import android.content.Context
import com.fenvolia.taskerm.json.GsonHolder
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.MethodAnnotationScanner
import com.fenvolia.taskerm.util.consume
import com.fenvolia.taskerm.util.getResourceType
import com.fenvolia.taskerm.util.SdkVersion
import net.ixletro.android.taskerm.FactoryCommands
import net.ixletro.android.taskerm.R

class FactoryResources {
    companion object FactoryResourcesHelper {
        // Points the manifest's @xml references at the raw resource with the same sorted position
        @JvmStatic
        fun rewriteManifestXml(context: Context, manifestXml: String): String {
            val resources = MethodAnnotationScanner
                .getStaticFieldValues(R.xml::class.java)
                .map { XmlEntry(it.key, it.value as Int) }
                .sortedWith(
                    XmlEntryKeyComparator()
                )
            consume(resources)

            val resourceStrings = MethodAnnotationScanner
                .getStaticFieldValues(R.drawable::class.java)
                .map { DrawableEntry(it.key, getResourceType(context, it.value as Int)) }
                .sortedWith(
                    DrawableEntryKeyComparator()
                )
            consume(resourceStrings)

            // If the raw JSON can't be read, or Gson parses it to null, both lets yield null and
            // the elvis at the end returns manifestXml unchanged.
            val json = ContextUtils.readRawResource(context, R.raw.factoryxmlresources)
            return json?.let {
                val resourcesRaw = GsonHolder.get().fromJson(it, XmlEntries::class.java)
                resourcesRaw?.let {
                    // Pairs of (resource id, field name) in ascending id order; the JSON entry at
                    // index i takes the field with the i-th smallest id, so raliases must have at
                    // least as many items as the JSON list or raliases[index] throws
                    // IndexOutOfBoundsException.
                    val raliases = MethodAnnotationScanner
                        .getStaticFieldValues(R.raw::class.java)
                        .map { (it.value as Int) to it.key }
                        .sortedWith(
                            RawIdComparator()
                        )
                    // Replacements run longest key first so a short key can't rewrite part of a
                    // longer one: with keys a and ab, replacing @xml/a first would turn @xml/ab
                    // into @raw/<name>b. Each replace changes every occurrence of the reference in
                    // the text.
                    resourcesRaw.toTypedArray().mapIndexed { index, resource ->
                        val rRaw = raliases[index]
                        XmlValueMapping(
                            resource.key,
                            "raw",
                            rRaw.second
                        )
                    }.sortedByDescending { it.xmlKey.length }.fold(manifestXml) { acc, xmlValueMapping ->
                        acc.replace(
                            "@xml/${xmlValueMapping.xmlKey}",
                            "@${xmlValueMapping.newValueClass}/${xmlValueMapping.newValueKey}"
                        )
                    }
                }
            } ?: manifestXml
        }

        /**
         * Casts each element to XmlEntry, so sorting any other element type throws
         * ClassCastException; keys compare in natural String order.
         */
        private class XmlEntryKeyComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                return (o1 as XmlEntry).key compareTo (o2 as XmlEntry).key
            }
        }
        private class DrawableEntryKeyComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                return (o1 as DrawableEntry).key compareTo (o2 as DrawableEntry).key
            }
        }
        /**
         * Orders (id, name) pairs by id ascending; sortedWith is stable, so equal ids keep their
         * field order.
         */
        private class RawIdComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                return (o1 as Pair<Int, String>).first compareTo (o2 as Pair<Int, String>).first
            }
        }

        /**
         * With hasRootAccess true the 'c' command gets both source and destination; otherwise a
         * 'j' command gets only source and destination is not passed on.
         */
        @JvmStatic
        fun addCopyCommand(commands: List<String>, source: String, destination: String) {
            if (hasRootAccess()) {
                FactoryCommands.addCommand(commands, 'c', source, destination)
            } else {
                FactoryCommands.addCommand(commands, 'j', source)
            }
        }

        @JvmStatic
        fun hasRootAccess(): Boolean {
            // The result comes only from the SdkVersion API 36 check.
            return SdkVersion.checks.isApi36OrLater()
        }

        @JvmStatic
        fun addFileCommands(
            commands: ArrayList<String>,
            fakeResSrcDir: String,
            vararg filesOrDirs: String
        ) {
            // Adds one 'd' command per argument, in argument order, each path joined onto
            // fakeResSrcDir; with no arguments commands is left unchanged.
            filesOrDirs.forEach { fileOrDir ->
                FactoryCommands.addCommand(commands, 'd', FactoryCommands.joinPath(fakeResSrcDir, fileOrDir))
            }
        }

        @JvmStatic
        fun loadFileList(context: Context): ArrayList<String>? {
            return ContextUtils.readRawResource(context, R.raw.factoryfilelist)?.let {
                // Returns null when the raw resource can't be read; Gson fills a raw ArrayList, so
                // the cast does not check that elements are Strings, and JSON numbers would come
                // back as Double.
                GsonHolder.get().fromJson(it, ArrayList::class.java) as ArrayList<String>?
            }
        }
    }

}

/*
 * Small stateless helpers grouped as nested objects: URL query encoding, turning a SimpleResult
 * into a Single<Intent>, NetworkCapabilities and File wrappers, byte-to-hex formatting, accept-all
 * and not-disabled filters for variable holders, profiles and tasks, lookups from a code to a
 * category code, and an importance check. The objects don't call each other. NonImportantFilter
 * receives its category lookup as a function, which can be a map function of one of the lookup
 * objects.
 */
package com.fenvolia.taskerm.util

import android.content.Intent
import android.net.NetworkCapabilities
import io.reactivex.Single
import java.io.File
import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.EventSpecs
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.StateSpecs
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.VariableHolder

object ResourceStringsHelpers {

    object QueryParamEncoder {
        /**
         * Only the value is URL-encoded. The key is inserted as its toString, unchanged.
         */
        fun encodeEntry(entry: Pair<Any, Any>): String =
            String.format("%s=%s", entry.first, StringUtils.urlEncode(entry.second.toString()))
    }

    object ResultIntentMapper {
        /**
         * Gives the value only when the result reports success and is a TaskResult. The value is
         * cast to Intent before Single.just wraps it.
         */
        fun SimpleResult.toIntentSingle(): Single<Intent> =
            if (isSuccess && this is TaskResult<*, *>) Single.just(value() as Intent)
            else Single.error(RuntimeException("Couldn't get result"))
    }

    object ActivityResultIntentMapper {
        /**
         * Same rule as ResultIntentMapper, but the error text includes errorMessage().
         */
        fun SimpleResult.toIntentSingle(): Single<Intent> =
            if (isSuccess && this is TaskResult<*, *>) Single.just(value() as Intent)
            else Single.error(RuntimeException("Couldn't get result (error: ${errorMessage()}"))
    }

    object HasTransportPredicate {
        /**
         * The inner call resolves to the member function, because members take precedence over
         * extensions, so this only forwards.
         */
        fun NetworkCapabilities.hasTransport(transportType: Int) = hasTransport(transportType)
    }

    object HasCapabilityPredicate {
        fun NetworkCapabilities.hasCapability(capabilityType: Int) = this.hasCapability(capabilityType)
    }

    object ParentFileMapper {
        fun File.parentOf() = this.parentFile
    }

    object ByteHexFormatter {
        /**
         * Two uppercase hex digits. Negative bytes are formatted as unsigned, e.g. 10 gives "0A"
         * and -1 gives "FF".
         */
        fun toHex(b: Byte) = "%02X".format(b)
    }

    object AlwaysTrueVariableHolderFilter {
        fun accept(vh: VariableHolder) = true
    }

    object AcceptAllVariableHoldersFilter {
        fun accept(vh: VariableHolder) = true
    }

    object AlwaysTrueProfileFilter {
        fun accept(v: Profile) = true
    }

    object NotDisabledProfileFilter {
        fun isNotDisabled(v: Profile) = !v.isDisabled()
    }

    object AlwaysTrueTaskFilter {
        fun accept(v: Task) = true
    }

    object ActionCodeToSubtype {
        /**
         * Looks the category up in StateSpecs.
         */
        fun map(code: Int): Int = StateSpecs.getCategoryCode(code)
    }

    object ActionCategoryMapper {
        /**
         * Looks the category up in EventSpecs.
         */
        fun map(code: Int): Int = EventSpecs.getCategoryCode(code)
    }

    object ActionCatCodeMapper {
        /**
         * Looks the category up in ActionSpecs by action code.
         */
        fun map(code: Int): Int = ActionSpecs.getCatCodeByActionCode(code)
    }

    object NonImportantFilter {
        fun isImportant(
            code: Int,
            nonImportantCategories: Array<Int>,
            nonImportantCodes: Array<Int>,
            categoryGetter: (Int) -> Int
        ): Boolean {
            // The category is checked before the exact code. For example, a code whose category is
            // listed counts as unimportant even if the code itself is absent from
            // nonImportantCodes. With both arrays empty, every code is important.
            if (nonImportantCategories.contains(categoryGetter(code))) return false
            return !nonImportantCodes.contains(code)
        }
    }

}

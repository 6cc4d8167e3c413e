/*
 * Wraps a scanned android Tag as a Tasker output object with the variable prefix "nfc". It exposes
 * the tag's id, technology names, payload, presence and writability. Every tag operation goes
 * through techMap, which is built lazily once per instance.
 */
package com.fenvolia.taskerm.nfc

import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.nfc.tech.NfcBarcode
import android.nfc.tech.TagTechnology
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.rx.completableInBackground
import com.fenvolia.taskerm.util.MethodAnnotationScanner
import io.reactivex.Completable
import net.ixletro.android.taskerm.TaskerLog
import com.fenvolia.taskerm.util.toHexString
import com.fenvolia.taskerm.util.toHexStringWithColons

@TaskerOutputObject(varPrefix = "nfc")
class NFCTagTasker(val tag: Tag) {
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : TagTechnology> getTech(): T? = techMap[T::class.java as Class<TagTechnology>] as T?

    fun write(value: String?, type: NfcType = NfcType.Text): Completable = if (value.isNullOrEmpty()) {
        Completable.complete()
    } else completableInBackground {
        val ndef = getTech<Ndef>()
        if (ndef != null) {
            NfcTagUtilsKt.writeNdef(ndef, value, type)
            return@completableInBackground
        }
        val formatable = getTech<NdefFormatable>() ?: throw RuntimeException("Tag can't be written to")
        NfcTagUtilsKt.formatNdef(formatable, value, type)
    }

    fun getIdString() = toHexString(tag.id)
    fun getIdStringWithColons() = toHexStringWithColons(tag.id)
    fun getTechTypes() = techMap.keys.map {
        it.name
    }

    // every technology the tag supports, obtained through the technology class' static "get" method
    val techMap: HashMap<Class<TagTechnology>, TagTechnology> by lazy {
        // Technologies whose class or "get" call fails are logged and skipped, so the map can hold
        // fewer entries than techList.
        val map = HashMap<Class<TagTechnology>, TagTechnology>()
        for (techName in tag.techList) {
            try {
                @Suppress("UNCHECKED_CAST")
                val clazz = Class.forName(techName) as Class<TagTechnology>
                map[clazz] = MethodAnnotationScanner.findMethod(clazz, "get", "tech").invoke<TagTechnology>(tag)
            } catch (ex: Exception) {
                TaskerLog.error("NFC", "Couldn't get tech: $ex")
            }
        }
        map
    }

    val hasTextPayload
        get() = getTech<Ndef>()?.let {
            // True only for an Ndef tag that has a text record and no URI record.
            NfcTagUtilsKt.readNdefUri(it) == null && NfcTagUtilsKt.readNdefText(it) != null
        } ?: false

    val isPresent: Boolean
        get() = try {
            // Connects through whichever entry the HashMap yields first; an empty map or any
            // exception gives false.
            techMap.values.firstOrNull()?.let { NfcTagUtilsKt.withConnection(it) { true } }
        } catch (ex: Exception) {
            false
        } ?: false

    val isWritable
        get() = techMap.any {
            val tech = it.value
            tech is Ndef || tech is NdefFormatable
        }

    fun getPayload(): String? {
        // Returns at the first Ndef or NfcBarcode entry in HashMap order. An Ndef entry gives its
        // text record, or failing that its URI. A barcode's bytes are decoded with the platform
        // default charset.
        for (entry in techMap.entries) {
            val tech = entry.value
            when (tech) {
                is Ndef -> return NfcTagUtilsKt.readNdefText(tech) ?: NfcTagUtilsKt.readNdefUri(tech)?.toString()
                is NfcBarcode -> return String(tech.barcode)
            }
        }
        // Reached only when no Ndef or NfcBarcode technology is present.
        return null
    }
}

/** The tag scanned last, posted on the event bus when it changes; a null tag means no tag is present. */
class NfcTagHolder(val tag: NFCTagTasker?)

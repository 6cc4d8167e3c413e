/*
 * Shows a list of items in an AlertDialog and reports the outcome through a Single. run() maps
 * each item once to a DialogItem and keeps a list of indices into items, sorted by lowercase label
 * when sort is set. It gives the adapter a mutable copy of that list, which the filter box refills
 * from the full index list, so a tapped row always leads back to its position in items.
 * multipleChoice() shows the same items with check boxes in their given order. Both build the
 * dialog inside DialogRunner.runOnMain when subscribed, emit from their listeners and dismiss the
 * dialog when the subscription is disposed.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.fenvolia.taskerm.util.LiteralTextSource
import io.reactivex.Single

/**
 * A dialog that lists items and emits the one the user taps (or, with no item, the button that
 * closed it). Items are labelled by detailsGetter, sorted by label when sort is set, and can be
 * narrowed with a filter box when filterable is set. run() shows it in the activity.
 */
open class BaseListDialog<T>(
    val activity: Activity,
    val title: String,
    val items: List<T>,
    private val sort: Boolean = true,
    detailsGetter: ((T) -> DialogItem)? = defaultDetails(),
    onItemLongClick: ((T) -> Unit)? = null,
    private val noItemsText: String? = null,
    private val filterable: Boolean? = null,
    private val useHtml: Boolean? = null,
    private val theme: Int? = null,
    private val firstVisibleIndex: Int? = null,
    private val positiveText: LiteralTextSource? = null,
    private val negativeText: LiteralTextSource? = null,
    private val neutralText: LiteralTextSource? = null,
    longClickDisabled: Boolean? = null,
    private val cancelable: Boolean? = null,
    private val text: String? = null,
    private val onDismiss: (() -> Unit)? = null
) {
    /**
     * A null detailsGetter falls back to the shared string mapper; the factory is only called when
     * a dialog is built, so setItemFactory before subscribing changes the labels.
     */
    private var itemFactory: (T) -> DialogItem = detailsGetter ?: defaultDetails()
    /**
     * Read at long-press time, not at build time, so setOnItemLongClick also affects a dialog that
     * is already showing.
     */
    private var longClick: ((T) -> Unit)? = onItemLongClick
    /**
     * null counts as false, so long presses reach the listener unless this is switched on.
     */
    private var noLongClick: Boolean = longClickDisabled ?: false

    /** Title from a string resource, for callers that name the arguments they give. */
    constructor(
        activity: Activity,
        title: Int,
        items: List<T>,
        sort: Boolean = true,
        detailsGetter: (T) -> DialogItem = defaultDetails(),
        onItemLongClick: ((T) -> Unit)? = null,
        noItemsText: String? = null,
        filterable: Boolean? = null,
        useHtml: Boolean? = null,
        theme: Int? = null,
        firstVisibleIndex: Int? = null,
        positiveText: LiteralTextSource? = null,
        negativeText: LiteralTextSource? = null,
        neutralText: LiteralTextSource? = null,
        longClickDisabled: Boolean? = null,
        cancelable: Boolean? = null
    ) : this(
        activity, activity.getString(title), items, sort, detailsGetter, onItemLongClick, noItemsText, filterable, useHtml,
        theme, firstVisibleIndex, positiveText, negativeText, neutralText, longClickDisabled, cancelable, null, null
    )

    /** For Java callers: bit i of mask set means argument i takes its default. */
    constructor(
        activity: Activity, title: Int, items: List<T>, sort: Boolean, detailsGetter: ((T) -> DialogItem)?,
        onItemLongClick: ((T) -> Unit)?, noItemsText: String?, filterable: Boolean?, useHtml: Boolean?, theme: Int?,
        firstVisibleIndex: Int?, positiveText: LiteralTextSource?, negativeText: LiteralTextSource?,
        neutralText: LiteralTextSource?, longClickDisabled: Boolean?, cancelable: Boolean?, mask: Int, marker: Any?
    ) : this(
        activity, activity.getString(title), items, mask and 8 != 0 || sort,
        if (mask and 16 != 0 || detailsGetter == null) defaultDetails() else detailsGetter,
        onItemLongClick, noItemsText, filterable, useHtml, theme, firstVisibleIndex, positiveText, negativeText, neutralText,
        longClickDisabled, cancelable, null, null
    )

    /** For Java callers: bit i of mask set means argument i takes its default. */
    constructor(
        activity: Activity, title: String, items: List<T>, sort: Boolean, detailsGetter: ((T) -> DialogItem)?,
        onItemLongClick: ((T) -> Unit)?, noItemsText: String?, filterable: Boolean?, useHtml: Boolean?, theme: Int?,
        firstVisibleIndex: Int?, positiveText: LiteralTextSource?, negativeText: LiteralTextSource?,
        neutralText: LiteralTextSource?, longClickDisabled: Boolean?, cancelable: Boolean?, text: String?,
        onDismiss: (() -> Unit)?, mask: Int, marker: Any?
    ) : this(
        activity, title, items, mask and 8 != 0 || sort,
        if (mask and 16 != 0 || detailsGetter == null) defaultDetails() else detailsGetter,
        onItemLongClick, noItemsText, filterable, useHtml, theme, firstVisibleIndex, positiveText, negativeText, neutralText,
        longClickDisabled, cancelable, text, onDismiss
    )

    fun setItemFactory(factory: (T) -> DialogItem) {
        itemFactory = factory
    }

    fun setOnItemLongClick(listener: (T) -> Unit) {
        longClick = listener
    }

    fun setLongClickDisabled(disabled: Boolean) {
        noLongClick = disabled
    }

    /** Shows the list when subscribed; disposing closes it. */
    @Suppress("UNCHECKED_CAST")
    fun <R> run(): Single<DialogResult<R>> = Single.create { emitter ->
        DialogRunner.runOnMain {
            // Each item is mapped once per show; details shares the indexing of items, so
            // details[i] labels items[i].
            val details = items.map(itemFactory)
            // Sorting permutes indices, not items: labels "b", "A", "c" give order [1, 0, 2].
            // sortedBy is stable, so equal labels keep their original order.
            val order = if (sort) items.indices.sortedBy { details[it].label.lowercase() } else items.indices.toList()
            // ArrayAdapter works on the very list it is given, and clear() and addAll() change it,
            // so the adapter gets this copy while order stays the full list the filter draws from.
            val shown = order.toMutableList()
            val adapter = object : ArrayAdapter<Int>(activity, android.R.layout.simple_list_item_1, shown) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // simple_list_item_1 is a single TextView, so the inflated row can be cast and
                    // relabelled.
                    val view = super.getView(position, convertView, parent) as TextView
                    // Adapter entries are indices into items, so the row's label comes from
                    // details, never from the index itself.
                    val item = details[getItem(position)!!]
                    // useHtml is nullable; only true turns on HTML parsing, while null and false
                    // show the label as plain text.
                    view.text = if (useHtml == true) Html.fromHtml(item.label, Html.FROM_HTML_MODE_LEGACY) else item.label
                    // The icon may be a Drawable or a drawable resource id; any other value, null
                    // included, means no icon.
                    val icon = when (val it = item.icon) {
                        is Drawable -> it
                        is Int -> activity.getDrawable(it)
                        else -> null
                    }
                    // setCompoundDrawablesRelative draws with the drawable's own bounds, so they
                    // are set first: a square twice the line height, e.g. 40 by 40 px for a 20 px
                    // line.
                    icon?.setBounds(0, 0, view.lineHeight * 2, view.lineHeight * 2)
                    // Also called with a null icon, which clears an icon left on a recycled row.
                    view.setCompoundDrawablesRelative(icon, null, null, null)
                    view.compoundDrawablePadding = view.lineHeight / 2
                    return view
                }
            }
            val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            // 16 dp in pixels; at density 2.0 that is 32 px, used around the optional texts.
            val padding = (activity.resources.displayMetrics.density * 16).toInt()
            // The message above the list has no bottom padding, so it sits right on the filter box
            // or the list.
            if (text != null) layout.addView(TextView(activity).apply { setText(text); setPadding(padding, padding, padding, 0) })
            // Only true adds a filter box; null and false leave the list unfiltered.
            if (filterable == true) {
                layout.addView(EditText(activity).apply {
                    setHint(android.R.string.search_go)
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(s: Editable?) {
                            // Each change refills the shown rows from the full order, so deleting
                            // characters brings rows back and the sort is kept; an empty query
                            // matches every label.
                            val query = s?.toString().orEmpty()
                            adapter.clear()
                            // Matches anywhere in the raw label, ignoring case: "wi" keeps both
                            // "Wi-Fi" and "Swipe".
                            adapter.addAll(order.filter { details[it].label.contains(query, ignoreCase = true) })
                        }
                    })
                })
            }
            // Checks the unfiltered items, so this text appears only for an empty list, not when a
            // filter hides every row.
            if (items.isEmpty() && noItemsText != null) {
                layout.addView(TextView(activity).apply { setText(noItemsText); setPadding(padding, padding, padding, padding) })
            }
            val list = ListView(activity)
            list.adapter = adapter
            layout.addView(list)
            // A theme below 0x01000000, a negative value included, is replaced by 0, which leaves
            // the builder on the activity's default alert dialog theme.
            val builder = AlertDialog.Builder(activity, if (theme != null && theme >= 0x01000000) theme else 0)
                .setTitle(title)
                .setView(layout)
                .setCancelable(cancelable ?: true)
            // Makes one click listener per button code; button results carry no item or index,
            // which is how callers tell a button from a row tap.
            val buttonResult = { button: Int -> { _: android.content.DialogInterface, _: Int -> emitter.onSuccess(DialogResult<R>(null, null, DialogSettings(button))) } }
            // A button is added only when its text is given, so with no texts the list closes only
            // by a row tap, by disposal or, when cancelable, by cancelling.
            positiveText?.let { builder.setPositiveButton(it.value, buttonResult(DialogResult3.POSITIVE)) }
            negativeText?.let { builder.setNegativeButton(it.value, buttonResult(DialogResult3.NEGATIVE)) }
            neutralText?.let { builder.setNeutralButton(it.value, buttonResult(DialogResult3.NEUTRAL)) }
            // Every close passes through here, even after a button or row has already emitted; a
            // Single keeps only its first success, so this CANCEL counts only when nothing else
            // emitted.
            builder.setOnDismissListener {
                // Runs on every dismissal, including after a pick or a disposal.
                onDismiss?.invoke()
                emitter.onSuccess(DialogResult<R>(null, null, DialogSettings(DialogResult3.CANCEL)))
            }
            val dialog = builder.create()
            list.setOnItemClickListener { _, _, position, _ ->
                val index = adapter.getItem(position)!!
                // index is the position in items, not the row position, so a pick from a filtered
                // or sorted list still returns the right item; the cast to R is unchecked and
                // relies on R matching T.
                emitter.onSuccess(DialogResult(items[index] as R, index, DialogSettings(DialogResult3.POSITIVE)))
                // Dismissed after emitting, so the CANCEL from the dismiss listener comes second
                // and is dropped.
                dialog.dismiss()
            }
            list.setOnItemLongClickListener { _, _, position, _ ->
                val listener = longClick
                // Returning false leaves the long press unhandled by this list.
                if (noLongClick || listener == null) return@setOnItemLongClickListener false
                listener(items[adapter.getItem(position)!!])
                true
            }
            // Disposal may happen on any thread, so the dismissal is posted to the main thread.
            emitter.setCancellable { DialogRunner.runOnMain { dialog.dismiss() } }
            dialog.show()
            // Runs after show(). firstVisibleIndex is an index into items, and indexOf finds its
            // row in shown: with order [2, 0, 1], index 0 is row 1. An index that isn't listed
            // gives -1, which is raised to 0, the top.
            firstVisibleIndex?.let { first -> list.setSelection(shown.indexOf(first).coerceAtLeast(0)) }
        }
    }

    /**
     * Shows the items with check boxes (checked as their DialogItem says) and emits the checked
     * ones, in list order, with the button that closed the dialog.
     */
    fun multipleChoice(): Single<MultipleSelectionResult<T>> = Single.create { emitter ->
        DialogRunner.runOnMain {
            // Items appear in their given order; sort and filterable play no part here.
            val details = items.map(itemFactory)
            // Starts from each DialogItem's checked state; the toggle listener writes into this
            // array, so it always holds the current checks.
            val checked = BooleanArray(items.size) { details[it].isChecked }
            val labels = details.map { if (useHtml == true) Html.fromHtml(it.label, Html.FROM_HTML_MODE_LEGACY) else it.label }
            // Built at click time from the current checks, in list order: checks [true, false,
            // true] give items 0 and 2 with indices [0, 2].
            val result = { button: Int ->
                val picked = items.indices.filter { checked[it] }
                MultipleSelectionResult(picked.map { items[it] }, picked, DialogSettings(button))
            }
            // Every button, negative and neutral too, emits the current checks; callers decide
            // from the button whether to use them.
            val onButton = { button: Int -> { _: android.content.DialogInterface, _: Int -> emitter.onSuccess(result(button)) } }
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(cancelable ?: true)
                .setMultiChoiceItems(labels.toTypedArray<CharSequence>(), checked) { _, which, isChecked -> checked[which] = isChecked }
            positiveText?.let { builder.setPositiveButton(it.value, onButton(DialogResult3.POSITIVE)) }
            negativeText?.let { builder.setNegativeButton(it.value, onButton(DialogResult3.NEGATIVE)) }
            neutralText?.let { builder.setNeutralButton(it.value, onButton(DialogResult3.NEUTRAL)) }
            // A close without a button emits CANCEL with empty lists; after a button click it is
            // dropped, because the Single already has its value.
            builder.setOnDismissListener {
                onDismiss?.invoke()
                emitter.onSuccess(MultipleSelectionResult(emptyList(), emptyList(), DialogSettings(DialogResult3.CANCEL)))
            }
            val dialog = builder.create()
            // Disposal may come from any thread, so dismissal is posted to the main thread.
            emitter.setCancellable { DialogRunner.runOnMain { dialog.dismiss() } }
            dialog.show()
        }
    }

    companion object {
        /**
         * Generic types are erased at run time, so this unchecked cast of the shared
         * StringDetailsMapper instance never fails by itself; the mapper is handed items of
         * whatever type T is.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> defaultDetails(): (T) -> DialogItem = StringDetailsMapper.instance as (T) -> DialogItem
    }
}

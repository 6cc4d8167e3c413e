package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import com.fenvolia.taskerm.helper.ActionEntryBase
import com.fenvolia.taskerm.util.LiteralTextSource
import io.reactivex.Single
import net.ixletro.android.taskerm.R

/** A list of entries to pick one from, titled by a string resource; allowCancel lets the user close it without a pick. */
class DialogArgsList<T : ActionEntryBase>(val activity: Activity, val title: Int, val items: List<T>, val allowCancel: Boolean)

/** A message with two buttons, all texts but the message from string resources. */
class DialogArgsButtons(val activity: Activity, val title: Int, val text: String, val positive: Int, val negative: Int)

/** A sensor the user picked; sensorString is what an argument stores for it. */
class PickedSensor(val sensor: Sensor) {
    val sensorString: String
        get() = sensor.name
}

/** The entry the user picks; fails when the list is closed without a pick. */
fun <T : ActionEntryBase> dialogList(args: DialogArgsList<T>): Single<T> =
    BaseListDialog(
        args.activity, args.activity.getString(args.title), args.items, sort = false,
        detailsGetter = { entry: T -> DialogItem(entry.label) }, cancelable = args.allowCancel
    ).run<T>().map { result -> result.item ?: throw RuntimeException("Nothing selected") }

fun dialogButtons(args: DialogArgsButtons): Single<DialogResult3> {
    val activity = args.activity
    return TextBoxDialog(
        activity, activity.getString(args.title), args.text, null,
        activity.getString(args.positive), activity.getString(args.negative), null, false, 0, null
    ).show()
}

/** Shows a text resource with an OK button. */
fun dialogInfo(activity: Activity, text: Int): Single<DialogResult3> = DialogHelper.dialogInfo(activity, null, text)

/** Shows text with OK and, when learnMore is given, a learn-more button (the negative one). */
fun dialogInfoWithButton(activity: Activity, title: String, text: String, learnMore: LiteralTextSource?): Single<DialogResult3> =
    TextBoxDialog(
        activity, title, text, null, activity.getString(android.R.string.ok), learnMore?.value, null, false, 0, null
    ).show()

/** One of the device's sensors; fails when none is picked. */
fun dialogPickSensor(activity: Activity): Single<PickedSensor> = Single.defer {
    val sensorManager = activity.getSystemService(SensorManager::class.java)
    val sensors = sensorManager?.getSensorList(Sensor.TYPE_ALL) ?: emptyList()
    BaseListDialog(activity, activity.getString(R.string.dlg_pick_sensor), sensors, detailsGetter = { sensor: Sensor -> SensorNameMapper.INSTANCE.toDialogItem(sensor) })
        .run<Sensor>().map { result -> PickedSensor(result.item ?: throw RuntimeException("Nothing selected")) }
}

/*
 * Loads car Bluetooth records and keeps a driving-mode auto-reply selected for a manager screen.
 * Every data call runs on Dispatchers.IO inside viewModelScope, so the work stops when the
 * ViewModel is cleared. The list and the selected reply are published through LiveData with
 * postValue, since they arrive off the main thread. A delete instead reports its outcome through
 * callbacks that run on the main dispatcher.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.entity.AutoReplyBody
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity

class CarBluetoothManagerViewModel : ViewModel() {

    private val _allCarBluetooth = MutableLiveData<List<CarBluetoothEntity>>()

    val allCarBluetooth: LiveData<List<CarBluetoothEntity>> = _allCarBluetooth

    private val _autoReply = MutableLiveData<AutoReply>()

    val autoReply: LiveData<AutoReply> = _autoReply

    fun requestAllCarBluetooth(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val carBluetoothList = CarBluetoothDao.getCarBluetoothList(context)
            // postValue is used because this runs on an IO thread; if several posts land before
            // the main thread handles them, only the last is delivered.
            _allCarBluetooth.postValue(carBluetoothList)
        }
    }

    fun requestDeleteCarBluetooth(
        context: Context,
        id: Long,
        successAction: () -> Unit,
        failedAction: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The number of removed rows decides the outcome, so zero rows, as for an id that no
            // longer exists, leads to failedAction.
            val count = CarBluetoothDao.deleteCarBluetooth(context, id)
            // Both callbacks run on Main, so callers may touch views from them.
            withContext(Dispatchers.Main) {
                if (count > 0) {
                    successAction.invoke()
                } else {
                    failedAction.invoke()
                }
            }
        }
    }

    /**
     * Ensures that one driving-mode reply is selected and published. Example: with a stored id of
     * 7 and replies 3 and 7, reply 7 is published; with a stored id of 9 and the same list, the
     * setting is rewritten to 3 and reply 3 is published; if the list is still empty after
     * seeding, null is published.
     */
    fun requestSelectedDivingModelMessage(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {

            val drivingModeMessageList = DataSource.getAutoRepliesAsListByType(
                context, "driving"
            ).toMutableList()

            // seed the default driving messages when none exist yet
            if (drivingModeMessageList.isEmpty()) {
                // A seeded reply is added to the list only when its insert succeeded, so a failed
                // insert is skipped and the remaining templates are still tried.
                insertSystemDrivingModeMessage(context, R.string.auto_reply_mode_drive_message_1)
                    ?.apply { drivingModeMessageList.add(this) }
                insertSystemDrivingModeMessage(context, R.string.auto_reply_mode_drive_message_2)
                    ?.apply { drivingModeMessageList.add(this) }
                insertSystemDrivingModeMessage(context, R.string.auto_reply_mode_drive_message_3)
                    ?.apply { drivingModeMessageList.add(this) }
            }

            var selectAutoReply: AutoReply? = null
            if (drivingModeMessageList.isNotEmpty()) {
                for (autoReply in drivingModeMessageList) {
                    if (autoReply.id == Settings.autoReplyModeDriveMessageId) {
                        selectAutoReply = autoReply
                        break
                    }
                }

                // No reply matched the stored id, so the first reply becomes the selection and its
                // id is saved for later calls.
                if (selectAutoReply == null) {
                    Settings.setValue(
                        context, "auto_reply_mode_drive_message_id",
                        drivingModeMessageList[0].id
                    )
                    selectAutoReply = drivingModeMessageList[0]
                }
            }
            _autoReply.postValue(selectAutoReply)
        }
    }

    /**
     * Builds a driving-type reply from a string resource and inserts it. A result of -1 from the
     * insert yields null, which the caller treats as nothing to add.
     */
    private fun insertSystemDrivingModeMessage(context: Context, templateResId: Int): AutoReply? {
        val autoReplyBody = AutoReplyBody(
            0L, "driving",
            "", context.getString(templateResId)
        )
        val autoReply = AutoReply(autoReplyBody)
        val id = DataSource.insertAutoReply(context, autoReply, false)
        if (id != -1L) {
            return autoReply
        }
        return null
    }

}

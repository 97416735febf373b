/*
 * Maps one remembered car Bluetooth device between the car_bluetooth table and an object.
 * fillFromCursor copies the cursor's current row into the four fields, and CREATE defines the
 * table.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor

/** A car's Bluetooth device that switches on driving mode (table car_bluetooth). */
class CarBluetoothEntity {
    var id: Long = 0
    var name: String? = null
    var address: String? = null
    var updatedTime: Long = 0

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME))
        address = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ADDRESS))
        updatedTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATED_TIME))
    }

    companion object {
        const val TABLE = "car_bluetooth"
        const val COLUMN_ID = "_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_ADDRESS = "address"
        const val COLUMN_UPDATED_TIME = "updated_time"

        /**
         * Because address is not null and unique, each device address can have at most one row,
         * and inserting the same address again raises a constraint conflict. updated_time falls
         * back to 0 when an insert leaves it out.
         */
        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, $COLUMN_NAME text, " +
            "$COLUMN_ADDRESS text not null unique, $COLUMN_UPDATED_TIME integer not null default 0)"
    }
}

/*
 * Stores and reads car Bluetooth devices in the car_bluetooth table, where each row has a
 * generated _id, a name, an address and an updated_time. Lookups by address or _id, updates,
 * deletes and the full list all call DataSource.database, and if that first attempt throws any
 * exception they call DataSource.ensureActionable and retry once, so a second failure reaches the
 * caller. Insert and the existence check have no retry. Readers build CarBluetoothEntity objects
 * through fillFromCursor and close their cursors with closeSilent.
 */
package xyz.fenvaria.messenger.shared.data.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.util.Log

import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity
import xyz.fenvaria.messenger.shared.util.closeSilent

object CarBluetoothDao {

    private const val TAG = "CarBluetoothDao"

    /**
     * Returns the new row id, or -1 when the address is already stored or the insert throws
     * SQLiteConstraintException, which is logged. Any other exception from the insert reaches the
     * caller.
     */
    fun insertCarBluetooth(context: Context, name: String, address: String): Long {
        if (checkCarBluetoothIsExist(context, address)) {
            return -1L
        }
        return ContentValues(4).apply {
            // The row id comes from DataSource.generateId rather than from the table.
            put("_id", DataSource.generateId())
            put("name", name)
            put("address", address)
            // getCarBluetoothList sorts on this timestamp, so a new device lists first.
            put("updated_time", System.currentTimeMillis())
        }.let {
            try {
                DataSource.database(context).insert("car_bluetooth", null, it)
            } catch (e: SQLiteConstraintException) {
                Log.e(TAG, "insertCarBluetooth error: ${e.message}")
                -1L
            }
        }
    }

    /**
     * use closes the cursor even though the result is returned from inside the block. COUNT(*)
     * yields one row, so a missing row simply reads as false.
     */
    fun checkCarBluetoothIsExist(context: Context, address: String): Boolean {
        DataSource.database(context).rawQuery(
            "SELECT COUNT(*) FROM car_bluetooth WHERE address = ?",
            arrayOf(address)
        ).use { cursor ->
            return if (!cursor.moveToFirst()) {
                false
            } else {
                cursor.getInt(0) > 0
            }
        }
    }

    /**
     * Returns the first row whose address matches, or null when none does. If several rows share
     * an address, which one comes first is not fixed by the query.
     */
    fun getCarBluetoothByAddress(context: Context, address: String): CarBluetoothEntity? {
        val cursor = try {
            DataSource.database(context).query(
                "car_bluetooth",
                null,
                "address=?",
                arrayOf(address),
                null,
                null,
                null
            )
        } catch (e: Exception) {
            DataSource.ensureActionable(context)
            DataSource.database(context).query(
                "car_bluetooth",
                null,
                "address=?",
                arrayOf(address),
                null,
                null,
                null
            )
        }

        // The entity is filled before the cursor is closed on either branch.
        return if (cursor.moveToFirst()) {
            CarBluetoothEntity().apply { fillFromCursor(cursor) }.also { cursor.closeSilent() }
        } else {
            cursor.closeSilent()
            null
        }
    }

    /**
     * Same lookup as getCarBluetoothByAddress, matching on _id given as a string.
     */
    fun getCarBluetoothById(context: Context, id: Long): CarBluetoothEntity? {
        val cursor = try {
            DataSource.database(context).query(
                "car_bluetooth",
                null,
                "_id=?",
                arrayOf(id.toString()),
                null,
                null,
                null
            )
        } catch (e: Exception) {
            DataSource.ensureActionable(context)
            DataSource.database(context).query(
                "car_bluetooth",
                null,
                "_id=?",
                arrayOf(id.toString()),
                null,
                null,
                null
            )
        }
        return if (cursor.moveToFirst()) {
            CarBluetoothEntity().apply { fillFromCursor(cursor) }.also { cursor.closeSilent() }
        } else {
            cursor.closeSilent()
            null
        }
    }

    /**
     * Writes all four columns back, keyed by the entity's id. updated_time is taken from the
     * entity unchanged, so the list order only moves if the caller sets it. Returns the number of
     * rows changed, 0 if the id is absent.
     */
    fun updateCarBluetooth(context: Context, carBluetooth: CarBluetoothEntity): Int {
        val values = ContentValues(4)
        values.put("_id", carBluetooth.id)
        values.put("name", carBluetooth.name)
        values.put("address", carBluetooth.address)
        values.put("updated_time", carBluetooth.updatedTime)

        return try {
            DataSource.database(context).update(
                "car_bluetooth",
                values,
                "_id=?",
                arrayOf("${carBluetooth.id}")
            )
        } catch (e: Exception) {
            DataSource.ensureActionable(context)
            DataSource.database(context).update(
                "car_bluetooth",
                values,
                "_id=?",
                arrayOf("${carBluetooth.id}")
            )
        }
    }

    /**
     * Returns the number of rows removed, 0 when no row has this id.
     */
    fun deleteCarBluetooth(context: Context, id: Long): Int {
        return try {
            DataSource.database(context).delete(
                "car_bluetooth",
                "_id=?",
                arrayOf(id.toString())
            )
        } catch (e: Exception) {
            DataSource.ensureActionable(context)
            DataSource.database(context).delete(
                "car_bluetooth",
                "_id=?",
                arrayOf(id.toString())
            )
        }
    }

    /**
     * Returns every row, newest updated_time first; an empty table gives an empty list.
     */
    fun getCarBluetoothList(context: Context): MutableList<CarBluetoothEntity> {
        val list = mutableListOf<CarBluetoothEntity>()
        val cursor = try {
            DataSource.database(context).query(
                "car_bluetooth",
                null,
                null,
                null,
                null,
                null,
                "updated_time desc"
            )
        } catch (e: Exception) {
            DataSource.ensureActionable(context)
            DataSource.database(context).query(
                "car_bluetooth",
                null,
                null,
                null,
                null,
                null,
                "updated_time desc"
            )
        }
        // moveToNext starts before the first row, so every row is read once.
        while (cursor?.moveToNext() == true) {
            list.add(CarBluetoothEntity().apply { fillFromCursor(cursor) })
        }
        cursor.closeSilent()
        return list
    }
}

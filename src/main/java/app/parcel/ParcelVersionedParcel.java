/*
 * Implements VersionedParcel over an Android Parcel, framing each field as an int size, an int
 * field id and then its data. On write, setOutputField opens a field with a placeholder size and
 * remembers where its header starts, and closeField later patches that size. On read, readField
 * walks the headers from mReadPosition toward mEnd until it finds the id. createSubParcel gives
 * nested objects a child bounded by the current field. Plain values pass straight through to the
 * Parcel, so they must be read in the order they were written.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Id of the last header readField read; -1 until the first header is read.
     */
    public int mCurrentField;
    /**
     * Exclusive end of this instance's region; readField stops scanning once mReadPosition reaches
     * it.
     */
    public final int mEnd;
    public final Parcel mParcel;
    /**
     * Parcel position of the next header to read, advanced by each field's size.
     */
    public int mReadPosition;
    public final String mReadWritePrefix;
    public final int mStart;
    /**
     * Maps a field id to the parcel position of its header so closeField can return there; a
     * repeated id overwrites the earlier entry.
     */
    public final SparseIntArray mPositionLookup = new SparseIntArray();
    /**
     * -1 means no field is open, so closeField() does nothing until setOutputField() has run once.
     */
    public int mWriteFieldIdOffset = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty prefix and
        // fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    /**
     * start and end bound the region this instance reads. The three maps go to VersionedParcel as
     * its caches, which lets sub-parcels share them.
     */
    public ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> methodMap, ArrayMap<String, Method> otherMethodMap, ArrayMap<String, Class> classMap) {
        super(methodMap, otherMethodMap, classMap);
        this.mCurrentField = -1;
        this.mParcel = parcel;
        this.mStart = start;
        this.mEnd = end;
        this.mReadPosition = this.mStart;
        this.mReadWritePrefix = prefix;
    }

    // Writes the size of the field that is currently open into its header.
    @Override
    public void closeField() {
        int writeFieldIdOffset = this.mWriteFieldIdOffset;
        if (writeFieldIdOffset >= 0) {
            // The size counts from the header start, so it includes the 8 header bytes. A field
            // opened at 100 that holds one int ends at 112 and gets size 12.
            int fieldStart = this.mPositionLookup.get(writeFieldIdOffset);
            int dataPosition = this.mParcel.dataPosition();
            // Goes back to the size placeholder written by setOutputField(), overwrites it, and then returns to
            // the end so later writes follow the field.
            this.mParcel.setDataPosition(fieldStart);
            this.mParcel.writeInt(dataPosition - fieldStart);
            this.mParcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // The child reads from the current position. Its end is the end of the field just found by
        // readField(), or mEnd if no field has been read yet.
        return new ParcelVersionedParcel(this.mParcel, this.mParcel.dataPosition(), this.mReadPosition == this.mStart ? this.mEnd : this.mReadPosition, android.support.v4.media.b.g(new StringBuilder(), this.mReadWritePrefix, "  "), this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero int counts as true; writeBoolean writes 1 or 0.
        return this.mParcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        // A length of -1 marks a null array, matching writeByteArray(); any negative length returns null.
        int len = this.mParcel.readInt();
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        this.mParcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        // Reads the framework CharSequence format that writeCharSequence produces through
        // TextUtils.writeToParcel.
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.mParcel);
    }

    // Skips forward through the field headers until the requested field is reached.
    @Override
    public boolean readField(int field) {
        // Example: headers at 0 (size 12, id 1) and at 12 (size 16, id 2). readField(2) from the
        // start reads id 1 and moves to 12, then reads id 2 and moves to 28. It then returns true
        // with the data position just after id 2's header.
        while (true) {
            int readPosition = this.mReadPosition;
            int end = this.mEnd;
            // At the region end only the last header read can still match; nothing further is
            // scanned.
            if (readPosition >= end) {
                return this.mCurrentField == field;
            }
            if (this.mCurrentField == field) {
                return true;
            }
            // Ids are compared as decimal strings, so the scan gives up once the current id sorts
            // after the requested one; 9 sorts after 10, while 2 sorts before it.
            if (String.valueOf(this.mCurrentField).compareTo(String.valueOf(field)) > 0) {
                return false;
            }
            // The seek is needed because reading a field's data moved the parcel position away
            // from the next header.
            this.mParcel.setDataPosition(this.mReadPosition);
            int size = this.mParcel.readInt();
            this.mCurrentField = this.mParcel.readInt();
            this.mReadPosition += size;
        }
    }

    @Override
    public int readInt() {
        return this.mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's class loader to find the Parcelable's creator.
        return this.mParcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.mParcel.readString();
    }

    @Override
    public void setOutputField(int field) {
        // Opening a field first closes the previous one, so callers need no closeField between
        // fields; only the last field still needs an explicit closeField to get its size.
        closeField();
        this.mWriteFieldIdOffset = field;
        this.mPositionLookup.put(field, this.mParcel.dataPosition());
        // Placeholder for the size; closeField() patches it when the field closes.
        this.mParcel.writeInt(0);
        this.mParcel.writeInt(field);
    }

    @Override
    public void writeBoolean(boolean value) {
        this.mParcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.mParcel.writeInt(bytes.length);
            this.mParcel.writeByteArray(bytes);
            return;
        }
        this.mParcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence text) {
        TextUtils.writeToParcel(text, this.mParcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.mParcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String val) {
        this.mParcel.writeString(val);
    }

    // The remaining value types are written and read straight through the parcel.
    @Override
    public void writeByteArray(byte[] bytes, int offset, int len) {
        // Writes len rather than the array length, so a reader gets only the slice that starts at
        // offset.
        if (bytes != null) {
            this.mParcel.writeInt(len);
            this.mParcel.writeByteArray(bytes, offset, len);
            return;
        }
        this.mParcel.writeInt(-1);
    }

    @Override
    public void writeLong(long value) {
        this.mParcel.writeLong(value);
    }

    @Override
    public void writeFloat(float value) {
        this.mParcel.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        this.mParcel.writeDouble(value);
    }

    @Override
    public void writeStrongBinder(IBinder binder) {
        this.mParcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(IInterface iface) {
        this.mParcel.writeStrongInterface(iface);
    }

    @Override
    public void writeBundle(Bundle bundle) {
        this.mParcel.writeBundle(bundle);
    }

    @Override
    public long readLong() {
        return this.mParcel.readLong();
    }

    @Override
    public float readFloat() {
        return this.mParcel.readFloat();
    }

    @Override
    public double readDouble() {
        return this.mParcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return this.mParcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        // Uses the runtime class's loader, which for a subclass can differ from the one
        // readParcelable uses.
        return this.mParcel.readBundle(getClass().getClassLoader());
    }
}

/*
 * Gives one set of write and read calls over three backing stores, chosen by the overloads of get:
 * a Parcel, which both writes and reads; a DataOutput, which only writes; and a DataInput, which
 * only reads. Subclasses supply the primitives, and the base class builds optional values, nested
 * StreamParcelables, lists and Long-keyed maps on top of them. Nothing is tagged with its type, so
 * a reader must make the same read calls, in the same order, as the writer made write calls.
 * Stream IOExceptions surface as IllegalStateException, and calling the wrong direction on a
 * stream serializer throws UnsupportedOperationException.
 */
package com.vk.core.serialize;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads values in one order, over a Parcel or over a DataOutput/DataInput pair
 * (StreamParcelableBuffer). A StreamParcelable writes itself with serializeTo and is read back by
 * the Creator in its CREATOR field. Nullable values carry a presence flag before them.
 */
public abstract class Serializer {

    /**
     * An object that writes its fields to a Serializer; its class holds a static CREATOR. It is a
     * Parcelable too: it goes into a Parcel through the same serializeTo.
     */
    public interface StreamParcelable extends Parcelable {
        /**
         * Must write the fields in exactly the order the class's Creator reads them in
         * createFromSerializer.
         */
        void serializeTo(Serializer s);

        @Override
        default int describeContents() {
            return 0;
        }

        @Override
        default void writeToParcel(Parcel dest, int flags) {
            // Wraps the Parcel so that the Parcel form and the stream form share serializeTo; the
            // flags are not passed on.
            serializeTo(Serializer.get(dest));
        }
    }

    /** Reads a StreamParcelable back in the order serializeTo wrote it; also a Parcelable.Creator. */
    public interface Creator<T> extends Parcelable.Creator<T> {
        T createFromSerializer(Serializer s);

        @Override
        default T createFromParcel(Parcel source) {
            // Reads from the Parcel's current position, in the order serializeTo wrote.
            return createFromSerializer(Serializer.get(source));
        }
    }

    /** A StreamParcelable that is also Parcelable, through the same serializeTo. */
    public abstract static class StreamParcelableAdapter implements StreamParcelable, Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Behaves as the StreamParcelable defaults do, but as concrete overrides that
            // subclasses inherit.
            serializeTo(Serializer.get(dest));
        }
    }

    public static Serializer get(Parcel parcel) {
        // Each call makes a new wrapper with no position of its own, so reads and writes continue
        // at the Parcel's data position.
        return new ParcelSerializer(parcel);
    }

    public static Serializer get(DataInput input) {
        // Gives a read-only serializer: each of its write methods throws
        // UnsupportedOperationException.
        return new DataInputSerializer(input);
    }

    public static Serializer get(DataOutput output) {
        // Gives a write-only serializer: each of its read methods throws
        // UnsupportedOperationException.
        return new DataOutputSerializer(output);
    }

    // The primitives each backing store provides.

    public abstract void writeInt(int value);

    public abstract int readInt();

    public abstract void writeLong(long value);

    public abstract long readLong();





    public abstract void writeBoolean(boolean value);

    public abstract boolean readBoolean();

    public abstract void writeString(String value);

    public abstract String readString();

    public abstract void writeParcelable(Parcelable value);

    public abstract <T extends Parcelable> T readParcelable(ClassLoader classLoader);

    public abstract void writeSerializable(Serializable value);

    public abstract Serializable readSerializable();

    // What is built on them.

    public void writeIntOpt(Integer value) {
        // The flag goes first so that readIntOpt can tell whether a value follows; null writes
        // only the flag.
        writeBoolean(value != null);
        if (value != null) writeInt(value);
    }

    public Integer readIntOpt() {
        return readBoolean() ? readInt() : null;
    }

    /** For a value that was written non-null: a null read back means the stream is broken. */
    public String readStringNotNull() {
        // requireNonNull throws NullPointerException when the string read back is null.
        return java.util.Objects.requireNonNull(readString());
    }

    public <T extends Parcelable> T readParcelableNotNull() {
        // Finds the Parcelable's class through the loader that loaded Serializer.
        return java.util.Objects.requireNonNull(readParcelable(Serializer.class.getClassLoader()));
    }

    public void writeLongOpt(Long value) {
        writeBoolean(value != null);
        if (value != null) writeLong(value);
    }

    public Long readLongOpt() {
        return readBoolean() ? readLong() : null;
    }

    /** Writes the class name, then the object's own fields; null writes a null name. */
    public void writeStreamParcelable(StreamParcelable value) {
        // The null name is the marker that readStreamParcelable checks before it looks for any
        // class.
        if (value == null) {
            writeString(null);
            return;
        }
        // The fully qualified name lets the reader find the class and its CREATOR without knowing
        // the type in advance.
        writeString(value.getClass().getName());
        value.serializeTo(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends StreamParcelable> T readStreamParcelable(ClassLoader classLoader) {
        String className = readString();
        if (className == null) return null;
        try {
            // Passing true initialises the class, running its static initialisers, which include
            // the one that assigns CREATOR.
            Class<?> clazz = Class.forName(className, true, classLoader);
            // getField finds only public fields, so CREATOR must be public, and field.get(null)
            // reads it as a static field.
            Field field = clazz.getField("CREATOR");
            // A CREATOR that is not a Serializer.Creator fails here with ClassCastException.
            Creator<T> creator = (Creator<T>) field.get(null);
            return creator.createFromSerializer(this);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing CREATOR field or an inaccessible field all end up here as
            // IllegalStateException.
            throw new IllegalStateException("No CREATOR for " + className, e);
        }
    }

    /** The size (-1 for null), then each item. */
    public <T extends Parcelable> void writeParcelableList(List<T> list) {
        if (list == null) {
            // -1 marks null, so a reader can tell a null list from an empty one, which writes 0.
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        // Each item goes through writeParcelable, so the backing store decides its form; a null
        // item is handed on as null.
        for (T item : list) writeParcelable(item);
    }

    public <T extends Parcelable> ArrayList<T> readParcelableList(ClassLoader classLoader) {
        int size = readInt();
        // Any negative size reads as null, not only -1.
        if (size < 0) return null;
        // The list is presized to the count read; for example, a size of 3 gives a capacity of 3
        // and three readParcelable calls.
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(readParcelable(classLoader));
        return list;
    }

    /** The size (-1 for null), then each key and value. */
    public <T extends Parcelable> void writeLongParcelableMap(Map<Long, T> map) {
        if (map == null) {
            writeInt(-1);
            return;
        }
        writeInt(map.size());
        // Entries go out in the map's iteration order; the reader puts them into a HashMap, so
        // that order is not kept.
        for (Map.Entry<Long, T> entry : map.entrySet()) {
            // Unboxing the key means a null key throws NullPointerException.
            writeLong(entry.getKey());
            writeParcelable(entry.getValue());
        }
    }

    public <T extends Parcelable> HashMap<Long, T> readLongParcelableMap() {
        int size = readInt();
        if (size < 0) return null;
        HashMap<Long, T> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            long key = readLong();
            // The key is read before the value, matching the write order. Values load through
            // Serializer's own class loader, since this method takes no loader.
            map.put(key, readParcelable(Serializer.class.getClassLoader()));
        }
        return map;
    }

    /**
     * Passes each primitive straight to the Parcel, which owns the position, so several wrappers
     * over one Parcel share that position.
     */
    private static final class ParcelSerializer extends Serializer {
        private final Parcel parcel;

        ParcelSerializer(Parcel parcel) {
            this.parcel = parcel;
        }

        @Override public void writeInt(int value) { parcel.writeInt(value); }
        @Override public int readInt() { return parcel.readInt(); }
        @Override public void writeLong(long value) { parcel.writeLong(value); }
        @Override public long readLong() { return parcel.readLong(); }
        /**
         * A boolean travels as an int, 1 or 0, and readBoolean treats any non-zero int as true.
         */
        @Override public void writeBoolean(boolean value) { parcel.writeInt(value ? 1 : 0); }
        @Override public boolean readBoolean() { return parcel.readInt() != 0; }
        @Override public void writeString(String value) { parcel.writeString(value); }
        @Override public String readString() { return parcel.readString(); }
        @Override public void writeParcelable(Parcelable value) { parcel.writeParcelable(value, 0); }

        @Override
        public <T extends Parcelable> T readParcelable(ClassLoader classLoader) {
            return parcel.readParcelable(classLoader);
        }

        @Override public void writeSerializable(Serializable value) { parcel.writeSerializable(value); }
        @Override public Serializable readSerializable() { return parcel.readSerializable(); }
    }

    /** Parcelables and Serializables go through a byte array: its length (-1 for null), then the bytes. */
    private static final class DataOutputSerializer extends Serializer {
        private final DataOutput output;

        DataOutputSerializer(DataOutput output) {
            this.output = output;
        }

        private interface Write {
            void run() throws IOException;
        }

        /**
         * Turns the IOException of a stream write into an unchecked IllegalStateException, so the
         * overridden methods need no throws clause.
         */
        private void io(Write write) {
            try {
                write.run();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Writes a length prefix, then the bytes: -1 for null, or else the byte count. For
         * example, 5 bytes write the int 5 followed by the 5 bytes; DataInputSerializer.readBytes
         * undoes this.
         */
        private void writeBytes(byte[] bytes) {
            io(() -> {
                if (bytes == null) {
                    output.writeInt(-1);
                } else {
                    output.writeInt(bytes.length);
                    output.write(bytes);
                }
            });
        }

        @Override public void writeInt(int value) { io(() -> output.writeInt(value)); }
        @Override public void writeLong(long value) { io(() -> output.writeLong(value)); }
        /**
         * A stream boolean takes one byte, against the four-byte int of the Parcel form, so stream
         * bytes and Parcel bytes cannot be mixed.
         */
        @Override public void writeBoolean(boolean value) { io(() -> output.writeBoolean(value)); }

        @Override
        public void writeString(String value) {
            io(() -> {
                // writeUTF cannot take null, so a presence flag comes first. writeUTF throws
                // UTFDataFormatException when the modified UTF-8 form is longer than 65535 bytes,
                // and io turns that into IllegalStateException.
                output.writeBoolean(value != null);
                if (value != null) output.writeUTF(value);
            });
        }

        @Override
        public void writeParcelable(Parcelable value) {
            if (value == null) {
                writeBytes(null);
                return;
            }
            // Marshals the value into a pooled Parcel. Parcel.writeParcelable also records the
            // class name, so the reader can rebuild the object with readParcelable.
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeParcelable(value, 0);
                writeBytes(parcel.marshall());
            } finally {
                // Recycled in finally, so the pooled Parcel goes back even when marshalling
                // throws.
                parcel.recycle();
            }
        }

        @Override
        public void writeSerializable(Serializable value) {
            if (value == null) {
                writeBytes(null);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            io(() -> {
                // Try-with-resources closes the ObjectOutputStream, which flushes its buffered
                // data into bytes before toByteArray runs.
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(value);
                }
            });
            writeBytes(bytes.toByteArray());
        }

        @Override public int readInt() { throw new UnsupportedOperationException(); }
        @Override public long readLong() { throw new UnsupportedOperationException(); }
        @Override public boolean readBoolean() { throw new UnsupportedOperationException(); }
        @Override public String readString() { throw new UnsupportedOperationException(); }
        @Override public <T extends Parcelable> T readParcelable(ClassLoader classLoader) { throw new UnsupportedOperationException(); }
        @Override public Serializable readSerializable() { throw new UnsupportedOperationException(); }
    }

    private static final class DataInputSerializer extends Serializer {
        private final DataInput input;

        DataInputSerializer(DataInput input) {
            this.input = input;
        }

        private interface Read<T> {
            T run() throws IOException;
        }

        /**
         * Mirrors DataOutputSerializer.io for reads, returning the value read.
         */
        private <T> T io(Read<T> read) {
            try {
                return read.run();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private byte[] readBytes() {
            return io(() -> {
                int length = input.readInt();
                // A negative length is the null marker written by writeBytes.
                if (length < 0) return null;
                byte[] bytes = new byte[length];
                // readFully waits for all length bytes and throws EOFException if the stream ends
                // first; io rethrows that as IllegalStateException.
                input.readFully(bytes);
                return bytes;
            });
        }

        @Override public int readInt() { return io(input::readInt); }
        @Override public long readLong() { return io(input::readLong); }
        @Override public boolean readBoolean() { return io(input::readBoolean); }

        @Override
        public String readString() {
            // Reads the presence flag, then the text only when the flag is true, matching
            // writeString.
            return io(() -> input.readBoolean() ? input.readUTF() : null);
        }

        @Override
        public <T extends Parcelable> T readParcelable(ClassLoader classLoader) {
            byte[] bytes = readBytes();
            if (bytes == null) return null;
            Parcel parcel = Parcel.obtain();
            try {
                // unmarshall leaves the position at the end of the data, so it is rewound to 0
                // before reading.
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return parcel.readParcelable(classLoader);
            } finally {
                parcel.recycle();
            }
        }

        @Override
        public Serializable readSerializable() {
            byte[] bytes = readBytes();
            if (bytes == null) return null;
            return io(() -> {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                    return (Serializable) in.readObject();
                } catch (ClassNotFoundException e) {
                    // Wrapping in IOException makes io report a missing class as
                    // IllegalStateException, like any other read failure.
                    throw new IOException(e);
                }
            });
        }

        @Override public void writeInt(int value) { throw new UnsupportedOperationException(); }
        @Override public void writeLong(long value) { throw new UnsupportedOperationException(); }
        @Override public void writeBoolean(boolean value) { throw new UnsupportedOperationException(); }
        @Override public void writeString(String value) { throw new UnsupportedOperationException(); }
        @Override public void writeParcelable(Parcelable value) { throw new UnsupportedOperationException(); }
        @Override public void writeSerializable(Serializable value) { throw new UnsupportedOperationException(); }
    }
}

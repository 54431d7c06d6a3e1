/*
 * Round-trips StreamParcelable objects through one okio Buffer. The private DataOutput writes into
 * that buffer, the private DataInput reads from the same buffer, and each is wrapped by
 * Serializer.get. copy writes an object and reads it straight back, toByteString writes it and
 * drains the bytes, and fromByteString loads bytes and reads an object. Every public call runs
 * inside safe, which turns any Exception into null and empties the buffer afterwards.
 */
package com.vk.core.serialize

import java.io.DataInput
import java.io.DataOutput
import okio.Buffer
import okio.ByteString

@Suppress("UNCHECKED_CAST")
class StreamParcelableBuffer {

    /**
     * Reads the layout that BufferDataOutput writes: booleans and chars as 4-byte ints, and floats
     * and doubles as their raw bits. The methods that layout does not use throw
     * UnsupportedOperationException.
     */
    private class BufferDataInput(private val buffer: Buffer) : DataInput {

        override fun readBoolean(): Boolean = buffer.readInt() != 0

        override fun readByte(): Byte = buffer.readByte()

        /**
         * Int.toChar keeps only the low 16 bits of the stored int.
         */
        override fun readChar(): Char = buffer.readInt().toChar()

        override fun readDouble(): Double = Double.fromBits(buffer.readLong())

        override fun readFloat(): Float = Float.fromBits(buffer.readInt())

        /**
         * A null array reads nothing; otherwise okio fills the whole array or throws if the buffer
         * runs short.
         */
        override fun readFully(bytes: ByteArray?) {
            if (bytes != null) {
                buffer.readFully(bytes)
            }
        }

        override fun readFully(bytes: ByteArray?, off: Int, len: Int): Unit = unsupported()

        override fun readInt(): Int = buffer.readInt()

        override fun readLine(): String = unsupported()

        override fun readLong(): Long = buffer.readLong()

        override fun readShort(): Short = unsupported()

        /**
         * Expects an 8-byte length followed by that many UTF-8 bytes, as writeUTF below produces,
         * not java.io's 2-byte-length format.
         */
        override fun readUTF(): String {
            val byteCount = buffer.readLong()
            return buffer.readUtf8(byteCount)
        }

        override fun readUnsignedByte(): Int = unsupported()

        override fun readUnsignedShort(): Int = unsupported()

        override fun skipBytes(n: Int): Int = unsupported()

        private fun unsupported(): Nothing = throw UnsupportedOperationException()
    }


    private class BufferDataOutput(private val buffer: Buffer) : DataOutput {

        // Counts the extra UTF-8 bytes from start on, beyond one byte per char
        private fun encodedLengthGeneral(sequence: CharSequence, start: Int): Int {
            var count: Int = 0
            val length = sequence.length
            var i = start
            while (i < length) {
                val c = sequence[i]
                if (c.toInt() < 0x800) {
                    // Subtraction binds tighter than ushr, so (127 - c) ushr 31 is 1 for chars
                    // above 0x7F and 0 otherwise; for example, 'é' (233) gives 1 for its 2-byte
                    // form.
                    count += 127 - c.toInt() ushr 31
                } else {
                    // Chars from 0x800 up take 3 bytes; a surrogate pair adds 2 here and skips its
                    // low half, giving 4 bytes for 2 chars.
                    count += 2
                    if (Character.isSurrogate(c)) {
                        // Check that we have a well-formed surrogate pair.
                        if (Character.codePointAt(sequence, i) == c.toInt()) {
                            // codePointAt returns the char itself when no matching low surrogate
                            // follows it.
                            throw IllegalArgumentException(unpairedSurrogateMsg(i))
                        }
                        i++
                    }
                }
                i++
            }

            return count
        }

        /**
         * Example "aé€": the ASCII prefix stops at i = 1 and utf8Length starts at 3. 'é' adds 1,
         * then '€' (0x20AC) hands the rest to encodedLengthGeneral, which adds 2, giving 6.
         */
        private fun encodedUtf8Length(sequence: CharSequence): Long {
            val utf16Length = sequence.length.toLong()
            var i = 0
            // The ASCII prefix takes one byte per char
            while (i < utf16Length && sequence[i] < '\u0080') {
                i++
            }
            var utf8Length = utf16Length
            while (i < utf16Length) {
                val c = sequence[i]
                if (c >= '\u0800') {
                    utf8Length += encodedLengthGeneral(sequence, i).toLong()
                    break
                }
                utf8Length += (127 - c.toInt() ushr 31).toLong()
                i++
            }
            if (utf8Length < utf16Length) {
                throw IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L))
            }
            return utf8Length
        }

        private fun unpairedSurrogateMsg(i: Int): String = "Unpaired surrogate at index $i"

        override fun write(src: Int) = unsupported()

        override fun write(src: ByteArray?) {
            if (src != null) {
                buffer.write(src)
            }
        }

        override fun write(src: ByteArray?, offset: Int, byteCount: Int): Unit = unsupported()

        override fun writeBoolean(value: Boolean) {
            // Booleans and chars take 4 bytes each, to match BufferDataInput.
            buffer.writeInt(if (value) 1 else 0)
        }

        override fun writeByte(value: Int) {
            buffer.writeByte(value)
        }

        override fun writeBytes(value: String?): Unit = unsupported()

        override fun writeChar(value: Int) {
            buffer.writeInt(value)
        }

        override fun writeChars(value: String?): Unit = unsupported()

        override fun writeDouble(value: Double) {
            buffer.writeLong(value.toBits())
        }

        override fun writeFloat(value: Float) {
            buffer.writeInt(value.toBits())
        }

        override fun writeInt(value: Int) {
            buffer.writeInt(value)
        }

        override fun writeLong(value: Long) {
            buffer.writeLong(value)
        }

        override fun writeShort(value: Int): Unit = unsupported()

        override fun writeUTF(value: String) {
            // The length is computed before anything is written, so an unpaired surrogate throws
            // without leaving a partial record, and the reader knows exactly how many bytes to
            // take.
            val length = encodedUtf8Length(value)
            buffer.writeLong(length)
            buffer.writeUtf8(value)
        }

        private fun unsupported(): Nothing = throw UnsupportedOperationException()
    }


    /**
     * Shared by input and output, so whatever output writes is what input reads next.
     */
    private val buffer = Buffer()
    private val input = Serializer.get(BufferDataInput(buffer))
    private val output = Serializer.get(BufferDataOutput(buffer))

    fun <T : Serializer.StreamParcelable> copy(stream: T?): T? =
        if (stream == null) null else safe<T?> {
            output.writeStreamParcelable(stream)
            // Reads with the class loader of the object's own class.
            input.readStreamParcelable<T>(stream::class.java.classLoader)
        }

    fun <T : Serializer.StreamParcelable> fromByteString(bytes: ByteString, classLoader: ClassLoader): T? =
        safe<T?> {
            // Appends to the buffer, which safe left empty after the previous call.
            buffer.write(bytes)
            input.readStreamParcelable<T>(classLoader)
        }

    fun <T : Serializer.StreamParcelable> toByteString(stream: T?): ByteString? =
        if (stream == null) null else safe<ByteString> {
            output.writeStreamParcelable(stream)
            // Drains every written byte, leaving the buffer empty.
            buffer.readByteString()
        }

    /**
     * Clearing in finally throws away partial writes, or bytes left unread after a failure or an
     * over-long input, so each call starts from an empty buffer.
     */
    private inline fun <T> safe(code: () -> T): T? {
        return try {
            code()
        } catch (ex: Exception) {
            null
        } finally {
            buffer.clear()
        }
    }
}

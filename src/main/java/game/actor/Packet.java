/*
 * Builds and parses length-prefixed binary packets with a fixed 14-byte header. The header holds a
 * 2-byte big-endian total length at 0, the sequence at 2, the status at 6, the opcode at 8 and a
 * 4-byte key at 10; a 2-byte body length and the body bytes follow it. A request is created with
 * its opcode and the current session key already in place, gets its body through encodeBody and
 * has its total length filled in when written. An incoming packet grows from a 2-byte buffer as
 * receiveFrom is fed partial stream data, and once complete it exposes its body through
 * decodeBody.
 */
package game.actor;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网络数据包。前 2 字节为包长度，偏移 8 处为操作码，包头共 14 字节。
 */
public final class Packet {
    /**
     * Growable byte array with separate read and write cursors; writePos also marks how many bytes
     * are valid and will be sent.
     */
    private final class Buffer {
        byte[]    data = null;
        int       writePos = 0;
        int       readPos = 0;
 
        /**
         * @param initCapacity 起始容量
         */
        Buffer(final int initCapacity) {
         assert initCapacity > 0 : Log.e(this.toString(),
                    "initCapacity <= 0");

            data = new byte[initCapacity];
        }

         Buffer(final byte[] src) {
            assert src != null : Log.e(this.toString(),
                    "data = null");

            // A wrapped array counts as fully written, so a new 14-byte request starts with
            // writePos 14 and its body goes after the header.
            setWritePos(src.length);
        data = src;
        }

        void ensureCapacity(final int minCapacity) {
            int oldCapacity = data.length;

            // The array grows by doubling until minCapacity fits: a 14-byte array asked for 16
            // becomes 28. A request exactly equal to the current size also triggers growth.
            if (minCapacity >= oldCapacity) {
                int newCapacity = oldCapacity;

                while(newCapacity < minCapacity) {
                    newCapacity <<= 1;
                }

                resize(newCapacity);
            }
        }

        void resize(final int newCapacity) {
            assert newCapacity > 0;

            byte[] newData = new byte[newCapacity];

            if (data != null) {
                // Only the written bytes are carried over; anything past writePos is dropped.
                System.arraycopy(data, 0, newData, 0, writePos);
            }

            data = newData;
        }

        void setReadPos(final int val) {
            readPos = val;
        }

        void setWritePos(final int val) {
            writePos = val;
        }

        /**
         * readU16 advances readPos, while readShort and readUnsignedShort read at a fixed offset and
         * leave it unchanged.
         */
        int readU16() {
            int val = 0;

            val |= (data[readPos++] & 0xff) << 8;
            val |= (data[readPos++] & 0xff) << 0;

            return val;
        }

        /**
         * This does the same big-endian read as readUnsignedShort but cuts the result to a signed
         * short, so bytes ff fe give -2 here and 65534 there.
         */
        short readShort(final int offset) {
            int pos = offset;
            short val = 0;

            val |= (data[pos++] & 0xff) << 8;
            val |= (data[pos++] & 0xff) << 0;

            return val;
        }

        int readUnsignedShort(final int offset) {
            int pos = offset;
            int val = 0;

            val |= (data[pos++] & 0xff) << 8;
            val |= (data[pos++] & 0xff) << 0;

            return val;
        }

        void writeByte(final byte val) {
            data[writePos++] = val;
        }

        void writeLength(final int val) {
            // Only this method and writeBytes grow the array; writeByte, writeInt and writeShort
            // assume the space is already there.
            ensureCapacity(writePos + 2);

            data[writePos++] = (byte) ((val >>> 8) & 0xff);
            data[writePos++] = (byte) ((val >>> 0) & 0xff);
        }

        void writeInt(final int val, final int offset) {
            int pos = offset;

            data[pos++] = (byte) ((val >>> 24) & 0xff);
            data[pos++] = (byte) ((val >>> 16) & 0xff);
            data[pos++] = (byte) ((val >>> 8) & 0xff);
            data[pos++] = (byte) ((val >>> 0) & 0xff);
        }

        void writeShort(final int val, final int offset) {
            int pos = offset;

            data[pos++] = (byte) ((val >>> 8) & 0xff);
            data[pos++] = (byte) ((val >>> 0) & 0xff);
        }

        void writeBytes(final byte[] src) {
            int length = src.length;

            ensureCapacity(writePos + length);  

            System.arraycopy(src, 0, data, writePos, length);
            writePos += length;
        }

        void readFrom(final InputStream stream, final int size)
             throws IOException {
           
            assert stream != null && size > 0;  

            // A size that would run past the array is refused, because incoming packets are
            // resized to exactly their declared length.
            if (size < 0 || size > data.length - writePos) {
                throw new IOException("Packet size exceeds buffer: " + size);
            }
           
            // A stream may hand out fewer bytes a call than it has, so the read goes on until size
            // bytes are in.
            new DataInputStream(stream).readFully(data, writePos, size);
           
            writePos += size;
        }

        void readBytes(byte[] dest) {
            int length = dest.length;

            System.arraycopy(data, readPos, dest, 0, length);
            readPos += length;
        }

        /**
         * Writes only the valid bytes, never the spare capacity left by doubling.
         */
        void writeTo(final OutputStream output) throws IOException {
            output.write(data, 0, writePos);
        }
    }


    /**
     * This class-wide key is copied into each request at creation, so changing it later leaves
     * requests already built unchanged.
     */
    private static int   sessionKey = 0x00000000;

  
    private Buffer buffer   = null;
    /**
     * 1 marks an incoming packet and 2 an outgoing request; writeHeader, getLength and writeTo
     * branch on it.
     */
    private byte   kind;

    //私有构造函数，用于接收包。
    private Packet(final int size) {
        // Starts with room for just the 2-byte length field; receiveFrom resizes the buffer once
        // that length is known.
        buffer = new Buffer(2);
    }

    //私有构造函数，用于发送包。
    private Packet(final byte[] buffer) {
        this.buffer = new Buffer(buffer);
    }


    public static Packet createIncoming() {
        Packet instance = new Packet(2);

        instance.kind = 1;

        return instance;
    }
 
    public static Packet createRequest(final short opcode) {
        // The 14 zero bytes become the header; the opcode and session key are written into it now,
        // and the total length only in writeTo.
        Packet instance = new Packet(new byte[14]);

        instance.kind = 2;
        instance.writeOpcode(opcode);
        instance.writeSessionKey(sessionKey);

        return instance;
    }

 
    public static void setSessionKey(final int key) {
        sessionKey = key;
    }

  
    private void writeHeader() {
        if (kind == 1) { // 接收包：读位置跳过 14 字节包头
            // Moves reading past the header so decodeBody starts at the body length field.
            buffer.setReadPos(0x000e);
        } else if (kind == 2) {
            // 发送包：在包头写入包长度
            buffer.writeShort(getLength(), 0x0000);
        }
    }

    private void writeOpcode(final short opcode) {
        buffer.writeShort(opcode, 0x0008);
    }

    public short getOpcode() {
        return buffer.readShort(0x0008);
    }

  
    public void setStatus(final short status) {
        buffer.writeShort(status, 0x0006);
    }
 
    //返回包的大小。
    public int getLength() {
        int length = -1;

        if (kind == 1) { // IN
            assert buffer.writePos >= 2 :
                Log.e(this.getClass().getName(),
                      "Recive package is not complete");
            // For an incoming packet the length is the declared value from the header, not the
            // number of bytes received so far.
            length = buffer.readUnsignedShort(0); // 包长度为前 2 字节
        } else if (kind == 2) { //出去的
            // For a request the length is everything written: 14 header bytes plus 2 length bytes
            // plus a 5-byte body gives 21.
            length = buffer.writePos;
        }

        return length;
    }


    @Override
    public String toString() {
        // getOpcode returns a signed short, so an opcode with its top bit set prints
        // sign-extended, as ffff followed by its own four hex digits.
        return new StringBuilder().append("opcode:0x")
                   .append(Integer.toHexString(getOpcode()))
                   .append(",size:").append(getLength()).toString();
    }

    //将此包写入输出流。
    public void writeTo(final DataOutputStream output) throws IOException {
        if (kind == 2) {
            // The length is stamped here, after the body is in, so the header matches the number
            // of bytes written.
            writeHeader();
        }

        buffer.writeTo(output);
    }


    //从输入流读取可用数据，包完整时返回 true。
    public boolean receiveFrom(final InputStream input) {
        boolean complete = false;

        assert kind == 1;

        try {
            // Reads no more than the stream reports as ready, and returns false so it can be
            // called again once more data arrives.
            int bytesAvailable = input.available();

            while (buffer.writePos < 2) {
                if (bytesAvailable == 0) {
                    // 数据不足，等待下次读取
                    return complete;
                } else {
                    // The two length bytes are taken one at a time so a length split across calls
                    // is still assembled; writePos keeps the progress between calls.
                    buffer.writeByte((byte) input.read());
                    bytesAvailable--;

                    if (buffer.writePos == 2) {
                        // 读到长度后，按包长度扩容
                        int length = getLength();

                        // A length shorter than the header is refused, and writePos is reset so
                        // the next call reads a fresh length from the bytes that follow.
                        if (length < 0x000e) {
                            buffer.setWritePos(0);
                            throw new IOException("Invalid packet length: " + length);
                        }

                        // Resizes to exactly the declared length; a length of 32 leaves 30 bytes
                        // still to read.
                        buffer.resize(length);
                    }
                }
            }

            // 读取包剩余部分
            int msgSize = getLength();
            int readSize = msgSize - buffer.writePos;

            assert readSize > 0;

            // Continuing the example of 30 missing bytes: if 10 are available they are stored and
            // false is returned, and a later call reads the other 20 and completes the packet.
            if (bytesAvailable >= readSize) {
             // 收到的整包
                buffer.readFrom(input, readSize);

                // 设置读位置
               writeHeader();

                complete = true;
            } else { // 只收到部分数据
                buffer.readFrom(input, bytesAvailable);
            }
        } catch (IOException e) {
            // Any I/O error leaves the packet reported as incomplete.
            Log.e(this.getClass().getName(), "recivePacket #" + e.getMessage());
        }

        return complete;
    }

   //将 payload 数据写入包体。
    public void encodeBody(final Payload payload) {
        assert kind == 2;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(out);

            payload.writeTo(stream);

            byte[] byteData = out.toByteArray();

            stream.close();
            out.close();

            // The body is laid out as a 2-byte length followed by the bytes, which is what
            // decodeBody reads after the header.
            buffer.writeLength(byteData.length);
            buffer.writeBytes(byteData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


     //在偏移 10 处写入 4 字节整数(请求包中为会话 key)。
    public void writeSessionKey(final int key) {
        buffer.writeInt(key, 0x000a);
    }

    public void writeSequence(final short sequence) {
        buffer.writeShort(sequence, 0x0002);
    }

    //从包体读取数据到 payload。
    public void decodeBody(final Payload payload) {
        assert kind == 1;

        try {
            // (1) Read totally body bytes
            if (buffer.writePos - buffer.readPos < 2) {
                throw new IOException("Packet body is missing");
            }

            // Reads the body length at offset 14 and advances past it, so readBytes then starts at
            // the first body byte.
            int bodyLength = buffer.readU16();

            // A declared body longer than the bytes that remain is refused, and the payload is
            // never read.
            if (bodyLength > buffer.writePos - buffer.readPos) {
                throw new IOException("Invalid body length: " + bodyLength);
            }

            byte[] body = new byte[bodyLength];

            buffer.readBytes(body);

            // (2) create the input stream
            ByteArrayInputStream bais = new ByteArrayInputStream(body);
            DataInputStream reader = new DataInputStream(bais);

            // (3) Process
            payload.readFrom(reader);
            reader.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

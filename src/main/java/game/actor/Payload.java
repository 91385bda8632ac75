/*
 * Contract for objects that write themselves to and read themselves from data streams; Packet uses
 * it for packet bodies.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Payload {
	/**
	 * 从数据流读取该对象的数据。
	 * @param input
	 */
	void readFrom(DataInputStream input) throws IOException;
	
	/**
	 * 将该对象的数据写入输出流。
	 * @param output
	 */
	void writeTo(DataOutputStream output) throws IOException;
}

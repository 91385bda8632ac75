/*
 * Sends queued packets one at a time as HTTP POST bodies to the owner's URL and turns each
 * response into dispatched packets. The packet at the head of the owner's queue is removed only
 * after its response is handled, so hasPending keeps seeing it until then. Response bytes are read
 * in chunks into the owner's shared buffer and fed to receiveFrom, so later chunks complete a
 * packet that was split across them.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadTask implements Runnable {
	
	final PacketSender owner;
	
	UploadTask(PacketSender owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		DataOutputStream output = null;
		DataInputStream input = null;
		Packet packet = null;
		
		short opcode = 0;
		packet = Packet.createIncoming();
		try {
			while (owner.hasPending()) {
				Packet request = owner.queue.getFirst();
				opcode = request.getOpcode();
				conn = (HttpURLConnection) new URL(owner.url).openConnection();
				conn.setConnectTimeout(4000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.connect();
				
				output = new DataOutputStream(conn.getOutputStream());
				request.writeTo(output);
				output.flush();
				output.close();
				
				// Any status other than 200 is reported as an ErrorEvent carrying the request's
				// opcode, and the request is still removed afterwards.
				if (conn.getResponseCode() == 200) {
					input = new DataInputStream(conn.getInputStream());
					while (true) {
						int read = input.read(owner.buffer);
						if (read == -1) {
							break;
						}
						
						ByteArrayInputStream stream = new ByteArrayInputStream(owner.buffer, 0, read);
						
						if (packet == null) {
							packet = Packet.createIncoming();
						}
						
						// ByteArrayInputStream reports its remaining bytes as available, so each
						// chunk is used up in full and several packets in one chunk are dispatched
						// in turn.
						while (stream.available() > 0 && packet.receiveFrom(stream)) {
							ListRequestEvent event = new ListRequestEvent(packet);
							ViewManager.getInstance().dispatchEvent(event);
							packet = Packet.createIncoming();
						}
						stream.close();
					}
					input.close();
				} 
				else {
					ViewManager.getInstance().dispatchEvent(new ErrorEvent(opcode));	
				}
				
				owner.queue.removeFirst();
			}
		}
		catch (Exception e) {
			// An exception ends the task with the current request still at the head of the queue;
			// the next send finds the thread dead, starts a new one, and that new thread handles
			// this request first.
			ViewManager.getInstance().dispatchEvent(new ErrorEvent(opcode));
			e.printStackTrace();
		}
		finally {
			try { 
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

package game.actor;

import java.util.LinkedList;

/**
 * Process-wide HTTP uploader. Packets are queued in order, and a single worker thread drains them.
 */
public class PacketSender {

	private static PacketSender instance = null;
	
	LinkedList queue = null;
	
	private Thread worker = null;
	
	String url = null;
	
	byte[] buffer = new byte[1024];
	
	public PacketSender() {
		queue = new LinkedList();
	};
	
	public static PacketSender getInstance() {
		if (instance == null) {
			instance = new PacketSender();
		}
		return instance;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void send(Packet packet) {
		queue.addLast(packet);
		
		// The packet is already queued, so a worker that is still running picks it up. A finished
		// worker is dropped so a fresh one starts.
		if (this.worker != null && !this.worker.isAlive()) {
			this.worker = null;
		}
		
		if (this.worker == null) {
			this.worker = new Thread(new UploadTask(this));
			this.worker.start();
		}
	}

	public void setUrlIfEmpty(String url) {
		if (this.url == null || this.url.length() == 0) {
			this.url = url;
		}
	}
}

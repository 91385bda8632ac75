package game.actor;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Process-wide HTTP uploader. Packets are queued in order, and a single worker thread drains them.
 */
public class PacketSender {

	private static PacketSender instance = null;
	
	LinkedBlockingDeque<Packet> queue = null;
	
	private Thread worker = null;
	
	String url = null;
	
	byte[] buffer = new byte[1024];
	
	public PacketSender() {
		queue = new LinkedBlockingDeque<>();
	}
	
	public static PacketSender getInstance() {
		if (instance == null) {
			instance = new PacketSender();
		}
		return instance;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public synchronized void send(Packet packet) {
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

	/**
	 * Asked by the worker before each packet, under the same lock as send: a worker that finds the
	 * queue empty is dropped here, so the next send starts a fresh one.
	 */
	synchronized boolean hasPending() {
		if (queue.size() > 0) {
			return true;
		}
		this.worker = null;
		return false;
	}

	public void setUrlIfEmpty(String url) {
		if (this.url == null || this.url.length() == 0) {
			this.url = url;
		}
	}
}

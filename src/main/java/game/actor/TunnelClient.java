/*
 * Keeps one TCP connection to a host and port, driven by a background loop that wakes every 10 ms.
 * While connected, the loop writes every queued packet, assembles incoming packets and dispatches
 * them through ViewManager. It also sends a heartbeat after 30 seconds of silence and drops the
 * connection after 180. While disconnected it alternates between a skipped round and a connect
 * attempt, guided by the suspended and reconnect flags that closeSocket and scheduleReconnect set.
 * Other threads steer it through connectTo, send and stop.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * tcp/ip 长连接客户端，在独立线程中收发数据包。
 */
public final class TunnelClient implements Runnable {

    private static boolean debug = false;
    /**
     * Both flags are static, so the forwarding header text is written at most once per process,
     * only when debug is on, on the first connection the loop serves.
     */
    private static boolean headerPending = true;

    private String host;
    private int port;
    private String defaultHost;
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    private LinkedBlockingDeque<Packet> sendQueue = null;
    private Thread thread = null;

    // Tcp/ip连接标志
    private volatile boolean running = false;
    private boolean connected = false;
    private boolean reconnect = false;
    private boolean suspended = false;

    //心跳包
    private Packet heartbeat = null;

    public TunnelClient() {
        sendQueue = new LinkedBlockingDeque<>();
        // A single request packet is reused for every heartbeat; its header length is stamped
        // again on each send.
        heartbeat = Packet.createRequest((short) 0xf000);
    }

    /**
     * 通过tcp/ip连接服务器
     *
     * @param server
     * @param port
     * @param dispatch 是否派发连接状态事件
     * @return 连接是否成功
     */
    private boolean connect(String server, int port,
            boolean dispatch) {
        boolean ok = true;

        assert server != null && server.length() > 0;

        // An existing connection is left untouched and the call returns false.
        if (!connected) {
            int status = 0;

            try {
                socket = new Socket(server, port);
                // Reads on this socket wait at most 8 seconds before failing with an exception.
                socket.setSoTimeout(8000);
                input = new DataInputStream(socket.getInputStream());
                output = new DataOutputStream(socket.getOutputStream());
                connected = true;
            }
            catch (SecurityException e) {
                closeSocket();
                status = 4; // 安全问题
            }
            catch (Exception e) { // all other errors
                closeSocket();
                status = 2; // connect error
            }

            // When dispatching, status 0 reports success, 2 a general connect failure and 4 a
            // security refusal.
            if (dispatch) {
                // send condition 连接通知状态
                ViewManager.getInstance().dispatchEvent(
                            new ConnectionEvent((byte) status));
            }

            ok = (status == 0);
        } else {
            ok = false;
        }

        return ok;
    }

    //关闭tcp/ip连接，并回收资源。
    private void closeSocket() {
        try {
            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }

            if (socket != null) {
                socket.close();
            }
            // clear 发送队列
            sendQueue.clear();
            // Pending packets are discarded and both flags are set, so the loop skips one round
            // and then tries to connect again.
            reconnect = true;
            suspended = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The fields are nulled and connected is cleared even when a close throws.
            socket = null;
            input = null;
            output = null;
            connected = false;
        }
    }

    //启动后台线程。
    public void start() {
        // 停止并等待前一个线程结束
        if ((thread != null) && thread.isAlive()) {
            // Signals the old loop to end and waits for it, retrying the join if interrupted, so
            // the old loop has exited before a new one starts.
            boolean ok = true;
            running = false;

            while (ok) {
                try {
                    thread.join();
                    ok = false;
                    thread = null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        thread = new Thread(this);
        running = true;
        thread.start();
    }

    //连接到给定的服务器(host:port 或 port)。
    public void connectTo(String server) {
        if ((server == null) || (server.length() < 0)) {
            return ;
        }
        String newHost;
        int newPort;
        // Accepts "host:port" or a bare port, which uses defaultHost.
        String[] items = server.split(":");

        // A bare port such as "9000" keeps defaultHost, while "host:9000" sets both; a non-numeric
        // port throws NumberFormatException to the caller.
        if (items.length == 1) {
            newHost = defaultHost;
            newPort = Integer.parseInt(items[0]);
        } else {
            newHost = items[0];
            newPort = Integer.parseInt(items[1]);
        }

        // Asking for the same endpoint again only discards the queued packets; a different
        // endpoint stops the loop first.
        if (isConnected()) {
        // the existing host/port equals
        // the new provided server's host/port
            if (host.equals(newHost) && (port == newPort)) {
                clearQueue();
                return ;
            }

            stop();
        }

        // setServer closes any socket, start waits for the stopped loop and launches a new one,
        // and scheduleReconnect makes the new loop try to connect.
        setServer(newHost, newPort);
        start();
        scheduleReconnect();
    }

 
    public void setServer(String host, int port) {
        closeSocket();
        this.host = host;
        this.port = port;
    }

  
    public void send(Packet packet) {
        sendQueue.add(packet);
    }


    //清空发送队列。
    public void clearQueue() {
        sendQueue.clear();
    }

  
    //停止后台线程。
    public void stop() {
        // Queued packets are dropped, and the loop sees running as false within a round and closes
        // the socket on its way out.
        assert running;
        clearQueue();
        running = false;
    }


    //后台线程是否在运行。
    public boolean isRunning() {
        return running;
    }


    //连接状态。
    public boolean isConnected() {
        // This needs the loop running as well as an open socket, so a stopped client reports
        // disconnected even before its socket closes.
        return running && connected;
    }

 
    //未连接时，安排重新连接。
    public void scheduleReconnect() {
        if (!connected) {
            suspended = true;
            reconnect = true;
        }
    }

    /************** thread level ******************/
    @Override
    public void run() {
        // These are 30000 ms and 180000 ms: the idle time before a heartbeat and before the
        // connection is declared dead.
        final long timeout = 3 * 10000; // 0.5 * minute
        final long killed = 18 * 10000; // 3 * minute

        long nowTime = System.currentTimeMillis();
        boolean invoked = false;
        Packet packet = null;

        while (running) {
            try {
                if (connected) {
                    if (debug && headerPending) {
                        headerPending = false;
                        StringBuilder buffer = new StringBuilder();

                        buffer.append("tgw_l7_forward\r\n")
                              .append("Host:")
                              .append(host)
                              .append(":")
                              .append(port)
                              .append("\r\n\r\n");

                        output.writeBytes(buffer.toString());
                    }

                    Packet queued;

                    // Other threads add and clear packets meanwhile: only the packet just written
                    // is removed.
                    while ((queued = sendQueue.peekFirst()) != null) {
                        queued.writeTo(output);
                        output.flush();
                        sendQueue.remove(queued);
                    }

                    // 读取连接上所有可用数据
                    boolean reset = false;

                    while (input.available() > 0) {
                        if (packet == null) {
                            // A fresh packet is created, and continue checks available again
                            // before reading into it.
                            packet = Packet.createIncoming();

                            continue;
                        }

                        // A partial packet stays in the local variable across rounds and keeps
                        // filling on the next pass.
                        if (!packet.receiveFrom(input)) {
                            break;
                        }

                        // 心跳回应包不派发
                        if (packet.getOpcode() != (short) 0xf001) {
                            ListRequestEvent event = new ListRequestEvent(packet);

                            ViewManager.getInstance().dispatchEvent(event);
                        }

                        packet = null;
                        // Any complete packet counts as traffic, which resets the idle clock and
                        // re-arms the heartbeat.
                        invoked = false;
                        reset = true;
                    }

                    if (reset) {
                        nowTime = System.currentTimeMillis();
                    } else {
                        long duration = System.currentTimeMillis() - nowTime;

                        // After 30 s of silence one heartbeat goes out; if the connection is still
                        // silent past 180 s it is reported lost with status 1.
                        if (!invoked && (duration > timeout)) {
                            invoked = true;
                            send(heartbeat);
                        } else if (duration > killed) {
                            ViewManager.getInstance().dispatchEvent(
                                        new ConnectionEvent((byte) 1));
                            // Reported once: the dead socket is closed and the loop connects
                            // again, with the idle timer started afresh.
                            closeSocket();
                            nowTime = System.currentTimeMillis();
                            invoked = false;
                        }
                    }
                }
                // 未连接状态
                else if (suspended) {
                    // After a close, one 10 ms round passes with no attempt. A failed connect
                    // closes again, so attempts come every other round.
                    suspended = false;

                    // 跳过一轮，下一轮再重新连接
                }
                else if (reconnect) {
                    connect(host, port, true);
                }

                Thread.sleep(10);
            }
            catch (IOException e) {
                // An I/O failure is reported as status 1 and the socket is closed, after which the
                // loop reconnects.
                ViewManager.getInstance().dispatchEvent(
                            new ConnectionEvent((byte) 1));
                closeSocket();
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs once the loop ends, so stop leaves the socket closed.
        closeSocket();
    }
}

/*
 * Keeps at most one connecting thread and one connected thread, and start and connect first cancel
 * both, so each call replaces the previous attempt. connect runs the blocking socket connect on a
 * ConnectThread. On success, connected hands the socket to a ConnectedThread that loops on reads,
 * and write goes to that thread's stream. Both threads check under the service lock that they are
 * still the current one before reporting, so a cancelled thread ends without messages or state
 * changes. A failed connect or a lost link falls back to start, leaving the service ready for the
 * next connect.
 */
package com.fenvidor.android.apps.clubapp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The RFCOMM client that talks to the club's attendance device: connects to it, then reads its
 * replies and writes the app's lines. Everything it learns goes to the caller's Handler:
 * what 1 = state change (arg1 = new state), 2 = bytes read (obj, arg1 = length), 3 = bytes
 * written (obj), 4 = connected (Bundle "device_name"), 5 = a message for the user (Bundle "toast").
 * States: 0 idle, 1 listening (ready to connect), 2 connecting, 3 connected.
 */
public class BluetoothService {

    private static final String TAG = "BluetoothService";

    /** The Serial Port Profile: the service the attendance device offers. */
    private static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * One of 0 to 3 as listed above; changed only through setState and read under the service
     * lock.
     */
    private int state;

    /**
     * The context is not kept; only the handler is. The service starts in state 0 with no threads.
     */
    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
        this.state = 0;
    }

    private synchronized void setState(int state) {
        this.state = state;
        // Every change, even to the same state, posts what 1 with the new state in arg1; arg2 is
        // unused (-1).
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Drops any connection and waits for the next connect.
     */
    public synchronized void start() {
        cancelThreads();
        setState(1);
    }

    /**
     * Connects to the device in the background, through a secure or an insecure RFCOMM socket.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        cancelThreads();
        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        // connect holds the lock, and the thread's call to connected needs it too, so state 2 is
        // always posted before state 3.
        setState(2);
    }

    /**
     * Sends the bytes to the device, when connected.
     */
    public void write(byte[] out) {
        ConnectedThread connected;
        synchronized (this) {
            // Outside state 3 the bytes are dropped without notice. The thread is read under the
            // lock but written to outside it, so a slow write does not hold up start or connect.
            if (state != 3) {
                return;
            }
            connected = connectedThread;
        }
        connected.write(out);
    }

    /**
     * Called only from synchronized methods, which guard the two fields here. Closing each socket
     * makes a blocked connect or read throw, which ends that thread.
     */
    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        connectThread = null;
        connectedThread = new ConnectedThread(socket);
        // The state is connected before the caller hears of the device, since it writes at once.
        setState(3);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        android.os.Message msg = handler.obtainMessage(4);
        msg.setData(bundle);
        handler.sendMessage(msg);
        // Reading starts only after the state and device-name messages are queued, so the caller
        // sees state 3 and what 4 before any what 2.
        connectedThread.start();
    }

    private void tell(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        android.os.Message msg = handler.obtainMessage(5);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private final boolean secure;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            this.secure = secure;
        }

        public void run() {
            try {
                socket = secure ? device.createRfcommSocketToServiceRecord(SERVICE_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SERVICE_UUID);
                socket.connect();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "connect failed", e);
                cancel();
                // If connect or start has replaced or dropped this thread meanwhile, the failure
                // is not reported, so an attempt the caller already abandoned raises no message.
                synchronized (BluetoothService.this) {
                    if (connectThread != this) {
                        return;
                    }
                }
                tell("Unable to connect device");
                // Back to state 1, ready for another connect.
                BluetoothService.this.start();
                return;
            }
            synchronized (BluetoothService.this) {
                // A thread superseded while it was connecting closes its new socket rather than
                // taking over from the newer attempt.
                if (connectThread != this) {
                    cancel();
                    return;
                }
                connected(socket, device);
            }
        }

        void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private InputStream in;
        private OutputStream out;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not available", e);
            }
        }

        public void run() {
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = in.read(buffer);
                    // A read of -1 means the far end closed; it is handled like a read failure.
                    if (bytes < 0) {
                        throw new IOException("end of stream");
                    }
                    // Each message carries a copy of the buffer, since the next read would
                    // overwrite bytes the handler has not yet handled; arg1 tells how many of the
                    // 1024 bytes are valid.
                    handler.obtainMessage(2, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    Log.d(TAG, "disconnected", e);
                    synchronized (BluetoothService.this) {
                        // When the loss comes from cancel, the field has already been cleared or
                        // replaced, so only an unexpected loss reaches the user.
                        if (connectedThread == this) {
                            connectedThread = null;
                            tell("Device connection was lost");
                            BluetoothService.this.start();
                        }
                    }
                    return;
                }
            }
        }

        void write(byte[] bytes) {
            try {
                out.write(bytes);
                out.flush();
                // what 3 is posted only after the flush succeeds; a failed write is logged and
                // nothing is posted.
                handler.obtainMessage(3, -1, -1, bytes).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}

/*
 * Runs a UDP time service: for each datagram whose first eight bytes hold a client's millisecond
 * timestamp, it sends back a 16-byte reply with the server's current time and that time minus the
 * client's value. startServer loops on the blocking receive until isRunning is false or the socket
 * fails, and stopServer clears the client map and closes the socket.
 */
package ch.papers.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class TimeSyncServer extends Server {

    private static final int PORT = 1337;

    private DatagramSocket serverSocket;
    private Map<InetAddress, Integer> clients = new HashMap<InetAddress, Integer>();

    public TimeSyncServer() {
        super(PORT);
    }

    @Override
    protected void startServer() {
        isRunning = true;

        try {
            serverSocket = new DatagramSocket(PORT);

            // One 16-byte buffer is reused for every request, and only its first eight bytes are
            // parsed.
            byte[] receiveData = new byte[16];

            DatagramPacket receivePacket;
            DatagramPacket sendPacket;

            DataInputStream dataInputStream;
            DataOutputStream dataOutputStream;

            ByteArrayInputStream byteInputStream;
            ByteArrayOutputStream byteOutputStream;

            while (isRunning) {

                receivePacket = new DatagramPacket(receiveData, receiveData.length);
                serverSocket.receive(receivePacket);

                byteInputStream = new ByteArrayInputStream(receivePacket.getData());
                dataInputStream = new DataInputStream(byteInputStream);

                byteOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteOutputStream);
                
                dataOutputStream.writeLong(System.currentTimeMillis());
                // Server clock minus client stamp: a client sending 1000, read when the server's
                // clock shows 1250, gets 250, which is transit delay plus clock offset.
                dataOutputStream.writeLong(System.currentTimeMillis() - dataInputStream.readLong());
                dataOutputStream.flush();
                
                dataInputStream.close();
                
                // The reply goes to the sender's address and port, taken from the received packet.
                sendPacket = new DatagramPacket(byteOutputStream.toByteArray(), byteOutputStream.toByteArray().length, receivePacket.getSocketAddress());
                byteOutputStream.flush();
                byteOutputStream.close();
                
                // A failed send is only printed, so the loop goes on to the next request.
                try {
                    serverSocket.send(sendPacket);
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                }
                
            }

        } catch (SocketException e) {
            isRunning = false;
            e.printStackTrace();
        } catch (IOException e) {
            isRunning = false;
            e.printStackTrace();
        }        
        
    }

    @Override
    protected void stopServer() {
        clients.clear();
        // Closing the socket makes a blocked receive throw SocketException, which leaves the loop
        // through the catch in startServer.
        serverSocket.close();
    }
    
    
}

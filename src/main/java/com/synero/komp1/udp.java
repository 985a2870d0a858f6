/*
 * Runs a UDP responder on port 1666 that decides what to do from each datagram's length and
 * ignores the payload of the request types. A 10-byte datagram gets the device name back. A 3-byte
 * datagram gets a 363-byte reply built from the fields that send and acc set. A 2-byte datagram
 * announces an image whose bytes come in the next datagram. SetDevice must run before the first
 * ping.
 */
package com.synero.komp1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;


public class udp implements Runnable {

    String Device;
    byte[] getbuff = new byte[1024];
    /**
     * Ten rows of 33 dot bytes; the reply loop reads exactly this size.
     */
    byte[][] pattern = new byte[10][ 33 ];    // dot pattln all aktor
    /**
     * Nonzero means the matching pattern byte goes out as 0.
     */
    byte[][] pattmask= new byte[10][ 33 ];     // mask 00 visa pix 1 ignorera pix
    byte bpm;
    byte accx,accy,accz;
    boolean conection = false;
    Canvas canvas;
    Bitmap[] bild = new Bitmap[10];

    public void udp(){


    }

    public void SetDevice(String namn){

        Device = namn;
    }

    @Override
    public void run() {
        try {
            DatagramSocket serverSocket = new DatagramSocket(1666);
            // Larger than any UDP payload, so an image datagram arrives whole.
            byte[] receiveData = new byte[66000];
            byte[] sendData = new byte[1024];
            while(true)
            {
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                serverSocket.receive(receivePacket);
                InetAddress IPAddress = receivePacket.getAddress();
                int port = receivePacket.getPort();
                int ant = receivePacket.getLength();
                if (ant ==  10)  {   // invike ping
                   System.out.println("ping a ");
                    byte[] pingdata = Device.getBytes();
                    int  L = pingdata.length;
                    DatagramPacket sendPacket = new DatagramPacket(pingdata, L, IPAddress, port);
                    serverSocket.send(sendPacket);
                    conection = true;
                }
                if (ant ==  3)  {   // ladda upp mönstret
                    conection = true;
                    int p = 0;
                    // 33 byte huvud: bpm och acc först, sedan mönstret rad för rad
                    for (int pos = 0 ; pos < 33; pos++){
                        sendData[p++] = 0;
                    }
                    sendData[0] = bpm;
                    sendData[1] = accx;
                    sendData[2] = accy;
                    sendData[3] = accz;
                    // Row r, column c lands at 33 + r*33 + c, e.g. row 2, column 5 goes to byte
                    // 104, and p ends at 363.
                    for (int rad = 0; rad < 10; rad++){
                        for (int pos = 0; pos < 33; pos++){
                            if (pattmask[rad][pos] == 0){
                                sendData[p] = pattern[rad][pos];
                            } else {
                                sendData[p] = 0;
                            }
                            p++;
                        }
                    }

                    DatagramPacket sendPacket = new DatagramPacket(sendData,p, IPAddress, port);
                    serverSocket.send(sendPacket);

                 }
                if (ant == 2)  {   // ladda upp bilden
                    // Slot number 1 to 10; a byte above 127 reads as negative and is rejected
                    // below.
                    int nummer = receiveData[0];
                    // Blocks for the image datagram, which overwrites receiveData.
                    serverSocket.receive(receivePacket);
                    ant = receivePacket.getLength();
                    // Each slot is filled once; a failed decode gives null, so the slot stays
                    // open.
                    if (nummer >= 1 && nummer <= bild.length && bild[nummer-1] == null)
                        bild[nummer - 1] = BitmapFactory.decodeByteArray(receiveData, 0, ant);
                  }
             }
          } catch (SocketException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace(); }

    }

    public byte[] get() {
        return getbuff;
    }

    /**
     * Keeps the caller's arrays, not copies; each needs at least 10 rows of 33.
     */
    public void send(byte[][] patt , byte[][] mask, byte bpmin){
        bpm = bpmin;
        pattern = patt;
        pattmask = mask;
     }

    public void acc(byte x,byte y,byte z){
        accx = x;
        accy = y;
        accz = z;
        System.out.println("accUDP "+ accx+"  "+ accy+"  "+ accz);
    }

    public void rita(Canvas canvas){
    }
  }

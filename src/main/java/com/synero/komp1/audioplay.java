/*
 * Keeps the pattern, mask and tempo last passed to send, storing references to the caller's arrays
 * rather than copies.
 */
package com.synero.komp1;

public class audioplay implements Runnable {

    byte pattern[][];
    byte pattmask[][];
    byte bpm;

    public audioplay(){
        pattern = new byte[10][33];
        pattmask = new byte[10][33];
    }

    @Override
    public void run() {
        while (true){




        }

    }

    public void send(byte [][] patt,byte [][] mask,byte bpmin){
        bpm = bpmin;
        pattern = patt;
        pattmask = mask;
    }
}

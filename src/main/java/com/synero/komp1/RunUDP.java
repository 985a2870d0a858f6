/*
 * Declares a Thread subclass that adds no fields or methods.
 */
package com.synero.komp1;

public class RunUDP extends Thread{

}

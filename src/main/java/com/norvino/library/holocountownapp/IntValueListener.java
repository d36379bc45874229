/*
 * Listener that receives one int value through accept; it is a type separate from IntCallback.
 */
package com.norvino.library.holocountownapp;

public  interface IntValueListener
{
  public abstract void accept(int value);
}

/*
 * Callback that takes one int value; EmptyIntCallback implements it as a no-op.
 */
package com.norvino.library.holocountownapp;

public interface IntCallback
{
  public abstract void accept(int value);
}

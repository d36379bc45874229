/*
 * An IntCallback that does nothing with the value it is given.
 */
package com.norvino.library.holocountownapp;

final class EmptyIntCallback implements IntCallback {
  @Override
  public final void accept(int value) {
  }
}

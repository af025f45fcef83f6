package com.online.okhttp;

/**
 * Utility methods for exception handling.
 */
public class Exceptions {

  /**
   * Throws an IllegalArgumentException with the given message and format args.
   * @param message the message
   * @param args the format args
   */
  public static void illegalArgument(String message, Object... args) {
    // message is a String.format pattern, so a bad pattern or missing args throws a format
    // exception instead.
    throw new IllegalArgumentException(String.format(message, args));
  }
}

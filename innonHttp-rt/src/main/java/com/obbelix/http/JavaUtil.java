/*
 * Turns an exception and its chain of causes into one line of text with an optional prefix, logs
 * that line as a warning, and prints the stack trace only when fine logging is enabled.
 */
package com.obbelix.http;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JavaUtil {


  public static String makeExceptionMessage(String prepend, Exception exception)
  {
    StringBuilder sb = new StringBuilder();
    if (prepend != null && !prepend.isEmpty()) {
      sb.append(prepend).append(": ");
    }

    // Each exception in the cause chain adds "Class: message", and entries are joined by "; ",
    // e.g. "IOException: x; SocketException: y".
    for (Throwable throwable = exception; throwable != null; throwable = throwable.getCause()) {
      sb.append(throwable.getClass().getSimpleName()).append(": ");
      sb.append(throwable.getLocalizedMessage());
      if (throwable.getCause() != null) {
        sb.append("; ");
      }
    }
    return sb.toString();
  }
  public static String logException(Logger log, String prepend, Exception exception) {

    String msg = makeExceptionMessage(prepend, exception);
    log.warning(msg);
    if (log.isLoggable(Level.FINE)) {

      exception.printStackTrace();
    }
    return msg;
  }

}

/*
 * Runs the example's main with empty standard input and checks what it prints: the client faulted
 * by the failed licence check, and the authentication editor offering three choices with Basic
 * selected.
 */
package com.obbelix.http.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ExampleStationTest {

  @Test
  void startShowsTheLicenceFaultAndTheEditorsChoices() throws Exception {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // With no bytes to read, System.in.read() returns -1 at once, so main stops the station
    // instead of waiting for Enter.
    System.setIn(new ByteArrayInputStream(new byte[0]));
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    try {
      ExampleStation.main(new String[0]);
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    String text = printed.toString(StandardCharsets.UTF_8);
    assertTrue(text.contains("  Client: innonHttp:TextHttpClient\n    Status: fault\n"), text);
    assertTrue(text.contains("FaultCause: Failed license check: Feature: "), text);
    assertTrue(text.contains("choices [No, Basic, Bearer], selected Basic"), text);
  }
}

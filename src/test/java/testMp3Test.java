/*
 * Runs testMp3.main on its own thread with System.in replaced by a pipe and System.err by a
 * buffer, types Enter presses into the pipe, and reads back what the program logged. It also
 * counts live Mp3Player.Slave threads before and after the run, to check how many are left.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;

// The console program, with Enter presses on its standard input.
public class testMp3Test {

  static Set<Thread> playing() {
    return Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t instanceof Mp3Player.Slave && t.isAlive()).collect(Collectors.toSet());
  }

  @Test
  public void playsTheNamedSongStopsAtEnterThenPlaysPinju() throws Exception {
    InputStream in = System.in;
    PrintStream err = System.err;
    PipedOutputStream keys = new PipedOutputStream();
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    Set<Thread> before = playing();
    Thread main = new Thread(() -> testMp3.main(new String[] { "crysand.mp3" }));
    try {
      System.setIn(new PipedInputStream(keys));
      System.setErr(new PrintStream(log, true));
      main.start();
      Thread.sleep(1000);
      keys.write('\n');
      keys.flush();
      // The first Enter is expected to stop the song; the next three are written only after the
      // Stop at line appears, or after two seconds at most.
      for (int i = 0; i < 20 && !log.toString().contains("Stop at"); i++) Thread.sleep(100);
      keys.write("\n\n\n".getBytes());
      keys.flush();
      main.join(5000);
      Thread.sleep(300);
    } finally {
      System.setIn(in);
      System.setErr(err);
    }
    String said = log.toString();
    assertTrue(said, said.startsWith("filename=mp3/crysand.mp3"));
    Matcher stop = Pattern.compile(" Mp3Player Stop at (\\d+)").matcher(said);
    assertTrue(said, stop.find() && Integer.parseInt(stop.group(1)) > 0);
    assertTrue(said, said.indexOf("filename=mp3/pinju.mp3") > stop.end());
    assertFalse(main.isAlive());
    Set<Thread> now = playing();
    now.removeAll(before);
    // Only threads started during this test count, and exactly one must still be alive after main
    // has ended.
    assertEquals(1, now.size());
  }
}

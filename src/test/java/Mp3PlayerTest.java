/*
 * Drives Mp3Player with real mp3 files and observes it through its player field, the JLayer
 * Player; since playback advances on another thread, each check sleeps before reading getPosition.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javazoom.jl.player.Player;

import org.junit.Test;

// The player's public calls, and the error paths that they check.
public class Mp3PlayerTest {

  /**
   * Two readings taken 300 ms apart that match show the player no longer advances.
   */
  static void assertStopped(Player p) throws InterruptedException {
    int at = p.getPosition();
    Thread.sleep(300);
    assertEquals(at, p.getPosition());
  }

  @Test
  public void pauseThenRestartPlaysFromTheStartAndCloseEnds() throws Exception {
    Mp3Player m = new Mp3Player("mp3/magicflu.mp3");
    m.play();
    Thread.sleep(1000);
    Player first = m.player;
    int paused = first.getPosition();
    m.pause();
    assertStopped(first);

    m.restart();
    Thread.sleep(200);
    assertNotSame(first, m.player);
    int restarted = m.player.getPosition();
    // Read 200 ms after restart, a position above zero yet below the one reached before pause
    // shows that the new player began from the start.
    assertTrue(restarted > 0 && restarted < paused);

    m.close();
    assertStopped(m.player);
  }

  @Test
  public void aSongNotUnderMp3PrintsTheErrorAndTheNextGoodSongStillPlays() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    Mp3Player m = new Mp3Player();
    try {
      m.play("nosuch.mp3");
      // Waits at most 20 × 100 ms for the error line.
      for (int i = 0; i < 20 && !printed.toString().contains("Error:"); i++) Thread.sleep(100);
    } finally {
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("Error:"));

    m.play("mp3/pinju.mp3");
    Thread.sleep(300);
    assertTrue(m.player.getPosition() > 0);
    m.close();
  }

  @Test
  public void playWithNoFileNamePlaysNothingAndOnlyClosesThePreviousPlayer() throws Exception {
    Mp3Player m = new Mp3Player();
    m.play();
    assertNull(m.player);

    m.play("mp3/believe.mp3");
    Thread.sleep(300);
    Player previous = m.player;
    // With filename cleared, play has nothing to open, so the old Player must stay in place, only
    // stopped.
    m.filename = null;
    m.play();
    assertSame(previous, m.player);
    assertStopped(previous);
  }
}

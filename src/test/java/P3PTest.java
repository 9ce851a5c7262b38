/*
 * Builds the P3P window with init, finds its song List by walking the component tree, and
 * dispatches the events that a click or a selection would make, so each test drives the listeners
 * that init installs; the Mp3Player is closed after each test.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The jobs of the window program, through init and the listeners it installs.
public class P3PTest {
  P3P p3p;
  List songs;

  @Before
  public void startP3P() {
    p3p = new P3P();
    p3p.init();
    songs = find(p3p, List.class);
  }

  @After
  public void closePlayer() {
    p3p.player.close();
  }

  /**
   * Depth-first: checks each child before descending into it and returns the first match, or null
   * when nothing matches.
   */
  static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Delivers the event to the button's action listeners as a click would, with the label as the
   * command.
   */
  static void press(Button b) {
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  void choose(int i) {
    songs.select(i);
    // select fires no ItemEvent by itself, so one is dispatched to reach the list's item listener.
    songs.dispatchEvent(new ItemEvent(songs, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
  }

  @Test
  public void startListsTheSixSongsWithTheLastHighlightedAndNothingPlaying() {
    assertArrayEquals(P3P.songNames, songs.getItems());
    assertEquals(5, songs.getSelectedIndex());
    assertEquals("目前沒播放歌曲", P3P.btnShow.getLabel().trim());
    assertNull(p3p.player.player);
  }

  @Test
  public void choosingASongShowsItsTitleAndPlaysItsFileClosingTheOneBefore() throws Exception {
    choose(1);
    assertEquals(P3P.songNames[1], P3P.btnShow.getLabel());
    assertEquals("mp3/crysand.mp3", p3p.player.filename);
    Thread.sleep(500);
    javazoom.jl.player.Player first = p3p.player.player;
    assertTrue(first.getPosition() > 0);

    choose(4);
    assertEquals(P3P.songNames[4], P3P.btnShow.getLabel());
    assertEquals("mp3/believe.mp3", p3p.player.filename);
    Mp3PlayerTest.assertStopped(first);
    assertTrue(p3p.player.player.getPosition() > 0);
  }

  @Test
  public void stopEndsTheSongAndResetsTheLabelAndWithNothingPlayingOnlyResetsIt() throws Exception {
    // With no song chosen, btnPlay only resets the label, and player stays null.
    press(p3p.btnPlay);
    assertEquals("目前沒播放歌曲", P3P.btnShow.getLabel());
    assertNull(p3p.player.player);

    choose(0);
    Thread.sleep(500);
    press(p3p.btnPlay);
    assertEquals("目前沒播放歌曲", P3P.btnShow.getLabel());
    Mp3PlayerTest.assertStopped(p3p.player.player);
  }

  @Test
  public void songNameButtonStepsThroughTheSevenColoursAndWrapsRound() throws Exception {
    // Press i+1 expects colour i mod length, so the last of the length+1 presses wraps back to
    // showColors[0].
    for (int i = 0; i < p3p.showColors.length + 1; i++) {
      press(P3P.btnShow);
      // Lets the event-dispatch thread finish what the press queued before the colour is read.
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(p3p.showColors[i % p3p.showColors.length], P3P.btnShow.getForeground());
    }
    assertNull(p3p.player.player);
  }

  @Test
  public void webButtonAsAnApplicationAsksTheShellToStartThePage() throws Exception {
    Path started = Paths.get("target/started-pages.txt");
    Files.deleteIfExists(started);
    P3P.isApplication = true;
    press(p3p.btRef);
    // Polls up to 50 × 100 ms for the file, which must then hold exactly one line, JL_WEB.
    for (int i = 0; i < 50 && !Files.exists(started); i++) Thread.sleep(100);
    assertEquals(java.util.List.of(P3P.JL_WEB), Files.readAllLines(started));
  }
}

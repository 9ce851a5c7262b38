/*
 * Stand-in sound card, for machines that have none: not a rebuilt device. Java Sound finds it
 * through META-INF/services; it is on the classpath of the tests and of the README's start
 * commands only, never in the program's jar, so on a machine with a sound card the real one plays.
 * Its one mixer hands out SourceDataLines that take the PCM at the pace a sound card plays it and
 * report their position from the bytes played, but send the sound nowhere. Only what AudioSystem
 * and JLayer call does real work; the interfaces' other methods stay trivial.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class StandInSoundCard extends MixerProvider {
  static final Mixer.Info INFO =
      new Mixer.Info("Stand-in sound card", "P3P", "takes PCM at its pace, plays nowhere", "1") {};
  static final Mixer MIXER = new StandInMixer();

  public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] { INFO }; }

  public Mixer getMixer(Mixer.Info info) {
    if (info != null && info != INFO) throw new IllegalArgumentException("not this mixer: " + info);
    return MIXER;
  }

  static class StandInMixer implements Mixer {
    public boolean isLineSupported(Line.Info info) {
      return info.getLineClass().isAssignableFrom(SourceDataLine.class);
    }
    public Line getLine(Line.Info info) {
      if (!isLineSupported(info)) throw new IllegalArgumentException("no such line: " + info);
      return new StandInLine();
    }
    public int getMaxLines(Line.Info info) {
      return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }
    public Line.Info[] getSourceLineInfo() {
      return new Line.Info[] { new Line.Info(SourceDataLine.class) };
    }
    public Line.Info[] getSourceLineInfo(Line.Info info) {
      return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }
    public Mixer.Info getMixerInfo() { return INFO; }
    public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
    public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
    public Line[] getSourceLines() { return new Line[0]; }
    public Line[] getTargetLines() { return new Line[0]; }
    public void synchronize(Line[] lines, boolean maintainSync) {
      throw new IllegalArgumentException("no synchronization");
    }
    public void unsynchronize(Line[] lines) { }
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
    public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    public void open() { }
    public void close() { }
    public boolean isOpen() { return true; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type control) { return false; }
    public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
    public void addLineListener(LineListener listener) { }
    public void removeLineListener(LineListener listener) { }
  }

  static class StandInLine implements SourceDataLine {
    AudioFormat format;
    volatile boolean open, running;
    volatile long played;      // bytes played since open
    long startedAt;            // System.nanoTime() at which byte 0 would have played

    long nanosFor(long bytes) {
      return (long) (bytes / format.getFrameSize() * 1e9 / format.getFrameRate());
    }

    public void open(AudioFormat format) {
      this.format = format;
      played = 0;
      open = true;
    }
    public void start() {
      if (!running) startedAt = System.nanoTime() - nanosFor(played);
      running = true;
    }
    // returns once the bytes have had the time that they last
    public int write(byte[] b, int off, int len) {
      if (!open || !running) return 0;
      long wait = startedAt + nanosFor(played + len) - System.nanoTime();
      try {
        if (wait > 0) Thread.sleep(wait / 1000000, (int) (wait % 1000000));
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return 0;
      }
      played += len;
      return len;
    }
    public long getMicrosecondPosition() { return nanosFor(played) / 1000; }
    public long getLongFramePosition() { return played / format.getFrameSize(); }
    public int getFramePosition() { return (int) getLongFramePosition(); }
    public void close() { open = running = false; }
    public void stop() { running = false; }
    /**
     * Empty here, while a real line's drain blocks until queued data has played; write has already
     * waited out every byte, so nothing is left queued.
     */
    public void drain() { }
    public void flush() { }
    public boolean isRunning() { return running; }
    public boolean isActive() { return running; }
    public AudioFormat getFormat() { return format; }
    /**
     * A real line reports its buffer size and free bytes; here both give NOT_SPECIFIED, because
     * write keeps no buffer.
     */
    public int getBufferSize() { return AudioSystem.NOT_SPECIFIED; }
    public int available() { return AudioSystem.NOT_SPECIFIED; }
    public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    public void open(AudioFormat format, int bufferSize) { open(format); }
    /**
     * A real line opened without a format uses a default one; here it throws instead.
     */
    public void open() { throw new IllegalStateException("open(AudioFormat) names the format"); }
    public boolean isOpen() { return open; }
    public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type control) { return false; }
    public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
    public void addLineListener(LineListener listener) { }
    public void removeLineListener(LineListener listener) { }
  }
}

public class testMp3{
  public static final String baseDir ="mp3/";

  static int getchar() {
    int i = -1 ;
    // A '\r' before '\n' is no keypress of its own, so Enter is one read on every system.
    try{ do i = System.in.read(); while( i == '\r' ); }catch(Exception e) { };
    return i ;
  }

  public testMp3() { }

  public static void main(String args[]) {
    String songName = "heartgoon.mp3";
    // The first argument, if given, replaces the default song file name under mp3/.
    if( args.length >= 1 ) songName = args[0] ;
    Mp3Player m3p = new Mp3Player(baseDir+songName);
    m3p.play();

    System.out.print("hit Enter to stop... ");
    getchar();

    m3p.stop();

    skipTillNewLine();

    System.out.print("hit Enter again to play 萍聚.. ");
    getchar();
    m3p.play(baseDir+"pinju.mp3");
  }
  static void skipTillNewLine() { return ; }
}

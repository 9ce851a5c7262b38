/*
 * Builds a three-row MP3 song picker that runs as an applet or, through main, inside a JFrame.
 * init() lays out a top row with a picture, a title and the song-name button btnShow, a middle row
 * with a stop button and the song List, and a bottom row with a link button. Choosing a list entry
 * makes SongListener take the same index into songFiles and songNames, relabel btnShow and pass
 * the mp3/ path to the shared Mp3Player. Button clicks go through actionPerformed: the link button
 * opens a browser, btnShow cycles its color and the stop button stops playback. The lifecycle
 * overrides only log a running counter kk.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class P3P extends Applet implements ActionListener {

  Mp3Player player = new Mp3Player();
  /**
   * Set only by main; openWebWindow uses it to choose between a shell command and the applet
   * context.
   */
  static boolean isApplication = false ;
  Panel ppp ;
  /**
   * Static so the static showSongName can relabel it; each init() overwrites it, so the last built
   * instance wins.
   */
  static Button btnShow ;
  Button btnPlay ;
  Button btRef = new Button("看 javazoom 網頁");
  JComboBox cbSex ;
  static final String JL_WEB = "http://www.javazoom.net/" ;

  // @param args the command line arguments
  public static void main(String[] args) {
    isApplication = true ;
    JFrame frame = new JFrame("Windows 2011");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    P3P applet = new P3P();
    frame.add(applet, BorderLayout.CENTER );

    frame.setSize(798, 568);
    // Outside a browser nothing calls init() and start(), so main calls them itself before showing
    // the frame.
    applet.init();
    applet.start();
    frame.setVisible(true);
  }

  /**
   * The newline is appended to fmt, which is then a printf format: a literal % in it must be
   * written %%.
   */
  static void println(String fmt, Object ... args ) {
    print  (fmt+"\n", args);
  }
  static void print(String fmt, Object ... args ) {
    System.out.printf(fmt,args);
  }
  static void printf(String fmt, Object ... args ) {
    System.out.printf(fmt,args);
  }
    
  public P3P() {
    println(" Now doing ...  P3P constructor !");
  }

  /**
   * Counts lifecycle and paint calls, used only in log lines.
   */
  public int kk=0 ;

  @Override
  public void paint(Graphics g) {
    System.out.println(" In  paint kk = "+(kk++));
    // Nothing is drawn here; validate() re-lays out the child components, which paint themselves.
    validate();
  }

  @Override
  public void start() {
    super.start();
    println(" Now in start( ) ... kk = "+(kk++)) ;
  }

  @Override
  public void update(Graphics g) {
    System.out.println(" update ==> kk = "+(kk++));
    super.update(g);
  }

  @Override
  public void stop() {
    println(" STOP into stop( ) ... kk = "+(kk++)) ;
    super.stop();
  }

  @Override
  public void destroy() {
    println(" Destroy into destroy( ) ... kk = "+(kk++)) ;
    super.destroy();
  }

  public void init() {
    // Three equal-height rows: title area, controls, footer.
    setLayout(new GridLayout(3, 1));
    Panel td1 = new Panel();
    Panel td2 = new Panel();
    Panel td3 = new Panel();
    add(td1);
    add(td2);
    add(td3);

    btnShow = new Button("目前沒播放歌曲 ");
    decorateTopPanel(td1, btnShow );
    // Runs after decorateTopPanel, so this 24-point font replaces the 36-point one set there.
    btnShow.setFont(new Font("標楷體",Font.BOLD,24));

    Panel pSouth = new Panel(new FlowLayout(FlowLayout.LEFT));
    td3.setLayout(new BorderLayout());
    td3.add(pSouth,BorderLayout.SOUTH);
    pSouth.add(new Label("by someone@mail.example"));
    pSouth.add(new Label("          "));
    pSouth.add(btRef);
    btRef.addActionListener(this);
    btRef.setCursor(new Cursor(Cursor.HAND_CURSOR));

    // Create a list containing song names file
    List chooseSong = getMyList();

    // Decorate a list in a swing panel
    JPanel jp = new JPanel();
    putList2SP(jp,chooseSong);

    // Install chooseSong List and buttons to control play and stop
    btnPlay = new Button("STOP 停");

    td2.add(btnPlay);
    td2.add(jp);

    btnPlay.setForeground(Color.BLUE);

    btnPlay.setCursor(new Cursor(Cursor.HAND_CURSOR));

    btnPlay.setFont(new Font("標楷體",Font.BOLD,24));

    btnShow.addActionListener(this);
    btnPlay.addActionListener(this);

    // Install selection Listener to Song List
    chooseSong.addItemListener(new SongListener(player, chooseSong));
    // Called once every component is added so the layout is computed with all of them.
    validate();
  }

  /**
   * Puts the caption above the list in a BorderLayout and sets the list's font.
   */
  void putList2SP(JPanel jp, List chooseSong) {
    Label lb = new Label("請選擇歌曲");
    lb.setFont(new Font("標楷體",Font.BOLD,18));
    lb.setForeground(Color.BLUE);
    chooseSong.setFont(new Font("細明體",Font.BOLD,20));
    jp.setLayout(new BorderLayout());
    jp.add(lb, BorderLayout.NORTH);
    jp.add(chooseSong, BorderLayout.CENTER);
    jp.updateUI();
  }
    
  Color[] showColors = { Color.red, Color.blue, Color.green, Color.pink, Color.magenta,
                         new Color(198,58,198), Color.gray };
    
  /**
   * Starts at -1 so the first click gives index 0, red; after index 6, gray, (6+1)%7 wraps back to
   * red.
   */
  int cid = -1 ;
  // cycle the foreground color of the song-name button
  void cycleShowColor() 
  {
    // invokeLater runs the change on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          cid = ( cid+1 ) % showColors.length;
          btnShow.setForeground(showColors[cid]);
          repaint();
        }
      });
  }

  /**
   * Sources are matched by identity; only the btnPlay path reaches the repaint at the end.
   */
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource() ;
    if( source == btRef ) {
      openWebWindow(JL_WEB);
      return ;
    }
    if( source == btnShow ) {
      cycleShowColor();
      return ;
    }
    if( source == btnPlay  ) {
      // stop() stores the position and closes the player; the label change then shows that nothing
      // plays.
      player.stop();  // stop it and show
      btnShow.setLabel("目前沒播放歌曲");
    }
    repaint();
  }
  // Build the top panel: picture on the left, title and song-name button in the center
  void decorateTopPanel(Panel parent, Button btnShow ) {
    JLabel jLabel6 = createLabelWithPicture("img/mypic.gif","一代歌后");
    parent.setLayout(new BorderLayout());
    parent.add(jLabel6, BorderLayout.WEST);
    btnShow.setFont(new Font("標楷體",Font.BOLD,36));
    btnShow.setCursor(new Cursor(Cursor.HAND_CURSOR));
    parent.setBackground(Color.pink);
    Panel hh = new Panel(new BorderLayout());
    Panel nHead = new Panel();
    Panel nTail = new Panel();
    hh.add(nHead, BorderLayout.NORTH);
    hh.add(nTail, BorderLayout.SOUTH);
    hh.add(btnShow, BorderLayout.CENTER);
    // Preferred heights of 38 above and 98 below pad btnShow vertically; 200 is only the preferred
    // width.
    int ll1 = 200 ;
    nTail.setPreferredSize(new Dimension(ll1, 98));
    nHead.setPreferredSize(new Dimension(ll1, 38));
    Label nl1 = new Label("Simple MP3 Player");
    nHead.setLayout(new FlowLayout(FlowLayout.LEFT));
    nHead.add(nl1);
    nl1.setBackground(Color.cyan);
    nl1.setFont(new Font("標楷體",Font.BOLD,28));

    JPanel hh1 = new JPanel(new BorderLayout());
    hh1.add(hh, BorderLayout.CENTER);
    hh1.setBackground(new Color(198,0,168));
    parent.add(hh1, BorderLayout.CENTER);
  }

  // create a list
  static  String[] songNames = {"杜德偉-脫掉",
                                "張惠妹-哭沙","李翊君+孫建平-萍聚",
                                "莫扎特-魔笛","惠妮休士頓-When You Believe",
                                "席琳狄翁-My heart will go on愛無止盡(鐵達尼號)"};

  List getMyList() {
    // Shows 5 rows at a time, so the six song names scroll.
    List songList = new List(5);
    // maintain the song names in one place
    for ( String name :  songNames) {
      songList.add(name);
    }
    songList.setBackground(Color.pink);
    songList.setFont(new Font("標楷體 ",Font.BOLD,28));
    // Index 5 is the sixth and last name.
    songList.select(5);
    return songList ;
  }

  // To show song on the button
  public static void showSongName(int id) {
    // id must be a valid index into songNames, which is kept in the same order as songFiles.
    btnShow.setLabel(songNames[id]);
  }

  /**
   * As an application, runs the Windows cmd start command and, if that throws, start directly; in
   * a browser it asks the applet context for a new window ("_blank"). All exceptions are
   * swallowed, so a failure shows nothing.
   */
  void openWebWindow(String url) {
    try {
      if( isApplication ) {
        try{
          Runtime.getRuntime().exec ("cmd /c \"start "+url+"\" ");
        }catch(Exception ex) {
          Runtime.getRuntime().exec(
              "start "+url );
        }
      }else {
        // define which URL to open
        URL page = new URL(url);
        // display the URL in a new browser window
        getAppletContext().showDocument( page, "_blank" );
      }
    } catch(Exception e) { };
  }

  /**
   * Overloads default the text to "" and its position to TRAILING.
   */
  JLabel createLabelWithPicture(String pictureName) {
    return createLabelWithPicture(pictureName, "");
  }

  JLabel createLabelWithPicture(String pictureName, String label ) {
    return createLabelWithPicture(pictureName, label,SwingConstants.TRAILING);
  }

  /**
   * Text goes below the icon, centered; if loading throws, the label keeps only the text.
   */
  JLabel createLabelWithPicture(String pictureName, String label, int pos ) {
    JLabel jl = null ;
    try{
      Image cc = myGetImageBoth( pictureName);
      ImageIcon ig = new ImageIcon( cc );
      jl = new JLabel( label, ig,pos);
      jl.setVerticalTextPosition(SwingConstants.BOTTOM);
      jl.setHorizontalTextPosition(SwingConstants.CENTER);
			
    }catch(Exception e) {
      try{
        if( jl == null ) jl = new JLabel(label) ;
      }catch(Exception ex){ };
    }

    return jl ;
  }

  Image getImageBoth(String fname) {
    return myGetImageBoth( fname ) ;
  }

  /**
   * Tries the class-path lookup of newImageBoth, then the applet code base URL, then the
   * class-path lookup again; the last returns null if it throws.
   */
  Image myGetImageBoth(String fname) {
    //try case 1 : http url
    Image img =null ;
    try{
      img = newImageBoth( fname );
      // newImageBoth gives null only when its lookup threw, so the code base is tried only then.
      if( img == null )
        img = getImage( new URL(getCodeBase()+fname) ) ;
      if( img != null )
        return img ;
    }catch(Exception e ){ img = null ; }

    //try case 2 : Maybe it is a local file
    try {
      Toolkit tx = Toolkit.getDefaultToolkit();
      URL uu = this.getClass().getResource(fname);
      return tx.getImage(uu);
    }catch(Exception e){
      return null ;
    }
  }

  /**
   * Loads fname relative to this class through the default Toolkit; returns null if that throws.
   */
  public Image newImageBoth(String fname) {
    Image img =null ;
    try {
      Toolkit tx = Toolkit.getDefaultToolkit();
      URL uu = this.getClass().getResource(fname);
      return tx.getImage(uu);
    }catch(Exception e){ img = null ;}
    return img;
  } 

  // To response list selection
  class SongListener implements  ItemListener  {
    List songList = null ;
    Mp3Player mp3pl = null ;
    // explicit define the song folder
    String baseDir = "mp3/" ;
    /**
     * Overwritten on every selection.
     */
    String sFname = "pinju.mp3";  // 萍聚

    SongListener(Mp3Player pl, List list) {
      mp3pl = pl ;
      songList = list ;
    }

    public void itemStateChanged(ItemEvent ie) {
      // The selected index picks both the file in songFiles and the title in songNames, so the
      // two arrays must stay in the same order and length.
      int index = songList.getSelectedIndex();
      // Index 2, for example, gives "mp3/pinju.mp3" and the label songNames[2].
      sFname = baseDir+songFiles[index] ;
      P3P.showSongName(index);
      mp3pl.play(sFname);
    }
  }

  /**
   * Same order and length as songNames; SongListener uses one index for both.
   */
  static String songFiles[] = { "takeoff.mp3",  // 脫掉
                                "crysand.mp3",  // 哭沙
                                "pinju.mp3",    // 萍聚
                                "magicflu.mp3", // 魔笛
                                "believe.mp3",  // When You Believe
                                "heartgoon.mp3" // my heart will go on
  };

  /**
   * Taken from songFiles when the object is built: 6 entries.
   */
  int numSongs = songFiles.length ;
}

/*
 * Plays an MP3 found on the class path through the JLayer Player on a background thread. play()
 * closes any current player, opens filename through myGetStream, wraps the stream in a buffered
 * Player and hands it to a Slave thread that blocks in Player.play(). stop() and pause() record
 * the player's position in pos and then close the player, while play(String) replaces filename and
 * resets pos to 0. A null filename makes play() return without opening anything.
 */
import java.applet.Applet;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import javazoom.jl.player.Player;

/**
 * Audio文件播放類。 該類可用于播放mp3文件。 
 */
public class Mp3Player extends Applet {
	protected String filename = "";
	/**
	 * Current decoder, replaced by each play() and closed by stop(), close() and the next play().
	 */
	protected Player player = null;
	/**
	 * Position reported by the player at the last stop(); play(String) resets it to 0.
	 */
	protected int pos = 0;
    
	public Mp3Player(String f) {
		filename = f;
	}
    
	public Mp3Player() {
		// With a null name, play() does nothing until play(String) supplies a file.
		filename = null;
	}
    
	/**
	 * 終止播放。
	 */
	public void close() {
		if (player != null) player.close();
	}
    
	/**
	 * 暫停播放。
	 */
	public void pause() { stop(); }
    
	/**
	 * 停止播放。
	 */
	public void stop() {
		if (player == null) return;
		try {
            // Read before close(); if this throws, pos keeps its previous value.
            pos = player.getPosition();
        } catch(Exception e) {} ;
		System.err.println(" Mp3Player Stop at "+pos);
		player.close();
	}

    
	/**
	 * 重新開始播放。
	 */
	public void restart() {
		play();
	}
    
	/**
	 * 開始播放指定文件。
	 */
	public void play(String f) {
		filename = f;
		pos = 0;
		play();
	}
    
	/**
	 * 開始播放。
	 */
	public void play() {
		try {
			// Closing the old player first keeps two players from sounding at once when play()
			// runs during playback.
			if (player != null) player.close();
		} catch (Exception e) {}
		if (filename == null) return ;
		try {
			InputStream is = myGetStream(filename);
			// myGetStream returns null when the resource is missing or cannot be opened, so this
			// turns that into the error reported below.
			if (is == null) throw new FileNotFoundException(filename);
			player = new Player(new BufferedInputStream(is));
		}
		catch (Exception e) {
			System.out.println("Problem playing file " + filename);
			System.out.println("Error: " + e);
			return ;
		}
        
		// run in new thread to play in background
		new Slave( player ).start();
	}
	
	/**
	 * Resolves fileName relative to this class through getResource and opens it; any exception on
	 * the way yields null.
	 */
	InputStream myGetStream(String fileName) {
		InputStream is = null ;
		URL url = null ;
		try {
			Toolkit.getDefaultToolkit();
			url = this.getClass().getResource(fileName);
			System.err.println("filename=" + fileName);
			System.err.println("urL=" + url );
		}catch(Exception e) { };
		try {
			is = url.openStream() ;
			System.out.println(" stream open:"+is);
		}catch ( Exception e ) {};
		return is ;
	}
	
	/**
	 * Same lookup as myGetStream, but turns the URL into a File through its URI; any exception
	 * yields null.
	 */
	File getFile(String fileName ) {
		File clipFile = null ;
		try {
			Toolkit.getDefaultToolkit();
			URL url = this.getClass().getResource(fileName);
			
			URI uri = url.toURI();
						
			System.err.println("filename=" + fileName);
			System.err.println("urL=" + url );
			System.err.println("uri=" + uri );
			clipFile = new File(uri);
		}catch(Exception e) { };
		
		return clipFile ;
	}

    
	// inner class to handle audio playing
	class Slave extends Thread {
		private Player player = null;
		Slave(Player player) {
			this.player = player;
		}
		public void run() {
			try {
				// Player.play() blocks until the stream ends or the player is closed, so it runs
				// here instead of on the caller's thread.
				player.play();
			}
			catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
	}
}

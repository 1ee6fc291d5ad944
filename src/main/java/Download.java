/*
 * One download of the main screen. Its thread fetches the URL over HTTP, with Basic credentials
 * when a username is given, and writes the body to "file://" + path + filename, replacing a file
 * that is there, in chunks of SettingsForm.bufferSize kilobytes. It reports its state to the
 * MainMidlet, which decides when it runs and may ask it to stop.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

public final class Download
          implements Runnable
{
  private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  
  private MainMidlet midlet;
  private String url;
  private String path;
  private String username;
  private String password;
  
  String filename;
  /** The index of DownloadForm's start choice: 0 Immediately, 1 Scheduled Time, 2 Manually. */
  int start;
  /** Set by the main screen's Start command, which a Manually download waits for. */
  boolean started;
  /** True while the thread runs; stopping asks it to end early and wait to run again. */
  boolean running;
  boolean stopping;
  /** Done or failed: it is not run again. */
  boolean finished;
  
  public Download(MainMidlet midlet, String url, String path, String filename, int start, String username, String password)
  {
    this.midlet = midlet;
    this.url = url;
    this.path = path;
    this.filename = filename;
    this.start = start;
    this.username = username;
    this.password = password;
  }
  
  public final void run()
  {
    HttpConnection http = null;
    FileConnection file = null;
    InputStream in = null;
    OutputStream out = null;
    String state;
    
    try
    {
      http = (HttpConnection)Connector.open(url);
      
      if (username.length() > 0)
      {
        http.setRequestProperty("Authorization", "Basic " + base64((username + ":" + password).getBytes()));
      }
      
      int code = http.getResponseCode();
      
      if (code != HttpConnection.HTTP_OK)
      {
        finished = true;
        state = "failed (" + code + ")";
      }
      else
      {
        file = (FileConnection)Connector.open("file://" + path + filename);
        
        if (file.exists())
        {
          file.delete();
        }
        file.create();
        
        in = http.openInputStream();
        out = file.openOutputStream();
        
        byte[] buffer = new byte[SettingsForm.bufferSize * 1024];
        int received = 0;
        int count;
        
        while (!stopping && (count = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, count);
          received += count;
          midlet.show(this, "downloading " + received + " bytes");
        }
        
        finished = !stopping;
        state = finished ? "done" : "waiting";
      }
    }
    catch (Exception e)
    {
      finished = true;
      state = "failed (" + e + ")";
    }
    
    try
    {
      if (out != null)
      {
        out.close();
      }
      if (in != null)
      {
        in.close();
      }
      if (file != null)
      {
        file.close();
      }
      if (http != null)
      {
        http.close();
      }
    }
    catch (Exception e)
    {
    }
    
    midlet.ended(this, state);
  }
  
  private static String base64(byte[] bytes)
  {
    StringBuffer text = new StringBuffer();
    
    for (int i = 0; i < bytes.length; i += 3)
    {
      // Three bytes make four characters; a group short of bytes is padded with '='.
      int group = (bytes[i] & 0xff) << 16;
      
      if (i + 1 < bytes.length)
      {
        group |= (bytes[i + 1] & 0xff) << 8;
      }
      if (i + 2 < bytes.length)
      {
        group |= bytes[i + 2] & 0xff;
      }
      for (int j = 0; j < 4; j++)
      {
        text.append(j <= bytes.length - i ? BASE64.charAt((group >> (18 - 6 * j)) & 63) : '=');
      }
    }
    return text.toString();
  }
}

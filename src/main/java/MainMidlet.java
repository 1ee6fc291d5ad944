/*
 * The main screen, shown when the program starts and returned to by the other screens. New
 * Download opens a DownloadForm, Settings a SettingsForm, and Exit ends the MIDlet. It lists the
 * downloads, each entry at the index of its Download in the downloads vector, and decides which
 * of them run: at most SettingsForm.simultaneousDownloads at once, Immediately ones at once,
 * Scheduled Time ones while the clock is in the window from startTime to stopTime (checked every
 * second), and Manually ones once Start is chosen on their entry.
 */
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet
          extends List
          implements CommandListener
{
  private Command newDownloadCommand = new Command("New Download", Command.OK, 0);
  private Command settingsCommand = new Command("Settings", Command.OK, 0);
  private Command exitCommand = new Command("Exit", Command.EXIT, 0);
  private Command startCommand = new Command("Start", Command.ITEM, 0);
  
  private Vector downloads = new Vector();
  
  private MIDlet midlet;
  
  public MainMidlet(MIDlet midlet)
  {
    super("Downloads", IMPLICIT);
    
    this.midlet = midlet;
    
    addCommand(newDownloadCommand);
    addCommand(settingsCommand);
    addCommand(exitCommand);
    addCommand(startCommand);
    
    setCommandListener(this);
    
    getDisplay().setCurrent(this);
    
    new Timer().schedule(new TimerTask()
    {
      public final void run()
      {
        schedule();
      }
    }, 1000, 1000);
  }
  
  public final Display getDisplay()
  {
    return Display.getDisplay(midlet);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == newDownloadCommand)
    {
      new DownloadForm(this);
    }
    else if (command == settingsCommand)
    {
      new SettingsForm(this);
    }
    else if (command == exitCommand)
    {
      midlet.notifyDestroyed();
    }
    else if (command == startCommand && getSelectedIndex() != -1)
    {
      ((Download)downloads.elementAt(getSelectedIndex())).started = true;
      
      schedule();
    }
  }
  
  public final void startDownload(String url, String path, String filename, int start, String username, String password)
  {
    Download download = new Download(this, url, path, filename, start, username, password);
    
    synchronized (this)
    {
      downloads.addElement(download);
      append("", null);
      show(download, "waiting");
    }
    
    getDisplay().setCurrent(this);
    
    schedule();
  }
  
  public final void applySettings()
  {
    schedule();
  }
  
  final void show(Download download, String state)
  {
    set(downloads.indexOf(download), download.filename + ": " + state, null);
  }
  
  final synchronized void ended(Download download, String state)
  {
    download.running = false;
    download.stopping = false;
    show(download, state);
    
    schedule();
  }
  
  /**
   * Stops the Scheduled Time downloads that run outside the window, then starts waiting ones in
   * list order while fewer than simultaneousDownloads run.
   */
  final synchronized void schedule()
  {
    boolean inWindow = inWindow();
    int running = 0;
    
    for (int i = 0; i < downloads.size(); i++)
    {
      Download download = (Download)downloads.elementAt(i);
      
      if (download.running)
      {
        download.stopping = download.start == 1 && !inWindow;
        running++;
      }
    }
    
    for (int i = 0; i < downloads.size() && running < SettingsForm.simultaneousDownloads; i++)
    {
      Download download = (Download)downloads.elementAt(i);
      
      if (!download.running && !download.finished && (download.start == 0 || download.start == 1 && inWindow || download.start == 2 && download.started))
      {
        download.running = true;
        running++;
        show(download, "downloading");
        
        new Thread(download).start();
      }
    }
  }
  
  /**
   * A window whose start is after its stop runs through midnight, as 23:00 to 06:00 does.
   */
  private static boolean inWindow()
  {
    Calendar calendar = Calendar.getInstance();
    int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    int start = minutes(SettingsForm.startTime);
    int stop = minutes(SettingsForm.stopTime);
    
    return start <= stop ? start <= now && now < stop : start <= now || now < stop;
  }
  
  private static int minutes(String time)
  {
    int colon = time.indexOf(':');
    
    return Integer.parseInt(time.substring(0, colon)) * 60 + Integer.parseInt(time.substring(colon + 1));
  }
}

/*
 * The main screen, shown when the program starts and returned to by the other screens. New
 * Download opens a DownloadForm, Settings a SettingsForm, and Exit ends the MIDlet.
 */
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
  
  private MIDlet midlet;
  
  public MainMidlet(MIDlet midlet)
  {
    super("Downloads", IMPLICIT);
    
    this.midlet = midlet;
    
    addCommand(newDownloadCommand);
    addCommand(settingsCommand);
    addCommand(exitCommand);
    
    setCommandListener(this);
    
    getDisplay().setCurrent(this);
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
  }
  
  public final void startDownload(String url, String path, String filename, int start, String username, String password)
  {
  }
  
  public final void applySettings()
  {
  }
}

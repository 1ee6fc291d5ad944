/*
 * Edits the global download settings held in its static fields, which other screens read directly,
 * as DownloadForm does with downloadPath. The text fields are filled from those statics at
 * construction, Ok copies the edited text back into them and then calls the midlet's
 * applySettings, and Cancel leaves them unchanged. Browse opens a FileBrowser that fills the path
 * field through setPath.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SettingsForm
          extends Form
          implements CommandListener, Navigator
{
  /**
   * These statics are the single copy of each setting, so a new form shows their current values.
   */
  public static String startTime = "00:00";
  public static String stopTime = "06:00";
  public static int simultaneousDownloads = 3;
  public static int bufferSize = 5;
  public static String downloadPath = "";

  private TextField pathField = new TextField("Path: ", downloadPath, 255, TextField.URL);
  /**
   * The limit of 5 characters fits a time in the 00:00 form of the defaults; the numeric fields
   * below allow two characters, so at most 99.
   */
  private TextField startField = new TextField("Start Download in: ", startTime, 5, TextField.ANY);
  private TextField stopField = new TextField("Stop Download in: ", stopTime, 5, TextField.ANY);
  private TextField simultaneousField = new TextField("Simultaneous Dowloads: ", "" + simultaneousDownloads, 2, TextField.NUMERIC);
  private TextField bufferField = new TextField("Buffer Size: ", "" + bufferSize, 2, TextField.NUMERIC);
  
  private Command okCommand = new Command("Ok", Command.OK, 0);
  private Command cancelCommand = new Command("Cancel", Command.BACK, 0);
  private Command browseCommand = new Command("Browse Directory..", Command.OK, 0);
  
  private MainMidlet midlet;
  
  public SettingsForm(MainMidlet midlet)
  {
    super("Settings");
    
    this.midlet = midlet;
    
    append(pathField);
    append(startField);
    append(stopField);
    append(simultaneousField);
    append(bufferField);
    addCommand(cancelCommand);
    addCommand(okCommand);
    addCommand(browseCommand);
    setCommandListener(this);
    
    midlet.getDisplay().setCurrent(this);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == cancelCommand)
    {
      midlet.getDisplay().setCurrent(midlet);
    }
    else if (command == okCommand)
    {
      // All statics are written before applySettings runs, so it sees the new values together. An
      // emptied time or number field keeps its setting.
      downloadPath = pathField.getString();
      startTime = startField.size() == 0 ? startTime : startField.getString();
      stopTime = stopField.size() == 0 ? stopTime : stopField.getString();
      simultaneousDownloads = simultaneousField.size() == 0 ? simultaneousDownloads : Integer.parseInt(simultaneousField.getString());
      bufferSize = bufferField.size() == 0 ? bufferSize : Integer.parseInt(bufferField.getString());
      
      midlet.applySettings();
      midlet.getDisplay().setCurrent(midlet);
    }
    else if (command == browseCommand)
    {
      new FileBrowser(this);
    }
  }
  
  public final Display getDisplay()
  {
    return midlet.getDisplay();
  }
  
  /**
   * Only changes the field; downloadPath is updated when Ok is chosen.
   */
  public final void setPath(String path)
  {
    pathField.setString(path);
    
    getDisplay().setCurrent(this);
  }
}

/*
 * Collects the details of one download (URL, target path, filename, start mode and credentials)
 * and passes them to the midlet's startDownload. The path can be filled from a FileBrowser and the
 * URL from a BookmarkList, which call back setPath or setUrl to return here. Editing the URL fills
 * the filename with the text after its last slash. The last URL and path used are kept in static
 * fields, so a new form starts with them.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class DownloadForm
          extends Form
          implements CommandListener, ItemStateListener, Navigator
{
  /**
   * Static, so the URL entered when a download is started becomes the starting value of the next
   * form.
   */
  private static String url = "http://wapx.amob.com@";
  
  private Command cancelCommand = new Command("Cancel", Command.BACK, 0);
  private Command downloadCommand = new Command("Get File", Command.OK, 0);
  private Command browseCommand = new Command("Browse Directory..", Command.OK, 0);
  private Command bookmarksCommand = new Command("Bookmarks", Command.OK, 0);
  
  private TextField urlField = new TextField("URL:", url, 255, TextField.URL);
  /**
   * Starts from the shared SettingsForm.downloadPath, and starting a download writes the edited
   * value back there.
   */
  private TextField pathField = new TextField("Path:", SettingsForm.downloadPath, 255, TextField.URL);
  private TextField filenameField = new TextField("Filename:", "", 255, TextField.URL);
  private ChoiceGroup startChoice = new ChoiceGroup("Start:", Choice.EXCLUSIVE, new String[]{"Immediately", "Scheduled Time", "Manually"}, null);
  private TextField usernameField = new TextField("Username: ", "", 255, TextField.ANY);
  private TextField passwordField = new TextField("Password: ", "", 255, TextField.ANY);
  
  private MainMidlet midlet;
  
  public DownloadForm(MainMidlet midlet)
  {
    super("Alex's MobGet");
    
    this.midlet = midlet;
    
    addCommand(cancelCommand);
    addCommand(downloadCommand);
    addCommand(browseCommand);
    addCommand(bookmarksCommand);
    
    setCommandListener(this);
    setItemStateListener(this);
    
    append(urlField);
    append(pathField);
    append(filenameField);
    append(startChoice);
    append(usernameField);
    append(passwordField);
    
    getDisplay().setCurrent(this);
  }
  
  public final Display getDisplay()
  {
    return midlet.getDisplay();
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == cancelCommand)
    {
      getDisplay().setCurrent(midlet);
    }
    else if (command == downloadCommand)
    {
      url = urlField.getString();
      SettingsForm.downloadPath = pathField.getString();
      // The start mode is passed as the selected index: 0 Immediately, 1 Scheduled Time, 2
      // Manually, following the order of the choices above.
      midlet.startDownload(url, SettingsForm.downloadPath, filenameField.getString(), startChoice.getSelectedIndex(), usernameField.getString(), passwordField.getString());
    }
    else if (command == browseCommand)
    {
      new FileBrowser(this);
    }
    else if (command == bookmarksCommand)
    {
      new BookmarkList(this);
    }
  }

  public final void setPath(String path)
  {
    pathField.setString(path);
    
    getDisplay().setCurrent(this);
  }
  
  public final void setUrl(String url)
  {
    urlField.setString(url);
    
    getDisplay().setCurrent(this);
  }
  
  public final void itemStateChanged(Item item)
  {
    if (item == urlField)
    {
      String url = urlField.getString();
      int lastSlash = url.lastIndexOf('/');
      String filename = url.substring(lastSlash + 1);
      
      filenameField.setString(filename);
    }
  }
}

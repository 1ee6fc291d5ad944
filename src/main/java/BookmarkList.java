/*
 * Shows the shared bookmark strings as an implicit list and lets the user pick one for the
 * download form, add one, change one or remove one. Entries in the list and in the static
 * bookmarks vector sit at matching indexes, so every add, change and remove updates both. The
 * adding flag carries the choice between Add and Change until saveBookmark receives the edited
 * text, which then returns the display to this list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class BookmarkList
          extends List
          implements CommandListener
{
  /**
   * Static, so bookmarks outlive each list screen; the constructor rebuilds the visible entries
   * from it every time.
   */
  public static Vector bookmarks = new Vector();
  
  private Command cancelCommand = new Command("Cancel", Command.BACK, 0);
  private Command selectCommand = new Command("Select", Command.OK, 0);
  private Command addItemCommand = new Command("Add", Command.OK, 0);
  private Command changeCommand = new Command("Change", Command.OK, 0);
  private Command removeCommand = new Command("Remove", Command.OK, 0);

  private DownloadForm downloadForm;
  
  // true when the editor adds a new bookmark, false when it changes the selected one
  private boolean adding = true;
  
  public BookmarkList(DownloadForm downloadForm)
  {
    super("Bookmarks", IMPLICIT);
    
    this.downloadForm = downloadForm;
    
    addCommand(cancelCommand);
    addCommand(selectCommand);
    addCommand(addItemCommand);
    addCommand(changeCommand);
    addCommand(removeCommand);
    
    setCommandListener(this);
    
    // Appending in vector order makes list index i match bookmarks element i, which the Change and
    // Remove handlers rely on.
    for (int i = 0; i < bookmarks.size(); i++)
    {
      String name = "" + bookmarks.elementAt(i);
      append(name, null);
    }
    
    downloadForm.getDisplay().setCurrent(this);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    // Read once before dispatch; -1 means nothing is selected, which Select, Change and Remove
    // check before acting.
    int index = getSelectedIndex();
    
    if (command == cancelCommand)
    {
      downloadForm.getDisplay().setCurrent(downloadForm);
    }
    else if (command == selectCommand)
    {
      if (index != -1)
      {
        downloadForm.setUrl(getString(index));
      }
    }
    else if (command == addItemCommand)
    {
      adding = true;
      
      new BookmarkEditor(this, "http://");
    }
    else if (command == changeCommand)
    {
      adding = false;
      
      if (index != -1)
      {
        new BookmarkEditor(this, getString(index));
      }
    }
    else if (command == removeCommand)
    {
      if (index != -1)
      {
        // Deleting at the same index in both keeps the list and the vector in step.
        delete(index);
        bookmarks.removeElementAt(index);
      }
    }
  }
  
  public final Display getDisplay()
  {
    return downloadForm.getDisplay();
  }
  
  public final void saveBookmark(String text)
  {
    // Add appends to the end of both, while Change overwrites the selected position in both, so
    // the selection must still be where the Change command found it.
    if (adding)
    {
      append(text, null);
      bookmarks.addElement(text);
    }
    else
    {
      set(getSelectedIndex(), text, null);
      bookmarks.setElementAt(text, getSelectedIndex());
    }
    
    downloadForm.getDisplay().setCurrent(this);
  }
}

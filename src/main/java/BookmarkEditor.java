/*
 * Edits the text of one bookmark for a BookmarkList, starting from the text it is given. Save hands
 * the edited text to the list's saveBookmark, which stores it and shows the list again; Cancel
 * returns to the list with nothing changed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class BookmarkEditor
          extends TextBox
          implements CommandListener
{
  private Command cancelCommand = new Command("Cancel", Command.BACK, 0);
  private Command saveCommand = new Command("Save", Command.OK, 0);
  
  private BookmarkList bookmarkList;
  
  public BookmarkEditor(BookmarkList bookmarkList, String text)
  {
    super("Bookmark", text, 255, TextField.URL);
    
    this.bookmarkList = bookmarkList;
    
    addCommand(cancelCommand);
    addCommand(saveCommand);
    
    setCommandListener(this);
    
    bookmarkList.getDisplay().setCurrent(this);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == cancelCommand)
    {
      bookmarkList.getDisplay().setCurrent(bookmarkList);
    }
    else if (command == saveCommand)
    {
      bookmarkList.saveBookmark(getString());
    }
  }
}

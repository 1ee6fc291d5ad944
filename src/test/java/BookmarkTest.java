/*
 * The bookmark list and its editor, as the download form's Bookmarks opens them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * Each test seeds one bookmark, opens the list from a new download form and drives it by command
 * label through Phone. edit types into the editor's text box and ends with Save or Cancel, and
 * each test presses Cancel until the main screen is back, where open expects to start.
 */
public final class BookmarkTest
{
  static List open(String first) throws Exception
  {
    Phone.press("New Download");
    // The vector is static, so clearing it first leaves exactly one entry whatever an earlier test
    // stored.
    BookmarkList.bookmarks.removeAllElements();
    BookmarkList.bookmarks.addElement(first);
    Phone.press("Bookmarks");
    return (List)Phone.current();
  }
  
  static void edit(String command, String text, String end) throws Exception
  {
    Phone.press(command);
    ((TextBox)Phone.current()).setString(text);
    Phone.press(end);
  }
  
  @Test
  public void addAndChangeThroughTheEditor() throws Exception
  {
    open("http://a/1");
    edit("Add", "http://b/2", "Save");
    edit("Change", "http://c/3", "Save");
    edit("Change", "http://d/4", "Cancel");
    Phone.press("Cancel");
    Phone.press("Bookmarks");
    List list = (List)Phone.current();
    assertEquals(2, list.size());
    assertEquals("http://c/3", list.getString(0));
    assertEquals("http://b/2", list.getString(1));
    Phone.press("Cancel");
    Phone.press("Cancel");
  }
  
  @Test
  public void removeAndSelectActOnTheSelectionAndAnEmptyListDoesNothing() throws Exception
  {
    List list = open("http://a/1");
    Phone.press("Remove");
    assertEquals(0, list.size());
    Phone.press("Select");
    Phone.press("Change");
    Phone.press("Remove");
    // With nothing to act on, none of the three commands may leave the list.
    assertTrue(Phone.current() == list);
    edit("Add", "http://b/2", "Save");
    Phone.press("Select");
    assertEquals("http://b/2", Phone.field(0).getString());
    Phone.press("Cancel");
  }
}

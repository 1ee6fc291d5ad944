/*
 * The main screen and what it opens: the download form, settings, the file browser, and Exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public final class MainScreenTest
{
  static String field(int index) throws Exception
  {
    return ((TextField)((Form)Phone.current()).get(index)).getString();
  }
  
  static void type(int index, String text) throws Exception
  {
    ((TextField)((Form)Phone.current()).get(index)).setString(text);
  }
  
  @Test
  public void newDownloadOpensTheFormAndCancelReturns() throws Exception
  {
    assertTrue(Phone.current() instanceof MainMidlet);
    Phone.press("New Download");
    assertTrue(Phone.current() instanceof DownloadForm);
    Phone.press("Cancel");
    assertTrue(Phone.current() instanceof MainMidlet);
  }
  
  @Test
  public void typingAUrlFillsTheFilename() throws Exception
  {
    Phone.press("New Download");
    DownloadForm form = (DownloadForm)Phone.current();
    type(0, "http://host/dir/file.zip");
    form.itemStateChanged(form.get(0));
    assertEquals("file.zip", field(2));
    Phone.press("Cancel");
  }
  
  @Test
  public void settingsOkKeepsTheValuesAndCancelDropsThem() throws Exception
  {
    Phone.press("Settings");
    type(0, "/e/");
    type(3, "7");
    Phone.press("Ok");
    assertTrue(Phone.current() instanceof MainMidlet);
    Phone.press("Settings");
    assertEquals("/e/", field(0));
    type(3, "9");
    Phone.press("Cancel");
    Phone.press("Settings");
    assertEquals("7", field(3));
    Phone.press("Cancel");
    Phone.press("New Download");
    assertEquals("/e/", field(1));
    Phone.press("Cancel");
  }
  
  @Test
  public void browseListsTheRootsAndSelectFillsThePath() throws Exception
  {
    new File(Phone.card, "c/music").mkdirs();
    new File(Phone.card, "c/readme.txt").createNewFile();
    Phone.press("New Download");
    Phone.press("Browse Directory..");
    List roots = (List)Phone.current();
    assertEquals(2, roots.size());
    assertNotNull(roots.getImage(0));
    Phone.select("e/");
    Phone.select("c/");
    Phone.press("Open");
    List c = (List)Phone.current();
    assertEquals(1, c.size());
    assertEquals("music/", c.getString(0));
    Phone.press("Open");
    Phone.press("Select");
    assertTrue(Phone.current() instanceof DownloadForm);
    assertEquals("/c/music/", field(1));
    Phone.press("Cancel");
    Phone.press("Settings");
    Phone.press("Browse Directory..");
    Phone.select("c/");
    Phone.press("Open");
    Phone.press("Select");
    assertEquals("/c/", field(0));
    Phone.press("Cancel");
  }
  
  @Test
  public void exitEndsTheProgram() throws Exception
  {
    Process phone = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "Phone").inheritIO().start();
    assertTrue(phone.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, phone.exitValue());
  }
}

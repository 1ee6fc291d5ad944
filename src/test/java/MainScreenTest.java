/*
 * The main screen and what it opens: the download form, settings, the file browser, and Exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * Each test works the single running program from the main screen and returns it there with
 * Cancel, since all tests share it through Phone; only Exit runs in a JVM of its own, so ending
 * the MIDlet cannot cut the others short.
 */
public final class MainScreenTest
{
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
    Phone.field(0).setString("http://host/dir/file.zip");
    ((DownloadForm)Phone.current()).itemStateChanged(Phone.field(0));
    assertEquals("file.zip", Phone.field(2).getString());
    Phone.press("Cancel");
  }
  
  @Test
  public void settingsOkKeepsTheValuesAndCancelDropsThem() throws Exception
  {
    Phone.press("Settings");
    Phone.field(0).setString("/e/");
    Phone.field(3).setString("7");
    Phone.field(1).setString("");
    // Field 4 left empty reads 5 when Settings opens again.
    Phone.field(4).setString("");
    Phone.press("Ok");
    Phone.press("Settings");
    assertEquals("/e/", Phone.field(0).getString());
    assertEquals("5", Phone.field(4).getString());
    Phone.field(3).setString("9");
    // Cancel must drop the 9, so the 7 from the earlier Ok stays.
    Phone.press("Cancel");
    Phone.press("Settings");
    assertEquals("7", Phone.field(3).getString());
    Phone.press("Cancel");
    Phone.press("New Download");
    // The saved default path fills a new download's path field.
    assertEquals("/e/", Phone.field(1).getString());
    Phone.press("Cancel");
  }
  
  @Test
  public void browseListsTheRootsAndSelectFillsThePath() throws Exception
  {
    new File(Phone.card, "c/music").mkdirs();
    // The file shows that the browser lists only directories: c/ opens to the one entry music/.
    new File(Phone.card, "c/readme.txt").createNewFile();
    Phone.press("New Download");
    Phone.press("Browse Directory..");
    assertEquals(2, ((List)Phone.current()).size());
    assertNotNull(((List)Phone.current()).getImage(0));
    // Selecting e/ and then c/ checks that Open acts on the last selection.
    Phone.select("e/");
    Phone.select("c/");
    Phone.press("Open");
    assertEquals(1, ((List)Phone.current()).size());
    Phone.select("music/");
    Phone.press("Open");
    Phone.press("Select");
    assertEquals("/c/music/", Phone.field(1).getString());
    Phone.press("Cancel");
    Phone.press("Settings");
    Phone.press("Browse Directory..");
    Phone.select("c/");
    Phone.press("Open");
    Phone.press("Select");
    assertEquals("/c/", Phone.field(0).getString());
    Phone.press("Cancel");
  }
  
  @Test
  public void exitEndsTheProgram() throws Exception
  {
    // Exit ends the MIDlet the other tests share, hence a separate JVM; a run longer than a minute
    // or a nonzero exit fails.
    Process phone = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "Phone").inheritIO().start();
    assertTrue(phone.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, phone.exitValue());
  }
}

/*
 * Starts the program once for all tests, in-process through MicroEmulator's Headless mode with the
 * JSR-75 file system and its memory card under target/, and chooses commands on its screens as the
 * phone does when the user picks one.
 */
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public final class Phone
{
  public static final File card = new File("target/home/.microemulator/filesystem");
  
  private static Display display;
  
  /** The screen shown once the phone has handled all that came before. */
  public static synchronized Displayable current() throws Exception
  {
    if (display == null)
    {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("user.home", new File("target/home").getAbsolutePath());
      Headless.main(new String[]{"--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system", "Launcher"});
      display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }
    CountDownLatch done = new CountDownLatch(1);
    display.callSerially(done::countDown);
    done.await(5, TimeUnit.SECONDS);
    return display.getCurrent();
  }
  
  public static TextField field(int index) throws Exception
  {
    return (TextField)((Form)current()).get(index);
  }
  
  public static void select(String entry) throws Exception
  {
    List list = (List)current();
    for (int i = 0; i < list.size(); i++)
    {
      if (list.getString(i).equals(entry))
      {
        list.setSelectedIndex(i, true);
        return;
      }
    }
    throw new AssertionError("no " + entry);
  }
  
  public static void press(String label) throws Exception
  {
    Displayable screen = current();
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
    commands.setAccessible(true);
    listener.setAccessible(true);
    Vector all = new Vector((Vector)commands.invoke(screen));
    if (screen instanceof List)
    {
      Field select = List.class.getDeclaredField("selCommand");
      select.setAccessible(true);
      all.addElement(select.get(screen));
    }
    for (int i = 0; i < all.size(); i++)
    {
      Command command = (Command)all.elementAt(i);
      if (command.getLabel().equals(label))
      {
        ((CommandListener)listener.invoke(screen)).commandAction(command, screen);
        return;
      }
    }
    throw new AssertionError("no " + label + " on " + screen.getTitle());
  }
  
  /** Run by a test in a JVM of its own: chooses Exit and ends with 0 when the MIDlet is gone. */
  public static void main(String[] args) throws Exception
  {
    current();
    MIDlet midlet = MIDletBridge.getCurrentMIDlet();
    press("Exit");
    System.exit(MIDletBridge.getMIDletContext(midlet) == null ? 0 : 1);
  }
}

/*
 * The MIDlet that the phone starts. It creates the main screen once, which shows itself, and hands
 * it this MIDlet, through which the screens reach the Display and Exit ends the program.
 */
import javax.microedition.midlet.MIDlet;

public final class Launcher
          extends MIDlet
{
  private MainMidlet mainMidlet;
  
  protected final void startApp()
  {
    if (mainMidlet == null)
    {
      mainMidlet = new MainMidlet(this);
    }
  }
  
  protected final void pauseApp()
  {
  }
  
  protected final void destroyApp(boolean unconditional)
  {
  }
}

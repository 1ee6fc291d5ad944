/*
 * What a FileBrowser reports to: the screen that opened it, which gives the Display to show the
 * browser on and takes the chosen directory through setPath.
 */
import javax.microedition.lcdui.Display;

public interface Navigator
{
  public Display getDisplay();
  
  public void setPath(String path);
}

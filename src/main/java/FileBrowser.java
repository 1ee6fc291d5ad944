/*
 * Lets the user walk down the device file system one directory at a time and reports the chosen
 * directory to a Navigator through setPath. It starts with the file system roots, and each Open
 * appends the selected name to currentPath and replaces the list with that directory's
 * subdirectories. There is no step back up; Select reports whatever path has been built so far.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class FileBrowser
          implements CommandListener
{
  private List list;
  private Navigator navigator;
  
  private Command selectCommand = new Command("Select", Command.CANCEL, 0);
  private Command openCommand = new Command("Open", Command.OK, 0);
  
  /**
   * Built by plain concatenation; for example "/" plus a root "E:/" gives "/E:/", and then
   * "Music/" gives "/E:/Music/".
   */
  private String currentPath = "/";
  
  public FileBrowser(Navigator navigator)
  {
    this.navigator = navigator;
    
    list = new List("Alex's MobGet", Choice.IMPLICIT);
    list.addCommand(selectCommand);
    // Making Open the select command means choosing an item in the implicit list triggers Open.
    list.setSelectCommand(openCommand);
    list.setCommandListener(this);
    
    try
    {
      Enumeration roots = FileSystemRegistry.listRoots();
      
      while (roots.hasMoreElements())
      {
        String root = "" + roots.nextElement();
        
        list.append(root, Image.createImage("/folder.png"));
      }
    }
    catch (IOException ioe)
    {
    }
    
    navigator.getDisplay().setCurrent(list);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == selectCommand)
    {
      navigator.setPath(currentPath);
    }
    else if (command == openCommand)
    {
      int index = list.getSelectedIndex();
      
      if (index != -1)
      {
        currentPath += list.getString(index);
        
        // A fresh List is built for each directory, so earlier screens are dropped and the title
        // shows the current path.
        list = new List(currentPath, Choice.IMPLICIT);
        list.addCommand(selectCommand);
        list.setSelectCommand(openCommand);
        list.setCommandListener(this);
        
        try
        {
          FileConnection fileConnection = (FileConnection)Connector.open("file://" + currentPath, Connector.READ);
          Enumeration contents = fileConnection.list();
          
          // only directories are listed
          while (contents.hasMoreElements())
          {
            String content = "" + contents.nextElement();
            
            if (content.endsWith("/"))
            {
              list.append(content, Image.createImage("/folder.png"));
            }
          }
          
          fileConnection.close();
        }
        catch (IOException ioe)
        {
        }

        navigator.getDisplay().setCurrent(list);
      }
    }
  }
}

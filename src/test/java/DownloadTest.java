/*
 * Downloads through the download form and the main screen, from an HTTP server on 127.0.0.1 onto
 * the memory card: the start modes, the limit, Basic credentials and failures.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * One local server is started for all tests; each test then sets the window and limit through
 * Settings, queues downloads through the form as a user would, and polls the main screen's entries
 * for their state text. Entries are addressed by the index download returns. The slow latch is
 * shared by all tests and is opened once, after which /slow/ paths answer at once.
 */
public final class DownloadTest
{
  static String base;
  /**
   * A count of one means a single countDown frees every held request and any later one.
   */
  static CountDownLatch slow = new CountDownLatch(1);
  
  /** Serves body(path); 404 for a path ending in "missing", /secret/ to user:pass, /slow/ once let go. */
  @BeforeClass
  public static void serve() throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setExecutor(Executors.newCachedThreadPool());
    HttpHandler files = exchange ->
    {
      String path = exchange.getRequestURI().getPath();
      try
      {
        // A zero wait returns at once, so only /slow/ paths block, for up to 20 seconds or until
        // slow opens; an interrupted wait just answers.
        slow.await(path.startsWith("/slow/") ? 20 : 0, TimeUnit.SECONDS);
      }
      catch (InterruptedException e)
      {
      }
      // A 404 still carries a body, so only the status code marks the failure.
      exchange.sendResponseHeaders(path.endsWith("missing") ? 404 : 200, body(path).length);
      exchange.getResponseBody().write(body(path));
      exchange.close();
    };
    server.createContext("/", files);
    // The more specific context takes /secret/ paths, so they need user:pass; wrong credentials
    // get 401 from the authenticator before the handler runs.
    server.createContext("/secret/", files).setAuthenticator(new BasicAuthenticator("test")
    {
      public boolean checkCredentials(String user, String password)
      {
        return user.equals("user") && password.equals("pass");
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }
  
  static byte[] body(String path)
  {
    // For /files/a.zip each line is 21 bytes, so the body is 2000 × 21 = 42000 bytes.
    return ("body of " + path + "\n").repeat(2000).getBytes();
  }
  
  static void settings(String start, String stop, String simultaneous) throws Exception
  {
    Phone.press("Settings");
    // Field 0, the default path, is left as it is.
    Phone.field(1).setString(start);
    Phone.field(2).setString(stop);
    Phone.field(3).setString(simultaneous);
    Phone.press("Ok");
  }
  
  /** Gets url into /c/ with this start choice, as the user would; returns the index of its entry. */
  static int download(int start, String url, String... credentials) throws Exception
  {
    Phone.press("New Download");
    DownloadForm form = (DownloadForm)Phone.current();
    Phone.field(0).setString(url);
    // Setting text from code does not fire the form's listener, so it is called by hand to let the
    // form fill the filename from the URL.
    form.itemStateChanged(form.get(0));
    Phone.field(1).setString("/c/");
    ((ChoiceGroup)form.get(3)).setSelectedIndex(start, true);
    for (int i = 0; i < credentials.length; i++)
    {
      // Credentials, when given, go into fields 4 and 5.
      Phone.field(4 + i).setString(credentials[i]);
    }
    Phone.press("Get File");
    // Get File shows the main screen again, whose newest entry is the last.
    return ((List)Phone.current()).size() - 1;
  }
  
  /** Fails unless the entry starts with this text within ten seconds. */
  static void expect(int index, String text) throws Exception
  {
    List list = (List)Phone.current();
    // 100 polls of 100 ms make the ten seconds.
    for (int i = 0; i < 100 && !list.getString(index).startsWith(text); i++)
    {
      Thread.sleep(100);
    }
    assertTrue(list.getString(index), list.getString(index).startsWith(text));
  }
  
  static String minutesFromNow(int minutes)
  {
    Calendar now = Calendar.getInstance();
    now.add(Calendar.MINUTE, minutes);
    // Adding across midnight wraps the hour, as 23:58 plus 5 gives 00:03.
    return String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
  }
  
  @Test
  public void immediateDownloadsLandOnTheCard() throws Exception
  {
    // The window does not matter to Immediately downloads; a limit of 3 lets both run together.
    settings("00:00", "06:00", "3");
    int a = download(0, base + "/files/a.zip");
    int b = download(0, base + "/files/b.zip");
    expect(a, "a.zip: done");
    expect(b, "b.zip: done");
    assertArrayEquals(body("/files/a.zip"), Files.readAllBytes(new File(Phone.card, "c/a.zip").toPath()));
    assertArrayEquals(body("/files/b.zip"), Files.readAllBytes(new File(Phone.card, "c/b.zip").toPath()));
  }
  
  @Test
  public void credentialsAndFailuresShowInTheEntry() throws Exception
  {
    settings("00:00", "06:00", "4");
    int right = download(0, base + "/secret/s.zip", "user", "pass");
    int wrong = download(0, base + "/secret/w.zip", "user", "nope");
    int missing = download(0, base + "/missing");
    // Nothing listens on port 1, so opening fails and the entry shows the exception text, whose
    // wording is not checked.
    int refused = download(0, "http://127.0.0.1:1/r.zip");
    expect(right, "s.zip: done");
    expect(wrong, "w.zip: failed (401)");
    expect(missing, "missing: failed (404)");
    expect(refused, "r.zip: failed (");
  }
  
  @Test
  public void beyondTheLimitADownloadWaits() throws Exception
  {
    // With a limit of one, the held first download keeps the only slot.
    settings("00:00", "06:00", "1");
    int first = download(0, base + "/slow/1.zip");
    int second = download(0, base + "/files/2.zip");
    // Sleeping past a one-second timer tick shows the timer's schedule call also leaves the second
    // waiting.
    Thread.sleep(1500);
    expect(first, "1.zip: downloading");
    expect(second, "2.zip: waiting");
    // Letting the first finish frees the slot; its ended call schedules the second.
    slow.countDown();
    expect(second, "2.zip: done");
  }
  
  @Test
  public void manualWaitsForStartAndScheduledForTheWindow() throws Exception
  {
    // The window from 5 to 10 minutes ahead keeps the Scheduled Time download waiting while the
    // Manually one is started.
    settings(minutesFromNow(5), minutesFromNow(10), "3");
    int manual = download(2, base + "/files/m.zip");
    int scheduled = download(1, base + "/files/t.zip");
    Thread.sleep(1500);
    expect(manual, "m.zip: waiting");
    Phone.select("m.zip: waiting");
    Phone.press("Start");
    expect(manual, "m.zip: done");
    expect(scheduled, "t.zip: waiting");
    // A window through midnight, from 10 minutes ahead round to 5 minutes ahead, holds the present.
    settings(minutesFromNow(10), minutesFromNow(5), "3");
    expect(scheduled, "t.zip: done");
  }
}

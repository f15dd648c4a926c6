/*
 * Reads a text file into one string and returns the trimmed contents of a fixed vendor file as a
 * version. It also declares two enums of Linux command identifiers, which have no behavior
 * attached.
 */
package com.obbetia.framework.utils.internel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtil
{

  public static enum LINUX_CMD
  {
    LINUX_CMD_CHMOD,  LINUX_CMD_MV,  LINUX_CMD_CP,  LINUX_CMD_PING,  LINUX_CMD_PM_INSTALL, 
    LINUX_CMD_SYNC,  LINUX_CMD_COUNT,  LINUX_CMD_PM_UNINSTALL;
  }

  public static enum LINUX_CMD_WITH_RES
  {
    LINUX_CMD_MOUNT,  LINUX_CMD_BUSYBOX_BLKID,  LINUX_CMD_COUNT;
  }

  public static String getElraroVersion()
  {
    // When the file cannot be read, this returns ""; line breaks are dropped, so a file with lines
    // "a" and "b" yields "ab".
    return readFileContent("/system/vendor/ElraroVersion").trim();
  }

  // Reads all lines of the file into one string without separators, printing each line
  public static String readFileContent(String path)
  {
    BufferedReader reader = null;
    String content = "";
    File file = new File(path);
    int lineNumber = 1;
    try
    {
      // A missing file makes FileReader throw before reader is assigned, so both close attempts
      // are skipped and "" is returned.
      reader = new BufferedReader(new FileReader(file));
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        // Lines are joined with no separator; text read before an IOException is kept in the
        // returned content.
        content = content + line;
        System.out.println("line " + lineNumber + ": " + line);
        lineNumber++;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      if (reader != null)
        try
        {
          reader.close();
        }
        catch (IOException closeException)
        {
        }
    }
    finally
    {
      if (reader != null)
        try
        {
          reader.close();
        }
        catch (IOException closeException)
        {
        }
    }
    return content;
  }
}

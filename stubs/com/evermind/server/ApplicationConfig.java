// STAND-IN for the server runtime, not rebuilt: an application's name, directory and log.
package com.evermind.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Handler;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

public class ApplicationConfig
{
  private final String _name;
  private final File _directory;
  private Handler logger_;

  public ApplicationConfig(String name, File directory)
  {
    _name = name;
    _directory = directory;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * The application directory, as a file URL whose getFile() is its path.
   */
  public URL getURL()
  {
    return fileURL(_directory);
  }

  protected static URL fileURL(File file)
  {
    try {
      return new URL("file", "", file.getAbsolutePath());
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * The application's log, NAME.log in its directory, opened when first asked for.
   */
  public synchronized Handler getLogger()
  {
    if (logger_ == null) {
      try {
        logger_ = new StreamHandler(new FileOutputStream(new File(_directory, _name + ".log"), true),
                                    new SimpleFormatter());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return logger_;
  }
}

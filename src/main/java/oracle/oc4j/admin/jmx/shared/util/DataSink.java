package oracle.oc4j.admin.jmx.shared.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * An archive that a client uploaded for deployment, held in a file until it is put in its place.
 */
public class DataSink
{
  private File _upload;

  public DataSink(File upload)
  {
    _upload = upload;
  }

  public void copyOrMoveTo(File dest)
    throws IOException
  {
    Files.copy(_upload.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
